/*
 * Wraps a serializable map of integers, exposing its values as raw bytes.
 */
package com.velvofen.model

import com.velvofen.util.ext.formatData
import kotlinx.serialization.Serializable

@Serializable
data class Message(
    val message: Map<String, Int>
) {
    /**
     * Keeps only each value's low byte, in the map's iteration order.
     */
    val messageBytes get() = message.map { (_, v) -> v.toByte() }.toByteArray()
    val messageString get() = message.formatData()
}
