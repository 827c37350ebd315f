/*
 * Describes a System Program transfer of lamports as a sol4k Instruction, giving its account list,
 * program id and encoded data.
 */
package com.velvofen.sol4k.instruction

import org.sol4k.AccountMeta
import org.sol4k.Binary
import org.sol4k.Constants
import org.sol4k.PublicKey
import org.sol4k.instruction.Instruction

data class TransferInstructionFork(
    val from: PublicKey,
    val to: PublicKey,
    val lamports: Long
) : Instruction {
    /**
     * The sender signs and both balances change, so both accounts are writable.
     */
    override val keys: List<AccountMeta> = listOf(
        AccountMeta(from, true, true),
        AccountMeta(to, false, true)
    )

    override val programId: PublicKey = Constants.SYSTEM_PROGRAM

    /**
     * Rebuilt on each read as a 4-byte index then the 8-byte amount, 12 bytes in all, which is the
     * length InstructionUtil checks for.
     */
    override val data: ByteArray
        get() {
            // instruction index 2 in the System Program
            return Binary.uint32(2) + Binary.int64(lamports)
        }
}
