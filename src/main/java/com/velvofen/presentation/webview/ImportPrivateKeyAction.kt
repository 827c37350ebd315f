/*
 * View action that opens the PIN entry screen in SET mode.
 */
package com.velvofen.presentation.webview

import com.velvofen.presentation.pin.PinMode

internal val importPrivateKeyAction: (SolXWebViewView) -> Unit = {
    it.showPin(PinMode.SET)
}
