package com.velvofen.sol4k.rpc

import kotlinx.serialization.Serializable

/**
 * Without the null default, decoding throws when the value key is missing.
 */
@Serializable
data class GetAccountInfoResponse(
    // optional field; null when absent from the response.
    val value: GetAccountInfoValue? = null,
)
