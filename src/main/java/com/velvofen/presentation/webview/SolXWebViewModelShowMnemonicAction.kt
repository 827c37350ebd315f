/*
 * View action that opens the PIN screen in plain ENTER mode.
 */
package com.velvofen.presentation.webview

import com.velvofen.presentation.pin.PinMode

internal val showMnemonicAction: (SolXWebViewView) -> Unit = { view ->
    view.showPin(PinMode.ENTER)
}
