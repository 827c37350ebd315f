/*
 * Keeps the sheet's state, starting in FORGOT mode and unchecked, and applies each user action as
 * a copied LogoutState.
 */
package com.velvofen.presentation.pin.logout

import com.velvofen.util.state.StateViewModel

class LogoutViewModel : StateViewModel<LogoutState>() {
    override fun createInitialState(): LogoutState {
        return LogoutState()
    }

    fun onCheckChanged(isChecked: Boolean) {
        sendState { copy(checked = isChecked) }
    }

    fun onContinueClick() {
        sendState { copy(mode = LogoutState.Mode.LOGOUT) }
    }
}
