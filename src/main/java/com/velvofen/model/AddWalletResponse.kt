/*
 * Serializable model holding a wallet string and an optional nickname.
 */
package com.velvofen.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nickname is stored under the serialized key tg_nickname and may be null.
 */
@Serializable
data class AddWalletResponse(
    val wallet: String,
    @SerialName("tg_nickname") val nickname: String?
)
