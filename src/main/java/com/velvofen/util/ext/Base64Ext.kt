/*
 * Encodes bytes as standard Base64 text with padding and no line breaks.
 */
package com.velvofen.util.ext

fun ByteArray.encodeToString(): String =
    java.util.Base64
        .getEncoder()
        .encodeToString(this)
