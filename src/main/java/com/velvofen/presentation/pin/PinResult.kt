/*
 * Outcome the PIN screen reports back to the fragment that requested it.
 */
package com.velvofen.presentation.pin

enum class PinResult {
    SUCCESS,
    CANCEL,
    LOGOUT,
}
