/*
 * Serializable response with a status string and nested details mapping Long keys to Boolean
 * flags.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class UserPublicStatusResponse(val status: String, val details: Details) {
    @Serializable
    data class Details(
        val statuses: Map<Long, Boolean>
    )
}
