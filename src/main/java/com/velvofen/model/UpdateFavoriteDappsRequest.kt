/*
 * Serializable request body that wraps a list of dapp strings, serialized under the key dapps.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateFavoriteDappsRequest(
    val dapps: List<String>,
)
