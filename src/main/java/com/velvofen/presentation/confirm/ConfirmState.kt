/*
 * Screen state holding the confirm input, which stays null until loaded.
 */
package com.velvofen.presentation.confirm

import com.velvofen.util.state.UiState

data class ConfirmState(
    val input: ConfirmInput? = null,
) : UiState
