/*
 * Holds a single loading flag as a UiState, defaulting to false.
 */
package com.velvofen.util.state

data class ActionState(
    val loading: Boolean = false,
) : UiState
