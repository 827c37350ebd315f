/*
 * Holds a public key string and a name together for kotlinx.serialization.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class SetAccountName(val publicKey: String, val name: String)
