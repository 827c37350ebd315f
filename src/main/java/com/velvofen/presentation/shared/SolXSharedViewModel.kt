/*
 * Watches the repository's transfer list and tracks only its first entry, forwarding it to the
 * attached view once it is finished or confirmed. start begins collection, and each new list goes
 * to startPollingTransfer, which cancels any earlier polling job before starting another. An
 * end-type transfer is forwarded and removed at once. Any other transfer is polled every two
 * seconds until a new list replaces the job.
 */
package com.velvofen.presentation.shared

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.velvofen.model.HeliusRPCResponse
import com.velvofen.model.HeliusTransactionInfo
import com.velvofen.model.Transfer
import com.velvofen.presentation.base.SolXViewModel
import com.velvofen.repository.SolXBotRepository
import com.velvofen.repository.SolXGlobalRepositoryScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SolXSharedViewModel : SolXViewModel<SolXSharedView>() {

    companion object {

        const val TAG = "SolXSharedViewModel"
        private const val POLLING_DELAY = 2000L

    }

    val repository: SolXBotRepository by lazy { SolXGlobalRepositoryScope.solXBotRepository }

    /**
     * The single active polling coroutine, cancelled and replaced whenever a new list arrives.
     */
    private var pollingJob: Job? = null

    init {
        Log.w(TAG, "INIT ${this.hashCode()}")
    }

    private suspend fun handleTransaction(heliusTransactionInfo: HeliusTransactionInfo, transfer: Transfer) {
        // A result without meta removes nothing, so the loop tries again on the next tick.
        val meta = heliusTransactionInfo.meta ?: return
        // Only a transaction whose meta has no error reaches the view, but the transfer is removed
        // in both cases.
        when (meta.err) {
            null -> sendMessage(transfer)
            else -> Unit
        }
        repository.removeTransfer(transfer.payload.transactionSignature)
    }

    private fun sendMessage(transfer: Transfer) = runView { this.sendMessage(transfer) }

    private fun startPollingTransfer(transfer: Transfer?) {
        // Cancelling before the null check means an empty list, or a null first entry, stops all
        // polling.
        pollingJob?.cancel()
        transfer ?: return
        pollingJob = viewModelScope.launch {
            val transactionSignature = transfer.payload.transactionSignature
            if (transfer.type == Transfer.Type.TRANSFER_END) {
                Log.w(TAG, "startPollingTransaction TransactionEvent.Type.TRANSFER_END")
                sendMessage(transfer)
                repository.removeTransfer(transfer.payload.transactionSignature)
            } else {
                Log.w(TAG, "startPollingTransaction $transactionSignature")
                // Polls until a newer transfer list cancels this job
                while (true) {
                    delay(POLLING_DELAY)
                    repository.getTransactionInfo(transactionSignature)
                        .onSuccess { heliusTransaction: HeliusRPCResponse<HeliusTransactionInfo> ->
                            Log.w(TAG, "getTransactionInfo onSuccess $heliusTransaction")
                            // A null result skips this tick and keeps the transfer, so the request
                            // repeats after another delay.
                            val heliusTransactionInfo = heliusTransaction.result ?: return@onSuccess
                            handleTransaction(heliusTransactionInfo, transfer)
                        }
                        .onFailure { error ->
                            repository.removeTransfer(transfer.payload.transactionSignature)
                            Log.w(TAG, "getTransactionInfo onFailure $error")
                        }
                }
            }
        }
    }

    fun start() {
        viewModelScope.launch {
            // Only the first transfer is polled; the rest wait until it is removed or the list
            // changes.
            repository.transfersData.collectLatest { transfers: List<Transfer?> ->
                startPollingTransfer(transfers.firstOrNull())
            }
        }
    }

}
