/*
 * Routes a chat transfer tap: it looks up the user's wallet address in a coroutine and tells the
 * view to open the transfer or a create-wallet alert.
 */
package com.velvofen.presentation.chat

import androidx.lifecycle.viewModelScope
import com.velvofen.presentation.base.SolXViewModel
import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.repository.SolXWalletRepository
import kotlinx.coroutines.launch

class SolXChatViewModel : SolXViewModel<SolXChatView>() {

    private val repository: SolXWalletRepository by lazy {
        SolXGlobalRepositoryScope.solXWalletRepository
    }

    fun onTransferClick(userId: Long) {
        viewModelScope.launch {
            val result = repository.address(userId)
            if (result.isSuccess) {
                val address = result.getOrNull()
                runView { if (address.isNullOrBlank()) openCreateWalletAlert() else openTransfer() }
            }
            // A failed lookup still opens the transfer; only a successful lookup with a blank or
            // null address prompts wallet creation.
            if (result.isFailure) {
                runView { openTransfer() }
            }
        }
    }

}
