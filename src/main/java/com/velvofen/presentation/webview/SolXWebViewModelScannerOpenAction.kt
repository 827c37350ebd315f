/*
 * View action that tells the given SolXWebViewView to open its scanner.
 */
package com.velvofen.presentation.webview

internal val scannerOpenAction: (SolXWebViewView) -> Unit = { view ->
    view.scannerOpen()
}
