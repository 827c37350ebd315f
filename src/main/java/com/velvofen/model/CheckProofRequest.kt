/*
 * Serializable request body carrying an address, payload and signature, each as a plain string.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class CheckProofRequest(
    val address: String,
    val payload: String,
    val signature: String
)
