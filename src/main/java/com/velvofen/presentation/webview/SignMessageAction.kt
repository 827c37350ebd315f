/*
 * Holds a wallet event so that a later call with no arguments passes it to the model's
 * onSignMessage.
 */
package com.velvofen.presentation.webview

import com.velvofen.model.WalletEvent

internal class SignMessageAction(
    private val model: SolXWebViewModel,
    private val event: WalletEvent,
) : () -> Unit {
    override fun invoke() {
        model.onSignMessage(event)
    }
}
