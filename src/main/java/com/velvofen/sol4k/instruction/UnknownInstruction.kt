/*
 * Holds an instruction whose program or layout is not recognised, keeping its raw data, account
 * metas and program id as given.
 */
package com.velvofen.sol4k.instruction

import org.sol4k.AccountMeta
import org.sol4k.PublicKey
import org.sol4k.instruction.Instruction

data class UnknownInstruction(
    override val data: ByteArray,
    override val keys: List<AccountMeta>,
    override val programId: PublicKey,
) : Instruction {
    /**
     * A data class would compare the ByteArray by reference, so data is compared here by content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UnknownInstruction

        if (!data.contentEquals(other.data)) return false
        if (keys != other.keys) return false
        if (programId != other.programId) return false

        return true
    }

    /**
     * Data is hashed by content, matching equals.
     */
    override fun hashCode(): Int {
        var result = data.contentHashCode()
        result = 31 * result + keys.hashCode()
        result = 31 * result + programId.hashCode()
        return result
    }
}
