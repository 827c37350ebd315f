/*
 * Serializable holder for a single Long value, read and written through kotlinx.serialization.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class HeliusFeeForMessage(
    val value: Long
)
