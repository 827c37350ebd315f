/*
 * View action that opens the PIN screen in ENTER_CURRENT mode.
 */
package com.velvofen.presentation.webview

import com.velvofen.presentation.pin.PinMode

internal val passcodeChangeAction: (SolXWebViewView) -> Unit = { view ->
    view.showPin(PinMode.ENTER_CURRENT)
}
