/*
 * Shows a strong-biometric system prompt tied to an AES/CBC/PKCS7 cipher, which is initialised for
 * encryption with the repository's biometry key, and maps the outcome onto caller callbacks.
 * authenticate builds the callback and the prompt first, then initialises the cipher. The prompt
 * is shown only if that step succeeds; otherwise the stored key is cleared and onInitFailure runs.
 */
package com.velvofen.presentation.pin

import android.security.keystore.KeyProperties
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import com.velvofen.R
import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.repository.SolXPinRepository
import javax.crypto.Cipher

class BiometricPromptAuthenticator {

    /**
     * Resolved on first use, which is the cipher init in authenticate.
     */
    private val pinRepository: SolXPinRepository by lazy { SolXGlobalRepositoryScope.solXPinRepository }

    private fun getCipher(): Cipher = Cipher.getInstance(
        KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7
    )

    fun authenticate(
        fragment: Fragment,
        onSuccess: () -> Unit,
        onFailure: (CharSequence) -> Unit,
        onCancel: (() -> Unit)? = null,
        onInitFailure: (() -> Unit)? = null,
    ) {
        val promptCallback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                // Cancel, negative-button and user-cancel codes go to onCancel; any other code,
                // such as a lockout, goes to onFailure with the system message.
                if (errorCode.isErrorCode) {
                    onFailure(errString)
                } else {
                    onCancel?.invoke()
                }
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                // The authentication result, and the cipher it unlocks, are not passed on.
                onSuccess.invoke()
            }
        }
        val prompt = BiometricPrompt(fragment, promptCallback)
        val context = fragment.requireContext()
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(context.getString(R.string.solx_pin_biometric_auth_title, context.getString(R.string.AppName)))
            .setNegativeButtonText(context.getString(R.string.solx_confirm_button_close))
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .build()

        val cipher = getCipher()
        runCatching { cipher.init(Cipher.ENCRYPT_MODE, pinRepository.biometrySecretKey) }
            .onSuccess { prompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher)) }
            .onFailure {
                pinRepository.clearBiometrySecretKey()
                onInitFailure?.invoke()
            }
    }

    // cancellations by the user or the system are not reported as failures
    private val Int.isErrorCode
        get() = this !in listOf(
            BiometricPrompt.ERROR_CANCELED,
            BiometricPrompt.ERROR_NEGATIVE_BUTTON,
            BiometricPrompt.ERROR_USER_CANCELED
        )
}
