/*
 * Describes what a web view screen should open and turns wallet settings into one string.
 * SolXWebViewPayload pairs a Screen with a ScreenPayload, and its accessors cast the payload to
 * the subtype they expect, so callers must check the screen first. For wallets, getBundle gathers
 * the settings into a Bundle and getParams flattens it into key_value pairs joined by "--".
 */
package com.velvofen.presentation.webview

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.velvofen.model.DappOpenParams
import kotlinx.parcelize.Parcelize

@Parcelize
data class SolXWebViewPayload(
    val screen: Screen,
    val payload: ScreenPayload,
) : Parcelable {

    /**
     * Throws ClassCastException unless payload is a WalletPayload; getDappParams has the same rule
     * for DappPayload.
     */
    fun getWalletParams() = with(payload as ScreenPayload.WalletPayload) { getParams() }
    fun getDappParams() = with(payload as ScreenPayload.DappPayload) { params }
    fun isDarkTheme() = payload.isDarkTheme

    /**
     * Changes the wallet payload in place, so later getParams calls report biometric_off; other
     * payloads are left as they are.
     */
    fun biometryOff() {
        when (payload) {
            is ScreenPayload.WalletPayload -> payload.biometryEnabled = false
            else -> {}
        }
    }

    enum class Screen {
        WALLET, DAPP, AD_MANAGER
    }

    sealed interface ScreenPayload : Parcelable {
        val isDarkTheme: Boolean

        @Parcelize
        data class WalletPayload(
            override val isDarkTheme: Boolean,
            val language: String,
            val transferId: Long?,
            val transferUser: String?,
            val path: String?,
            var biometryEnabled: Boolean
        ) : ScreenPayload {

            private companion object {
                const val PARAM_THEME = "theme"
                const val PARAM_LANGUAGE = "lang"
                const val PARAM_BIOMETRY = "biometric"
                const val PARAM_PATH = "path"
                const val PARAM_TRANSFER_ID = "transferid"
                const val PARAM_TRANSFER_USER = "transferuser"

                const val VALUE_ON = "on"
                const val VALUE_OFF = "off"
                const val VALUE_DARK = "dark"
                const val VALUE_LIGHT = "light"
                const val VALUE_TRANSFER = "transfer"
            }

            private fun getBundle(): Bundle = bundleOf(
                PARAM_THEME to if (isDarkTheme) VALUE_DARK else VALUE_LIGHT,
                PARAM_LANGUAGE to language,
                PARAM_BIOMETRY to if (biometryEnabled) VALUE_ON else VALUE_OFF
            ).apply {
                // A set path wins; the transfer keys are added only when path is null and
                // transferId is set.
                if (path != null) {
                    putString(PARAM_PATH, path)
                } else if (transferId != null) {
                    putString(PARAM_PATH, VALUE_TRANSFER)
                    putLong(PARAM_TRANSFER_ID, transferId)
                    putString(PARAM_TRANSFER_USER, transferUser)
                }
            }

            /**
             * Example: dark theme, "en", biometry on, no path, transferId 5 and no user give
             * theme_dark, lang_en, biometric_on, path_transfer, transferid_5 and
             * transferuser_null, joined by "--" in the Bundle's key order.
             */
            fun getParams(): String {
                return getBundle().keySet().joinToString("--") { key ->
                    "${key}_${getBundle().get(key)}"
                }
            }
        }

        @Parcelize
        data class DappPayload(
            override val isDarkTheme: Boolean,
            val params: DappOpenParams
        ) : ScreenPayload
    }

}
