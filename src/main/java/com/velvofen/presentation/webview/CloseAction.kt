/*
 * View action that tells the view to close the wallet.
 */
package com.velvofen.presentation.webview

internal val closeAction: (SolXWebViewView) -> Unit = {
    it.closeWallet()
}
