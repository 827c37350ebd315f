/*
 * View action that shows the PIN screen in SET mode.
 */
package com.velvofen.presentation.webview

import com.velvofen.presentation.pin.PinMode

internal val importMnemonicAction: (SolXWebViewView) -> Unit = {
    it.showPin(PinMode.SET)
}
