/*
 * Serializable pair of a public key string and a message string.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class SignMessage(
    val publicKey: String,
    val message: String
)
