/*
 * Gets or creates named AES keys in the Android Keystore. getSecretKey looks the alias up and, if
 * the lookup or cast fails for any reason, generates a new key under that name from the spec built
 * in the private generateSecretKey overloads. removeKey deletes the alias, so the next
 * getSecretKey call creates a fresh key.
 */
package com.velvofen.util

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.cert.CertificateException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

object SecretKeyUtil {
    private const val ANDROID_KEY_STORE = "AndroidKeyStore"

    @Throws(InvalidAlgorithmParameterException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class)
    private fun generateSecretKey(keyGenParameterSpec: KeyGenParameterSpec): SecretKey {
        val keyGenerator =
            KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                ANDROID_KEY_STORE,
            )
        keyGenerator.init(keyGenParameterSpec)
        return keyGenerator.generateKey()
    }

    @Throws(InvalidAlgorithmParameterException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class)
    private fun generateSecretKey(keyName: String): SecretKey {
        val keyGenParameterSpec =
            KeyGenParameterSpec.Builder(
                keyName,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(true)
                .apply {
                    setInvalidatedByBiometricEnrollment(true)
                }
                .build()
        return generateSecretKey(keyGenParameterSpec)
    }

    @Throws(InvalidAlgorithmParameterException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class)
    fun getSecretKey(keyName: String): SecretKey {
        // A missing alias makes getKey return null and the cast to SecretKey throw, which lands in
        // getOrElse and creates the key; any other failure, including an entry that is not a
        // SecretKey, does the same.
        return runCatching {
            val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE)
            // The Android Keystore must be loaded before use, and a null parameter suffices for
            // it.
            keyStore.load(null)

            keyStore.getKey(keyName, null) as SecretKey
        }.getOrElse {
            generateSecretKey(keyName)
        }
    }

    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    fun removeKey(keyName: String) {
        val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE)
        keyStore.load(null)
        keyStore.deleteEntry(keyName)
    }
}
