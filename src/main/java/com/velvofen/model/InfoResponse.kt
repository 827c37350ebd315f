/*
 * Serializable payload holding a nullable tg_id number and a nullable wallet string.
 */
package com.velvofen.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InfoResponse(
    @SerialName("tg_id") val tgId: Long?,
    val wallet: String?,
)
