/*
 * Pairs an integer number with a mnemonic string as one serializable value.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class Seed(val number: Int, val mnemonic: String)
