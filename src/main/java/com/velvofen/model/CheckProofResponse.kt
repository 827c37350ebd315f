/*
 * Holds the single token decoded from a serialized proof-check response.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class CheckProofResponse(
    val token: String
)
