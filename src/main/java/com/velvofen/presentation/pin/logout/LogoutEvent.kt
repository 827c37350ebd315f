/*
 * Declares the sheet's one-off events, and only an empty placeholder exists.
 */
package com.velvofen.presentation.pin.logout

import com.velvofen.util.state.UiEvent

sealed interface LogoutEvent : UiEvent {
    data object EmptyEvent : LogoutEvent
}
