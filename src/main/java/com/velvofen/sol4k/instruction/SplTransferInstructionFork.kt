package com.velvofen.sol4k.instruction

import org.sol4k.AccountMeta
import org.sol4k.Binary
import org.sol4k.Constants
import org.sol4k.PublicKey
import org.sol4k.instruction.Instruction

/**
 * Token program Transfer: moves raw token units between two token accounts of the same mint.
 */
data class SplTransferInstructionFork(
    val from: PublicKey,
    val to: PublicKey,
    val owner: PublicKey,
    val amount: Long
) : Instruction {
    /**
     * Source and destination are written; the owner of the source signs.
     */
    override val keys: List<AccountMeta> = listOf(
        AccountMeta(from, false, true),
        AccountMeta(to, false, true),
        AccountMeta(owner, true, false),
    )

    override val programId: PublicKey = Constants.TOKEN_PROGRAM_ID

    /**
     * Tag 3 then the 8-byte little-endian amount, 9 bytes in all.
     */
    override val data: ByteArray
        get() = byteArrayOf(3) + Binary.int64(amount)
}
