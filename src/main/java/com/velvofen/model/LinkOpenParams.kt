/*
 * Serializable parameter object carrying one url string, encoded under the key url.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class LinkOpenParams(val url: String)
