package com.velvofen.presentation.shared

import com.velvofen.model.Transfer
import com.velvofen.presentation.base.SolXView

interface SolXSharedView : SolXView {
    /**
     * Receives each transfer the view model forwards, whether ended or confirmed without error.
     */
    fun sendMessage(transfer: Transfer)
}
