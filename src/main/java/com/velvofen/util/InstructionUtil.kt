/*
 * Turns a compiled transaction instruction back into a typed sol4k Instruction. parseInstruction
 * resolves the program id through the message's account table, then picks a parser by program id,
 * data length or first byte. Each parser maps the instruction's account indexes to public keys in
 * a fixed order and decodes amounts with bytesToU64. Anything unmatched becomes an
 * UnknownInstruction carrying the raw data and plain account metas.
 */
package com.velvofen.util

import com.velvofen.sol4k.TransactionMessageFork
import com.velvofen.sol4k.instruction.CompiledInstructionFork
import com.velvofen.sol4k.instruction.CreateAssociatedTokenAccountInstructionFork
import com.velvofen.sol4k.instruction.SplTransferInstructionCheckedFork
import com.velvofen.sol4k.instruction.SplTransferInstructionFork
import com.velvofen.sol4k.instruction.TransferInstructionFork
import com.velvofen.sol4k.instruction.UnknownInstruction
import org.sol4k.AccountMeta
import org.sol4k.Constants
import org.sol4k.instruction.Instruction

object InstructionUtil {
    /**
     * Reads the bytes as a little-endian unsigned integer, placing byte i at bits 8i: bytes 0x10
     * 0x27 followed by zeros give 0x2710 = 10000. Amounts above Long.MAX_VALUE come out negative.
     */
    private fun bytesToU64(bytes: ByteArray): Long {
        var result: Long = 0
        var shift = 0
        for (b in bytes) {
            // Drops possible sign-extended bits
            result = result or ((b.toLong() and 0xFF) shl (shift * 8))
            shift++
        }
        return result
    }
    
    /**
     * Account order follows the instruction: payer, associated account, owner, mint; any further
     * accounts are ignored.
     */
    private fun parseCreateAssociatedTokenAccountInstruction(
        message: TransactionMessageFork,
        instruction: CompiledInstructionFork
    ): CreateAssociatedTokenAccountInstructionFork {
        val payer = message.accounts[instruction.accounts[0]]
        val associatedAccount = message.accounts[instruction.accounts[1]]
        val owner = message.accounts[instruction.accounts[2]]
        val mint = message.accounts[instruction.accounts[3]]
        return CreateAssociatedTokenAccountInstructionFork(payer, associatedAccount, owner, mint)
    }

    private fun parseSplTransferInstruction(
        message: TransactionMessageFork,
        instruction: CompiledInstructionFork
    ): SplTransferInstructionFork {
        val source = message.accounts[instruction.accounts[0]]
        val destination = message.accounts[instruction.accounts[1]]
        val owner = message.accounts[instruction.accounts[2]]
        // Byte 0 is the token instruction tag, so bytes 1 through 8 hold the amount.
        val amount = bytesToU64(instruction.data.sliceArray(1..8))
        return SplTransferInstructionFork(source, destination, owner, amount)
    }

    private fun parseSplTransferInstructionChecked(
        message: TransactionMessageFork,
        instruction: CompiledInstructionFork
    ): SplTransferInstructionCheckedFork {
        val source = message.accounts[instruction.accounts[0]]
        val mint = message.accounts[instruction.accounts[1]]
        // In the checked form the mint sits second among the accounts.
        val destination = message.accounts[instruction.accounts[2]]
        val owner = message.accounts[instruction.accounts[3]]
        val amount = bytesToU64(instruction.data.sliceArray(1..8))
        // The decimals byte follows the 8-byte amount.
        val decimals = instruction.data[9]
        // The constructor takes destination before mint, unlike the instruction's account order.
        return SplTransferInstructionCheckedFork(source, destination, mint, owner, amount, decimals)
    }

    private fun parseTransferInstruction(
        message: TransactionMessageFork,
        instruction: CompiledInstructionFork
    ): TransferInstructionFork {
        val from = message.accounts[instruction.accounts[0]]
        val to = message.accounts[instruction.accounts[1]]
        // Only the System Program's transfer (index 2) arrives here, so the 4-byte index is skipped.
        val lamports = bytesToU64(instruction.data.sliceArray(4..11))
        return TransferInstructionFork(from, to, lamports)
    }

    fun parseInstruction(
        message: TransactionMessageFork,
        instruction: CompiledInstructionFork
    ): Instruction {
        val programId = message.accounts[instruction.programIdIndex]

        return when {
            // The size check guarantees bytes 4..11 exist for parseTransferInstruction; only the
            // first byte of the 4-byte index is compared.
            programId == Constants.SYSTEM_PROGRAM && instruction.data.size == 12 && instruction.data[0].toInt() == 2 -> parseTransferInstruction(message, instruction)
            // Token tags 3 and 12 are not length-checked, so data shorter than the parser's slices
            // throws; empty data throws on data[0].
            programId == Constants.TOKEN_PROGRAM_ID && instruction.data[0].toInt() == 3 -> parseSplTransferInstruction(message, instruction)
            programId == Constants.TOKEN_PROGRAM_ID && instruction.data[0].toInt() == 12 -> parseSplTransferInstructionChecked(message, instruction)
            // Associated token account creation is recognised only when the data is empty.
            programId == Constants.ASSOCIATED_TOKEN_PROGRAM_ID && instruction.data.isEmpty() -> parseCreateAssociatedTokenAccountInstruction(message, instruction)
            else -> UnknownInstruction(instruction.data, instruction.accounts.map { AccountMeta(message.accounts[it]) }, programId)
        }
    }
}
