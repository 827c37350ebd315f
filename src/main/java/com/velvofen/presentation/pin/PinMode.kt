/*
 * Modes the PIN screen can be opened in, passed as an argument.
 */
package com.velvofen.presentation.pin

enum class PinMode {
    SET,
    CONFIRM,
    ENTER,
    ENTER_CURRENT,
    ENTER_NEW,
    CONFIRM_NEW,
    ENTER_WALLET,
}
