package com.velvofen.presentation.pin.widget

/**
 * One key of PinKeyboardView. The set is closed, so a `when` over it needs no else branch.
 */
sealed interface PinInputSymbol {

    /** Removes the last entered digit. */
    data object Backspace : PinInputSymbol

    /** Asks for the biometric prompt instead of typing the PIN. */
    data object BioPrompt : PinInputSymbol

    /** A digit key; value is 0 to 9. */
    data class Digit(val value: Int) : PinInputSymbol
}
