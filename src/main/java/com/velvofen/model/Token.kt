/*
 * Serializable record of a token's id, symbol and image URL, all stored as strings.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class Token(
    val tokenId: String,
    val symbol: String,
    val imageUrl: String,
)
