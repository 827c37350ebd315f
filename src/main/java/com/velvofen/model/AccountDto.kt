/*
 * Serializable account record: public key, name, and an optional seed number and derivation index.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class AccountDto(
    val publicKey: String,
    val name: String,
    val seedNumber: Int?,
    val derivationIndex: Int?
)
