/*
 * View action that passes the event's dappOpenParams to the view, and throws if those parameters
 * are null.
 */
package com.velvofen.presentation.webview

import com.velvofen.model.WalletEvent

internal class DappOpenAction(private val event: WalletEvent) : (SolXWebViewView) -> Unit {
    override fun invoke(view: SolXWebViewView) {
        view.dappOpen(
            event.dappOpenParams!!
        )
    }
}
