/*
 * A closed set of UiEvent cases: Back, Close, Error and Success, each with optional payloads.
 */
package com.velvofen.util.state

sealed interface CommonEvent : UiEvent {
    data object Back : CommonEvent
    data object Close : CommonEvent
    /**
     * Every field defaults to null, so any combination may be given, including none.
     */
    data class Error(
        val error: Throwable? = null,
        val message: CharSequence? = null,
        val messageResId: Int? = null,
    ) : CommonEvent

    data class Success(
        val messageResId: Int? = null,
    ) : CommonEvent
}
