/*
 * View action that opens the PIN screen in SET mode.
 */
package com.velvofen.presentation.webview

import com.velvofen.presentation.pin.PinMode

internal val importMnemonicAccountsAction: (SolXWebViewView) -> Unit = {
    it.showPin(PinMode.SET)
}
