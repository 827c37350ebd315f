/*
 * Serializable request body that carries a list of Long ids, serialized under the key tg_ids
 * rather than the property name.
 */
package com.velvofen.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserPublicStatusRequest(
    @SerialName("tg_ids") val tgIds: List<Long>,
)
