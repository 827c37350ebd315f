/*
 * View action that asks the given SolXWebViewView to reload its page.
 */
package com.velvofen.presentation.webview

internal val reloadPageAction: (SolXWebViewView) -> Unit = { view ->
    view.reloadPage()
}
