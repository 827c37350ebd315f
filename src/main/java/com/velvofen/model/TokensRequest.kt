/*
 * Serializable wrapper that carries a list of token ID strings.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class TokensRequest(
        val tokenIds: List<String>
)
