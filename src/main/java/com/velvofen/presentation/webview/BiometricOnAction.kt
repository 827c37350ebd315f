/*
 * View action that asks the view to show the biometric prompt.
 */
package com.velvofen.presentation.webview

internal val biometricOnAction: (SolXWebViewView) -> Unit = {
    it.showBiometric()
}
