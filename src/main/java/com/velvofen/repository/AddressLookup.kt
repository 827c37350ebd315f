package com.velvofen.repository

/**
 * Looks up an address: the remote one for [userId], or this wallet's public key when
 * [myAddress] is set (blank keys become null), and passes it, or null on failure, to [onComplete].
 */
internal class AddressLookup(
    private val myAddress: Boolean,
    private val repository: SolXWalletRepository,
    private val userId: Long,
    private val onComplete: (String?) -> Unit
) {
    suspend fun lookup() {
        val result = if (!myAddress) {
            repository.addressRemote(userId)
        } else {
            // A blank public key becomes null, so the caller gets the same result as on failure.
            repository.publicKey().map { it.ifBlank { null } }
        }
        // A Result is either success or failure, so onComplete is invoked exactly once.
        if (result.isSuccess) {
            onComplete.invoke(result.getOrThrow())
        }
        if (result.exceptionOrNull() != null) {
            onComplete.invoke(null)
        }
    }
}
