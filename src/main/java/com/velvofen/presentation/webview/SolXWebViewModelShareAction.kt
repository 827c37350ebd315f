/*
 * Captures params and returns a view action that passes its text, then its title, to share.
 */
package com.velvofen.presentation.webview

import com.velvofen.model.ShareParams

internal fun shareAction(params: ShareParams): (SolXWebViewView) -> Unit {
    return { view -> view.share(params.text, params.title) }
}
