/*
 * Generic serializable reply pairing a nullable id with a nullable result whose type is T.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class HeliusRPCResponse<T>(
    val id: String?,
    val result: T?
)
