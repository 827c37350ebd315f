/*
 * Sheet state holding the shown step and whether the confirmation box is ticked.
 */
package com.velvofen.presentation.pin.logout

import com.velvofen.util.state.UiState

data class LogoutState(
    val mode: Mode = Mode.FORGOT,
    val checked: Boolean = false,
) : UiState {
    enum class Mode {
        FORGOT, LOGOUT
    }
}
