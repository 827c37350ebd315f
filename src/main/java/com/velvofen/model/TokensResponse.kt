/*
 * Serializable wrapper holding a list of Token objects under metadata.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class TokensResponse(
        val metadata: List<Token>
)
