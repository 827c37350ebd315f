package com.velvofen.sol4k.instruction

import org.sol4k.AccountMeta
import org.sol4k.Binary
import org.sol4k.Constants
import org.sol4k.PublicKey
import org.sol4k.instruction.Instruction

/**
 * Token program TransferChecked: like Transfer, but names the mint and its decimals so the
 * program can check them.
 */
class SplTransferInstructionCheckedFork(
    val from: PublicKey,
    val to: PublicKey,
    val mint: PublicKey,
    val owner: PublicKey,
    val amount: Long,
    decimals: Byte
) : Instruction {
    /**
     * The data carries decimals as one unsigned byte.
     */
    val decimals: Int = decimals.toInt() and 0xFF

    /**
     * The mint sits between source and destination in the account list.
     */
    override val keys: List<AccountMeta> = listOf(
        AccountMeta(from, false, true),
        AccountMeta(mint, false, false),
        AccountMeta(to, false, true),
        AccountMeta(owner, true, false),
    )

    override val programId: PublicKey = Constants.TOKEN_PROGRAM_ID

    /**
     * Tag 12, the 8-byte little-endian amount, then decimals, 10 bytes in all.
     */
    override val data: ByteArray
        get() = byteArrayOf(12) + Binary.int64(amount) + decimals.toByte()
}
