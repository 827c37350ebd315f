package com.velvofen.sol4k.instruction

/**
 * One instruction as a message stores it: the program and the accounts are indexes into the
 * message's account keys, one byte each.
 */
data class CompiledInstructionFork(
    val data: ByteArray,
    val accounts: List<Int>,
    val programIdIndex: Int
) {
    /**
     * Array properties would compare by identity, so contents are compared explicitly.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CompiledInstructionFork
        if (!data.contentEquals(other.data)) return false
        if (accounts != other.accounts) return false
        if (programIdIndex != other.programIdIndex) return false
        return true
    }

    override fun hashCode(): Int {
        var result = data.contentHashCode()
        result = 31 * result + accounts.hashCode()
        result = 31 * result + programIdIndex
        return result
    }
}
