/*
 * Builds a suspend supplier that returns value wrapped in a successful Result.
 */
package com.velvofen.presentation.webview

internal fun successfulResponseResult(value: String): suspend () -> Result<String> = {
    Result.success(value)
}
