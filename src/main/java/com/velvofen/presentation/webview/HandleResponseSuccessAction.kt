/*
 * View action that passes a successful client result for the event's id, with an empty error
 * string.
 */
package com.velvofen.presentation.webview

import com.velvofen.model.WalletEvent

internal class HandleResponseSuccessAction(
    private val event: WalletEvent,
    private val result: String,
) : (SolXWebViewView) -> Unit {
    override fun invoke(view: SolXWebViewView) {
        view.handleResponseFromClient(event.id, result, "")
    }
}
