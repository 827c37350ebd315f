/*
 * Reports a failed client response for the event's id, with an empty result and the error's
 * message, or the error's toString when the message is null.
 */
package com.velvofen.presentation.webview

import com.velvofen.model.WalletEvent

internal class HandleResponseFailureAction(
    private val event: WalletEvent,
    private val error: Throwable,
) : (SolXWebViewView) -> Unit {
    override fun invoke(view: SolXWebViewView) {
        view.handleResponseFromClient(event.id, "", error.message ?: error.toString())
    }
}
