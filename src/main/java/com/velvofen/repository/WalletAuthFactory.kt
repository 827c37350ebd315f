/*
 * Creates a new WalletAuthRepository from the held Context each time it is invoked, returning a
 * separate instance per call.
 */
package com.velvofen.repository

import android.content.Context
import com.velvofen.repository.internal.WalletAuthRepository

/**
 * Factory for creating [WalletAuthRepository] instances.
 */
internal class WalletAuthFactory(private val context: Context) : () -> WalletAuthRepository {
    override fun invoke(): WalletAuthRepository = WalletAuthRepository(context)
}
