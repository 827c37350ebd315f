/*
 * Serializable value pairing a type string with a URL; kotlinx decoding requires both fields.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class AdBeacon(val type: String, val url: String)
