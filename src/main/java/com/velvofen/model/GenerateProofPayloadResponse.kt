/*
 * Holds a single payload string for kotlinx serialization.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class GenerateProofPayloadResponse(
    val payload: String
)
