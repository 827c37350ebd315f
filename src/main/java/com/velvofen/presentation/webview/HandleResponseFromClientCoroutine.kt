/*
 * Runs a suspend block that produces a Result and logs the outcome. It then passes the outcome to
 * the view through the model, as a success action or a failure action.
 */
package com.velvofen.presentation.webview

import android.util.Log

import com.velvofen.model.WalletEvent

internal suspend fun handleResponseFromClientCoroutine(
    block: suspend () -> Result<String>,
    model: SolXWebViewModel,
    event: WalletEvent,
) {
    // Only one of the two handlers below runs, because a Result is either a success or a failure.
    val result = block.invoke()

    result.onSuccess {
        Log.d("SolXBotWebViewModel", "handleResponseFromClient: onSuccess result=$it")
        model.runView(HandleResponseSuccessAction(event, it))
    }

    result.onFailure {
        Log.d("SolXBotWebViewModel", "handleResponseFromClient: onFailure error=$it")
        model.runView(HandleResponseFailureAction(event, it))
    }
}
