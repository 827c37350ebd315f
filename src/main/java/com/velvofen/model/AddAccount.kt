/*
 * Serializable wrapper around one integer seedNumber, which kotlinx decoding requires since it has
 * no default.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class AddAccount(val seedNumber: Int)
