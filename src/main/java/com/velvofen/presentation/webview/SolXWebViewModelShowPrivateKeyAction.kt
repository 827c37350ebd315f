/*
 * View action that opens the PIN screen in ENTER mode, the same as showMnemonicAction.
 */
package com.velvofen.presentation.webview

import com.velvofen.presentation.pin.PinMode

internal val showPrivateKeyAction: (SolXWebViewView) -> Unit = { view ->
    view.showPin(PinMode.ENTER)
}
