/*
 * View action that asks the view to switch to the language carried by the event.
 */
package com.velvofen.presentation.webview

import com.velvofen.model.WalletEvent

internal class LanguageChangeAction(private val event: WalletEvent) : (SolXWebViewView) -> Unit {
    override fun invoke(view: SolXWebViewView) {
        view.changeLanguage(event.language)
    }
}
