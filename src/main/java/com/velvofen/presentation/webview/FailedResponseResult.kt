/*
 * Builds a suspend supplier that returns a failed Result with value as the message.
 */
package com.velvofen.presentation.webview

internal fun failedResponseResult(value: String): suspend () -> Result<String> = {
    Result.failure(Throwable(value))
}
