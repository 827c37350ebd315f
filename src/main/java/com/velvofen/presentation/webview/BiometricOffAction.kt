/*
 * View action that opens the PIN screen in ENTER mode.
 */
package com.velvofen.presentation.webview

import com.velvofen.presentation.pin.PinMode

internal val biometricOffAction: (SolXWebViewView) -> Unit = {
    it.showPin(PinMode.ENTER)
}
