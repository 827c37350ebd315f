/*
 * Logs out by clearing the PIN repository, then the wallet repository, one after the other.
 */
package com.velvofen.domain

import com.velvofen.repository.SolXPinRepository
import com.velvofen.repository.SolXWalletRepository

class SolXLogoutInteractor(
    private val pinRepository: SolXPinRepository,
    private val walletRepository: SolXWalletRepository
) {

    suspend fun logout() {
        // If this throws, the wallet repository is not cleared.
        pinRepository.clear()
        walletRepository.clear()
    }

}
