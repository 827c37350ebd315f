/*
 * Wraps a list of DappDto entries for kotlinx serialization.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class DappsResponse(
    val items: List<DappDto>
)
