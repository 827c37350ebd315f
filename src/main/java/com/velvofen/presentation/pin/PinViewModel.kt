/*
 * Runs a six-digit PIN keypad as a mode-driven flow. Key presses fill a buffer, and once six
 * digits are in, the current PinMode decides whether to keep them as a first entry, compare them
 * with that entry or check them against the stored PIN. Mode changes go through setPinMode, which
 * rebuilds the screen state via PinStateMapper and, in the two entry modes, may raise a biometric
 * prompt. Outcomes leave as PinResultEvent events. A mismatch shows an error that a delayed job
 * clears, and any key press clears it at once.
 */
package com.velvofen.presentation.pin

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.velvofen.R
import com.velvofen.presentation.pin.widget.PinInputSymbol
import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.util.state.StateViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@Suppress("MemberVisibilityCanBePrivate")
internal class PinViewModel(savedStateHandle: SavedStateHandle) : StateViewModel<PinState>() {

    private val key = "pin_mode"

    private val pinRepository by lazy { SolXGlobalRepositoryScope.solXPinRepository }
    private val logoutInteractor by lazy { SolXGlobalRepositoryScope.solXLogoutInteractor }

    private val pinStateMapper by lazy {
        PinStateMapper(
            context = SolXGlobalRepositoryScope.applicationContext,
            pinRepository = pinRepository
        )
    }

    /**
     * Construction throws unless the saved state holds a mode under "pin_mode".
     */
    private var pinMode: PinMode = savedStateHandle.get<PinMode>(key)
        ?: throw IllegalStateException("$key required")

    /**
     * Runs before clearErrorJob, pinCodeBuilder and newPinCode below are initialised; updateState
     * touches none of them.
     */
    init {
        updateState(pinMode)
    }

    override fun createInitialState() = PinState()

    private var clearErrorJob: Job? = null
    private var pinCodeBuilder = StringBuilder()
    private var newPinCode: String? = null

    /**
     * Handlers
     */

    fun onPinItemClick(pinInputSymbol: PinInputSymbol) {
        // After a failed attempt the buffer is already empty, so clearing the error here also
        // resets filledCount to 0 to match it.
        clearErrorImmediately()
        val currentPinLength = pinCodeBuilder.length
        when (pinInputSymbol) {
            PinInputSymbol.Backspace -> {
                if (currentPinLength > 0) {
                    pinCodeBuilder.deleteCharAt(pinCodeBuilder.lastIndex)
                    sendState { copy(filledCount = pinCodeBuilder.length) }
                }
            }

            PinInputSymbol.BioPrompt -> {
                sendEvent(PinEvent.BiometricPromptEvent)
            }

            is PinInputSymbol.Digit -> {
                // Digits beyond six are ignored. The sixth one, e.g. "12345" plus "6", reaches
                // length 6 and triggers onPinFilled.
                if (currentPinLength < PIN_LENGTH) {
                    pinCodeBuilder.append(pinInputSymbol.value)
                    sendState { copy(filledCount = pinCodeBuilder.length) }

                    if (pinCodeBuilder.length == PIN_LENGTH) {
                        onPinFilled()
                    }
                }
            }
        }
    }

    fun onBackPressed() {
        // In confirm or new-PIN steps, back discards typed digits and returns one step; newPinCode
        // stays until that step is completed again. In the first-step modes back ends the flow
        // with CANCEL.
        when (pinMode) {
            PinMode.CONFIRM -> {
                pinCodeBuilder.clear()
                setPinMode(PinMode.SET)
            }

            PinMode.ENTER_NEW -> {
                pinCodeBuilder.clear()
                setPinMode(PinMode.ENTER_CURRENT)
            }

            PinMode.CONFIRM_NEW -> {
                pinCodeBuilder.clear()
                setPinMode(PinMode.ENTER_NEW)
            }

            PinMode.SET,
            PinMode.ENTER,
            PinMode.ENTER_WALLET,
            PinMode.ENTER_CURRENT -> onPinCancel()
        }
    }

