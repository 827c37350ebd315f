/*
 * Captures a ConfirmInput and returns a view action that shows it in the confirm bottom sheet.
 */
package com.velvofen.presentation.webview

import com.velvofen.presentation.confirm.ConfirmInput

internal fun showConfirmAction(input: ConfirmInput): (SolXWebViewView) -> Unit {
    return { view -> view.showConfirmBottomSheet(input) }
}
