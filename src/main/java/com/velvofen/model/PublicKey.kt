/*
 * Wraps one public key string as a value kotlinx.serialization can encode.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class PublicKey(val publicKey: String)
