/*
 * One-off confirm-screen events: forward a ConfirmOutput, or do nothing.
 */
package com.velvofen.presentation.confirm

import com.velvofen.util.state.UiEvent

sealed interface ConfirmEvent : UiEvent {

    data class SendOutput(val output: ConfirmOutput) : ConfirmEvent

    data object EmptyEvent : ConfirmEvent

}
