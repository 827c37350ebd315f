package com.velvofen.util.ext

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * A plain preferences file private to the app.
 */
fun Context.preferences(name: String): SharedPreferences =
    getSharedPreferences(name, Context.MODE_PRIVATE)

/**
 * A preferences file whose keys and values are encrypted with the app's master key kept in the
 * Android key store.
 */
fun Context.encryptedPreferences(name: String): SharedPreferences = EncryptedSharedPreferences.create(
    this,
    name,
    MasterKey.Builder(this).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
)
