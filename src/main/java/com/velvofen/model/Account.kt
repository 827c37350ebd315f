/*
 * Serializable account record holding a private key, a renamable name and optional derivation
 * numbers.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class Account(
    val privateKey: String,
    var name: String?,

    val seedNumber: Int?,
    val derivationIndex: Int?
)
