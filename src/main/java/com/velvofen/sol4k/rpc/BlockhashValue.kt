/*
 * Holds a blockhash with its last valid block height, serializable with kotlinx.serialization.
 */
package com.velvofen.sol4k.rpc

import kotlinx.serialization.Serializable

@Serializable
data class BlockhashValue(
    val blockhash: String,
    val lastValidBlockHeight: Long,
)
