/*
 * Holds a table key with byte arrays of writable and readonly indexes, and overrides equality so
 * the arrays compare by content.
 */
package com.velvofen.sol4k

import org.sol4k.PublicKey

data class CompiledAddressLookupTableFork(
    val publicKey: PublicKey,
    val writableIndexes: ByteArray,
    val readonlyIndexes: ByteArray
) {
    /**
     * Default data-class equality compares arrays by reference, so two copies with equal bytes
     * would not be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CompiledAddressLookupTableFork
        if (publicKey != other.publicKey) return false
        if (!writableIndexes.contentEquals(other.writableIndexes)) return false
        if (!readonlyIndexes.contentEquals(other.readonlyIndexes)) return false
        return true
    }

    /**
     * Combines the hashes with the multiply-by-31 scheme, using content hashes so that equal
     * objects hash alike.
     */
    override fun hashCode(): Int {
        var result = publicKey.hashCode()
        result = 31 * result + writableIndexes.contentHashCode()
        result = 31 * result + readonlyIndexes.contentHashCode()
        return result
    }
}
