package com.velvofen.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray

/**
 * Opt-in is needed because EncodeDefault is experimental; params is positional, so element order
 * matters.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class HeliusRPCRequest(
    // Always written out, even when left at its default
    @EncodeDefault
    val jsonrpc: String = "2.0",
    val id: String,
    val method: String,
    val params: JsonArray
)
