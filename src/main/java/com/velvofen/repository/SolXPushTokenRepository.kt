/*
 * Forwards a push token to the wallet repository in a GlobalScope coroutine, returning before that
 * call completes.
 */
package com.velvofen.repository

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SolXPushTokenRepository(private val repository: SolXWalletRepository) {

    fun token(token: String) {
        GlobalScope.launch {
            repository.token(token)
        }
    }

}
