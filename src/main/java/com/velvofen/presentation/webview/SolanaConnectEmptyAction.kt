/*
 * View action that answers a Solana connect request for the event's id with an empty account
 * string.
 */
package com.velvofen.presentation.webview

import com.velvofen.model.WalletEvent

internal class SolanaConnectEmptyAction(private val event: WalletEvent) : (SolXWebViewView) -> Unit {
    override fun invoke(view: SolXWebViewView) {
        view.handleSolanaConnect(
            event.id,
            ""
        )
    }
}
