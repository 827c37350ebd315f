/*
 * Serializable image record holding integer width and height plus a URL, all required.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class AdImage(val width: Int, val height: Int, val url: String)
