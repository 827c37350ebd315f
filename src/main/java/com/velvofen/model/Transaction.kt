/*
 * Turns the map's Int values into bytes and encodes them as a string.
 */
package com.velvofen.model

import com.velvofen.util.ext.encodeToString
import kotlinx.serialization.Serializable

@Serializable
data class Transaction(
        val transaction: Map<String, Int>
) {

    /**
     * Keys are dropped and byte order follows map iteration; toByte keeps only the low eight bits,
     * so 256 becomes 0.
     */
    private val transactionBytes: ByteArray
        get() = transaction.map { it.value.toByte() }.toByteArray()

    val transactionBase64: String
        get() = transactionBytes.encodeToString()

}
