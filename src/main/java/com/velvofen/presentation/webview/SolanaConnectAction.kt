/*
 * View action that answers a Solana connect request with the event's id and the given account
 * string.
 */
package com.velvofen.presentation.webview

import com.velvofen.model.WalletEvent

internal class SolanaConnectAction(private val event: WalletEvent, private val account: String) : (SolXWebViewView) -> Unit {
    override fun invoke(view: SolXWebViewView) {
        view.handleSolanaConnect(
            event.id,
            account
        )
    }
}
