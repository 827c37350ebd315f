/*
 * Lambda that returns the SolXWalletRepository from SolXGlobalRepositoryScope, looking it up each
 * time it is invoked.
 */
package com.velvofen.presentation.webview

import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.repository.SolXWalletRepository

internal val walletRepositoryInit: () -> SolXWalletRepository = {
    SolXGlobalRepositoryScope.solXWalletRepository
}
