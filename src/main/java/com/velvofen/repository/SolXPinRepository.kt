/*
 * Stores the PIN and a biometry-enabled flag in the encrypted preferences file pin_v1, checks for
 * strong biometric support and exposes a secret key from SecretKeyUtil; clear wipes the file and
 * that key.
 */
package com.velvofen.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.biometric.BiometricManager
import androidx.core.content.edit
import com.velvofen.util.SecretKeyUtil
import com.velvofen.util.ext.encryptedPreferences
import javax.crypto.SecretKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SolXPinRepository(
    context: Context,
) {

    // region Constants

    private companion object {

        const val KEY_PIN = "key_pin"
        const val KEY_BIOMETRY_ENABLED = "key_biometry_enabled"
        const val KEY_BIOMETRY_SECURITY = "key_biometry_security"

    }

    // endregion

    // region Prefs

    private val prefs: SharedPreferences = context.encryptedPreferences("pin_v1")

    // endregion

    // region Biometry

    private val biometricManager: BiometricManager = BiometricManager.from(context)
    /**
     * Looked up through SecretKeyUtil on every read, not cached here.
     */
    val biometrySecretKey: SecretKey
        get() = SecretKeyUtil.getSecretKey(KEY_BIOMETRY_SECURITY)

    // endregion

    // region Data

    var pin: String?
        get() = prefs.getString(KEY_PIN, null)
        set(value) = prefs.edit().putString(KEY_PIN, value).apply()
    /**
     * A PIN that is null, empty or only whitespace counts as absent.
     */
    val hasPin
        get() = !pin.isNullOrBlank()

    var isBiometryEnabled: Boolean
        get() = prefs.getBoolean(KEY_BIOMETRY_ENABLED, false)
        set(value) = prefs.edit().putBoolean(KEY_BIOMETRY_ENABLED, value).apply()
    /**
     * True only when strong biometrics can authenticate; weak-only, unenrolled or missing hardware
     * gives false.
     */
    val isBiometrySupported: Boolean
        get() = biometricManager.canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG
        ) == BiometricManager.BIOMETRIC_SUCCESS

    // endregion

    // region Clear

    suspend fun clear() = withContext(Dispatchers.IO) {
        // A failure while wiping the preferences is swallowed, so the key removal below still
        // runs.
        runCatching {
            prefs.edit {
                clear()
            }
        }
        clearBiometrySecretKey()
    }

    fun clearBiometrySecretKey() = runCatching {
        SecretKeyUtil.removeKey(KEY_BIOMETRY_SECURITY)
    }.also {
        // The flag is turned off only when the key was removed; the Result goes back to the caller
        // either way.
        if (it.isSuccess) isBiometryEnabled = false
    }

    // endregion

}
