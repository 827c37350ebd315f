/*
 * Holds a wallet event so that a later call with no arguments passes it to the model's
 * onSignTransaction.
 */
package com.velvofen.presentation.webview

import com.velvofen.model.WalletEvent

internal class SignTransactionAction(
    private val model: SolXWebViewModel,
    private val event: WalletEvent,
) : () -> Unit {
    override fun invoke() {
        model.onSignTransaction(event)
    }
}
