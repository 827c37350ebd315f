/*
 * UI events for the pin flow: one requests the biometric prompt, the other carries a PinResult.
 */
package com.velvofen.presentation.pin

import com.velvofen.util.state.UiEvent

sealed interface PinEvent : UiEvent {

    data object BiometricPromptEvent : PinEvent

    data class PinResultEvent(val result: PinResult) : PinEvent
}
