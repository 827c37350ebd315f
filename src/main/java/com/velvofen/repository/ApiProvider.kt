package com.velvofen.repository

import com.velvofen.network.WalletApi
import com.velvofen.network.provideWalletApi

/**
 * Creates the [WalletApi] used by the wallet repository.
 */
internal object ApiProvider : () -> WalletApi {
    /**
     * No instance is kept here; every call delegates to provideWalletApi.
     */
    override fun invoke(): WalletApi = provideWalletApi()
}
