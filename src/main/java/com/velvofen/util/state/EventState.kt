/*
 * Holds at most one UiEvent, null by default, and is not itself a UiState.
 */
package com.velvofen.util.state

data class EventState(
    val event: UiEvent? = null,
)
