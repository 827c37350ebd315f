/*
 * Reports which of the given user ids pass SolXWalletRepository.userCheckPublicStatus, using a
 * GlobalScope coroutine and a callback. Any failure hands the callback an empty list, so callers
 * cannot tell an error from no matches.
 */
package com.velvofen.repository

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SolXBadgeRepository internal constructor(private val walletRepository: SolXWalletRepository) {

    fun getSolXUsers(userIds: List<Long>, onComplete: (List<Long>) -> Unit) {
        GlobalScope.launch {
            // runCatching also catches exceptions thrown by the call itself, while getWalletUsers
            // only handles a failed Result.
            runCatching {
                walletRepository.userCheckPublicStatus(userIds).getOrThrow()
            }.onSuccess {
                onComplete(it)
            }.onFailure {
                onComplete(listOf())
            }
        }
    }

    fun getWalletUsers(userIds: List<Long>, onComplete: (List<Long>) -> Unit) {
        GlobalScope.launch {
            walletRepository.userCheckPublicStatus(userIds).onSuccess {
                onComplete(it)
            }.onFailure {
                onComplete(listOf())
            }
        }
    }

    fun isSolXUser(userId: Long, onComplete: (Boolean) -> Unit) {
        getSolXUsers(listOf(userId)) {
            // For id 7, a result of [7] gives true; an empty list after a failure gives false.
            onComplete(it.contains(userId))
        }
    }
}
