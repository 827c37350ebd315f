/*
 * View action that asks the view to open the given URL.
 */
package com.velvofen.presentation.webview

internal class LinkOpenAction(private val url: String) : (SolXWebViewView) -> Unit {
    override fun invoke(view: SolXWebViewView) {
        view.linkOpen(url)
    }
}
