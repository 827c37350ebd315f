package com.velvofen.sol4k.instruction

import org.sol4k.AccountMeta
import org.sol4k.Constants
import org.sol4k.PublicKey
import org.sol4k.instruction.Instruction

/**
 * Associated token program Create: the payer funds the new token account of owner for mint.
 */
data class CreateAssociatedTokenAccountInstructionFork(
    val payer: PublicKey,
    val associatedToken: PublicKey,
    val owner: PublicKey,
    val mint: PublicKey
) : Instruction {
    override val keys: List<AccountMeta> = listOf(
        AccountMeta(payer, true, true),
        AccountMeta(associatedToken, false, true),
        AccountMeta(owner, false, false),
        AccountMeta(mint, false, false),
        AccountMeta(Constants.SYSTEM_PROGRAM, false, false),
        AccountMeta(Constants.TOKEN_PROGRAM_ID, false, false),
    )

    override val programId: PublicKey = Constants.ASSOCIATED_TOKEN_PROGRAM_ID

    /**
     * Create carries no data; an empty payload is how the parser tells it apart.
     */
    override val data: ByteArray
        get() = byteArrayOf()
}
