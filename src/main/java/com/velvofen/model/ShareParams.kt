/*
 * Serializable URI and title, where text puts the URI on the first line and the title on the
 * second.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class ShareParams(
    val uri: String,
    val title: String,
){
    val text: String get() = "$uri\n$title"
}
