package com.velvofen.repository

import android.content.Context
import android.content.SharedPreferences
import com.velvofen.util.ext.preferences

/**
 * Provides a SharedPreferences instance for wallet data.
 */
internal class WalletPrefsProvider(private val context: Context) : () -> SharedPreferences {
    /**
     * Changing this file name would leave data stored under the old name unread.
     */
    override fun invoke(): SharedPreferences = context.preferences("wallet_v1")
}