    fun onLogoutClick() {
        // LOGOUT is sent only after logout() returns; if it throws, no result event follows.
        viewModelScope.launch {
            logoutInteractor.logout()
            onPinLogout()
        }
    }

    fun onAddBiometricResult() {
        onPinSuccess()
    }

    fun onBiometricInvalidate() {
        sendState { copy(isBiometricVisible = false) }
        sendError(R.string.solx_pin_biometric_change_message)
    }

    fun onBiometricFailure(error: CharSequence) {
        sendError(error)
    }

    /**
     * Implementation
     */

    private fun onPinFilled() {
        val pin = pinCodeBuilder.toString()
        // The buffer is emptied before branching, so the next step or retry starts from zero
        // whatever the outcome.
        pinCodeBuilder.clear()
        when (pinMode) {
            PinMode.SET -> {
                newPinCode = pin
                setPinMode(PinMode.CONFIRM)
            }

            PinMode.CONFIRM,
            PinMode.CONFIRM_NEW -> {
                // E.g. SET with "111111", then CONFIRM with "111111" saves it; "111112" shows the
                // mismatch error and stays in CONFIRM.
                if (pin == newPinCode) {
                    pinRepository.pin = pin
                    onPinSuccess()
                } else {
                    onPinFailure()
                }
            }

            PinMode.ENTER,
            PinMode.ENTER_WALLET -> {
                if (pin == pinRepository.pin) onPinSuccess() else onPinFailure()
            }

            PinMode.ENTER_CURRENT -> {
                // Changing the PIN requires the current one first; only a match moves on to
                // ENTER_NEW.
                if (pin == pinRepository.pin) {
                    setPinMode(PinMode.ENTER_NEW)
                } else {
                    onPinFailure()
                }
            }

            PinMode.ENTER_NEW -> {
                newPinCode = pin
                setPinMode(PinMode.CONFIRM_NEW)
            }
        }
    }

    private fun onPinSuccess() {
        onPinResult(PinResult.SUCCESS)
    }

    private fun onPinFailure() {
        sendState { copy(errorResId = R.string.solx_pin_local_error_pin_doesnt_match) }
        clearErrorAsync()
    }

    private fun onPinCancel() {
        onPinResult(PinResult.CANCEL)
    }

    private fun onPinLogout() {
        onPinResult(PinResult.LOGOUT)
    }

    private fun onPinResult(result: PinResult) {
        sendEvent(PinEvent.PinResultEvent(result))
    }

    private fun setPinMode(pinMode: PinMode) {
        this.pinMode = pinMode
        updateState(pinMode)
    }

    private fun updateState(pinMode: PinMode) {
        sendState { pinStateMapper.toPinState(pinMode) }

        // Only these two modes prompt on their own, and only when biometry is enabled in the
        // repository.
        if (pinMode == PinMode.ENTER || pinMode == PinMode.ENTER_WALLET) {
            val enableBiometryPrompt = pinRepository.isBiometryEnabled
            if (enableBiometryPrompt) {
                sendEvent(PinEvent.BiometricPromptEvent)
            }
        }
    }

    private fun clearErrorAsync() {
        // Cancelling the earlier job means repeated failures restart the wait instead of stacking
        // clears.
        clearErrorJob?.cancel()
        clearErrorJob = viewModelScope.launch {
            delay(CLEAR_ERROR_DELAY)
            if (!isActive) return@launch
            sendState { copy(errorResId = null, filledCount = 0) }
            clearErrorJob = null
        }
    }

    private fun clearErrorImmediately() {
        // Does nothing when no clear is pending, so ordinary typing keeps its filledCount.
        clearErrorJob?.let {
            it.cancel()
            sendState { copy(errorResId = null, filledCount = 0) }
            clearErrorJob = null
        }
    }

    private companion object {
        /**
         * Both the input cap and the fill trigger read this length.
         */
        const val PIN_LENGTH = 6

        /**
         * Milliseconds the mismatch error stays visible before it is cleared.
         */
        const val CLEAR_ERROR_DELAY = 1000L
    }
}
