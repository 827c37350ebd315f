/*
 * Persists two configurable URLs in the "tools" preferences file; each getter reads the stored
 * value, falling back to a built-in default, and each setter writes straight through with edit.
 */
package com.velvofen.repository

import android.content.Context
import androidx.core.content.edit
import com.velvofen.repository.base.SolXRepository
import com.velvofen.util.ext.preferences

class SolXToolsRepository(context: Context) : SolXRepository {

    private companion object {
        const val KEY_AD_MANAGER_URL = "ad_manager_url"
        const val KEY_WALLET_URL = "wallet_url"
    }

    private val prefs by lazy { context.preferences("tools") }

    /**
     * The non-null assertion relies on getString returning the supplied non-null default whenever
     * the key is absent.
     */
    var adManagerUrl: String
        get() = prefs.getString(
            KEY_AD_MANAGER_URL,
            "https://ads-manager.app.example"
        )!!
        set(value) = prefs.edit { putString(KEY_AD_MANAGER_URL, value) }

    var walletUrl: String
        get() = prefs.getString(KEY_WALLET_URL, "https://wallet.app.example")!!
        set(value) = prefs.edit { putString(KEY_WALLET_URL, value) }
}
