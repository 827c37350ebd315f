/*
 * Drives a confirm screen that switches between a transaction view, an advanced-details view and
 * an auto-confirm setup view, all held as the input in ConfirmState. handleNavigation and
 * onActionClick do nothing until loadInput has set an input. Opening a sub-view first saves the
 * current state in prevState, so closing or confirming the sub-view can restore it. The user's
 * auto-confirm choice is kept outside the state until it is confirmed. Final decisions leave as a
 * SendOutput event carrying the action and the auto-confirm flag.
 */
package com.velvofen.presentation.confirm

import android.util.Log

import androidx.lifecycle.viewModelScope

import com.velvofen.repository.SolXBotRepository
import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.util.ext.formatLamports
import com.velvofen.util.state.StateViewModel

import kotlinx.coroutines.launch

class ConfirmViewModel :
    StateViewModel<ConfirmState>() {

    /**
     * Pending auto-confirm choice: loadInput sets it, onToggleAutoConfirm changes it, and only
     * onActionClick writes it into the state, where null counts as off.
     */
    private var allowAutoConfirm: Boolean? = null

    /**
     * One-level snapshot taken before leaving the main view; a second navigation overwrites it,
     * and nothing here clears it.
     */
    private var prevState: ConfirmState? = null

    private val botRepository: SolXBotRepository by lazy { SolXGlobalRepositoryScope.solXBotRepository }

    override fun createInitialState(): ConfirmState = ConfirmState()

    fun handleNavigation(confirmNavigation: ConfirmNavigation) {
        val currentInput = currentState.input ?: run {
            Log.e(TAG, "handleNavigation: currentInput is null")
            return
        }
        when (confirmNavigation) {
            ConfirmNavigation.NAVIGATE_ADVANCED -> {
                // The advanced view opens only from a transaction input; any other input is
                // ignored without a log.
                val transactionInput = currentState.input as? ConfirmInput.ConfirmTransaction ?: return
                prevState = currentState.copy()
                sendState {
                    copy(
                        ConfirmInput.ConfirmAdvanced(
                            advanced = transactionInput.advanced,
                            allowAutoConfirm = transactionInput.allowAutoConfirm,
                            dAppName = transactionInput.dAppName,
                            dAppImageUrl = transactionInput.dAppImageUrl,
                            dAppImageRes = transactionInput.dAppImageRes,
                            account = transactionInput.account,
                            network = transactionInput.network,
                            trusted = transactionInput.trusted,
                        )
                    )
                }
            }

            ConfirmNavigation.NAVIGATE_AUTO_CONFIRM -> {
                prevState = currentState.copy()
                sendState {
                    copy(
                        ConfirmInput.ConfirmAutoSetup(
                            allowAutoConfirm = currentInput.allowAutoConfirm,
                            dAppName = currentInput.dAppName,
                            dAppImageUrl = currentInput.dAppImageUrl,
                            dAppImageRes = currentInput.dAppImageRes,
                            account = currentInput.account,
                            network = currentInput.network,
                            trusted = currentInput.trusted,
                        )
                    )
                }
            }

            else -> Unit
        }
    }

    fun loadInput(confirmInput: ConfirmInput) {
        Log.w(TAG, "loadInput: $confirmInput")
        sendState {
            copy(confirmInput)
        }
        // The toggle starts from the incoming value, so leaving it untouched keeps the original
        // setting.
        allowAutoConfirm = confirmInput.allowAutoConfirm
        (confirmInput as? ConfirmInput.ConfirmTransaction)?.messageBase64?.let { messageBase64 ->
            viewModelScope.launch {
                // The fee is fetched only for transaction inputs that carry a message; a missing
                // result value becomes 0L, so a zero fee is formatted and shown rather than
                // nothing.
                botRepository.getFeeForMessage(messageBase64)
                    .map {
                        it.result?.value ?: 0L
                    }
                    .map {
                        formatLamports(it)
                    }
                    .onSuccess { networkFee ->
                        val prev = prevState
                        // Example: if the user opened the advanced view before the fee arrived,
                        // the current input is ConfirmAdvanced, so only this saved transaction
                        // gets the fee, and it appears once close restores it.
                        if (prev != null) {
                            (prev.input as? ConfirmInput.ConfirmTransaction)?.let { input ->
                                prevState = prev.copy(
                                    input.copy(networkFee = networkFee)
                                )
                            }
                        }
                        (currentState.input as? ConfirmInput.ConfirmTransaction)?.let {
                            // currentState is read when the fee arrives, not at launch, so a view
                            // switched meanwhile is left alone.
                            sendState {
                                copy(
                                    input = it.copy(
                                        networkFee = networkFee
                                    )
                                )
                            }
                        }
                    }
            }
        }
    }

    private fun getCurrentAction(): ConfirmAction? = currentState.input?.action

    fun onActionClick() {
        val currentAction = getCurrentAction() ?: return
        // Confirming the auto-setup view emits no output; it returns to the saved view with the
        // pending toggle applied.
        if (currentAction == ConfirmAction.ACTION_AUTO_CONFIRM) {
            prevState?.input?.let {
                sendState {
                    copy(
                        input = it.copyInput(allowAutoConfirm == true)
                    )
                }
            }
            return
        }
        // Any other action ends the flow; the reported flag is the current input's, which matches
        // the toggle only after an auto-setup was confirmed.
        sendEvent(
            ConfirmEvent.SendOutput(
                ConfirmOutput(
                    action = currentAction,
                    autoConfirm = currentState.input?.allowAutoConfirm,
                )
            )
        )
    }

    fun onCloseClick() {
        when (currentState.input) {
            is ConfirmInput.ConfirmAdvanced -> {
                // With no snapshot the close is ignored and the user stays on the sub-view.
                val prev = prevState?.input ?: return
                sendState {
                    copy(prev)
                }
            }

            is ConfirmInput.ConfirmAutoSetup -> {
                val prev = prevState?.input ?: return
                sendState {
                    // Leaving auto-setup without confirming discards the toggle by resetting it to
                    // the saved input's flag.
                    allowAutoConfirm = prev.allowAutoConfirm
                    copy(prev)
                }
            }

            else -> {
                // From the main view, or with no input at all, close ends the flow and reports
                // CLOSE with the input's flag, or null when there is no input.
                sendEvent(
                    ConfirmEvent.SendOutput(
                        ConfirmOutput(
                            action = ConfirmAction.CLOSE,
                            autoConfirm = currentState.input?.allowAutoConfirm,
                        )
                    )
                )
            }
        }
    }

    fun onToggleAutoConfirm(isEnabled: Boolean) {
        // This only records the choice; nothing is shown or sent until onActionClick.
        allowAutoConfirm = isEnabled
    }

    companion object {
        const val TAG = "ConfirmViewModel"
    }
}
