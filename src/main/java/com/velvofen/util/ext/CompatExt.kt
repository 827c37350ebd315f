package com.velvofen.util.ext

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

@Suppress("UNCHECKED_CAST")
fun <T : Parcelable> Intent.requireParcelableCompat(key: String, clazz: Class<T>): T {
    // On TIRAMISU and up, !! throws when the key is missing or the class does not match.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(key, clazz)!!
    } else {
        // Below TIRAMISU the class is not checked at this point, so a mismatch only surfaces where the
        // caller uses the value.
        @Suppress("DEPRECATION")
        getParcelableExtra<Parcelable>(key) as T
    }
}

@Suppress("UNCHECKED_CAST")
fun <T : Parcelable> Bundle.requireParcelableCompat(key: String, clazz: Class<T>): T {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(key, clazz)!!
    } else {
        @Suppress("DEPRECATION")
        getParcelable<Parcelable>(key) as T
    }
}

@Suppress("UNCHECKED_CAST")
fun <T : java.io.Serializable> Intent.requireSerializableCompat(key: String, clazz: Class<T>): T {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializableExtra(key, clazz)!!
    } else {
        @Suppress("DEPRECATION")
        getSerializableExtra(key) as T
    }
}

@Suppress("UNCHECKED_CAST")
fun <T : java.io.Serializable> Bundle.requireSerializableCompat(key: String, clazz: Class<T>): T {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializable(key, clazz)!!
    } else {
        @Suppress("DEPRECATION")
        getSerializable(key) as T
    }
}
