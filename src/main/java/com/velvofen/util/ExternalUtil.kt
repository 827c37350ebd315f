/*
 * Declares services a host supplies: signature, scanner fragment, language.
 */
package com.velvofen.util

import androidx.fragment.app.Fragment

interface ExternalUtil {
    suspend fun getSignature(): Result<String>
    fun createScanner(title: String): Fragment
    fun language(): String
}
