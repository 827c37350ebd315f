/*
 * Serializable transaction record with a nullable id and nullable metadata holding an optional err
 * string.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class HeliusTransactionInfo(
    val id: String?,
    val meta: Meta?
) {
    @Serializable
    data class Meta(
        val err: String?,
    )
}
