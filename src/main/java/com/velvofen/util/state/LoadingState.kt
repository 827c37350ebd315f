/*
 * A UiState that pairs a loading flag with an optional error and an optional no-argument action.
 */
package com.velvofen.util.state

data class LoadingState(
    val loading: Boolean = false,
    val error: Throwable? = null,
    val action: (() -> Unit)? = null,
) : UiState
