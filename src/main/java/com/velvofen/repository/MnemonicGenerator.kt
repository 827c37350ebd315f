package com.velvofen.repository

import com.velvofen.util.WalletUtil

/**
 * Provides a mnemonic phrase generator.
 */
internal object MnemonicGenerator : suspend () -> String {
    /**
     * As a suspend function type, it fits callers expecting a suspending generator.
     */
    override suspend fun invoke(): String = WalletUtil.generateMnemonic()
}
