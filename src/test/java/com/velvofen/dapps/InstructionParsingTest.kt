/*
 * Builds Solana messages with sol4k, wraps them as the page's signTransaction request and checks
 * what ConfirmInputHelper makes of them: the advanced view's instruction entries and the base64
 * message used for the fee. message makes the legacy or v0 form from one builder.
 * transactionInputs puts one zero signature in front and writes each byte as an index-to-number
 * entry from 0 to 255. The first test checks the same expectations for both message versions, and
 * the second also calls InstructionUtil.parseInstruction directly on the forked message type.
 */
package com.velvofen.dapps

import com.velvofen.TestHost
import com.velvofen.model.WalletEvent
import com.velvofen.network.globalJson
import com.velvofen.sol4k.TransactionMessageFork
import com.velvofen.presentation.confirm.ConfirmInput.ConfirmTransaction
import com.velvofen.presentation.confirm.ConfirmInput.ConfirmTransaction.AdvancedPayload
import com.velvofen.presentation.confirm.ConfirmInputHelper
import com.velvofen.util.InstructionUtil
import java.util.Base64
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.sol4k.AccountMeta
import org.sol4k.Binary
import org.sol4k.Constants
import org.sol4k.Keypair
import org.sol4k.PublicKey
import org.sol4k.TransactionMessage
import org.sol4k.instruction.BaseInstruction
import org.sol4k.instruction.Instruction
import org.sol4k.instruction.SplTransferInstruction
import org.sol4k.instruction.TransferInstruction

/**
 * An unsigned legacy or v0 message of [instructions] paid by [payer], built with sol4k (whose newMessage makes v0; the
 * legacy form is that without its version prefix and its empty lookup-table list).
 */
internal fun message(payer: PublicKey, instructions: List<Instruction>, v0: Boolean = false): TransactionMessage =
    TransactionMessage.newMessage(payer, "GHtXQBsoZHVnNFa9YevAzFr17DJjgHXk3ycTKD5xD3Zi", instructions)
        .let { if (v0) it else TransactionMessage.deserialize(it.serialize().let { b -> b.copyOfRange(1, b.size - 1) }) }

/** The page's inputs for a transaction request: the wire bytes (one empty signature, the fee payer's) as an index-to-byte map. */
internal fun transactionInputs(message: TransactionMessage): String = (byteArrayOf(1) + ByteArray(64) + message.serialize())
    .withIndex().joinToString(",", "[{\"transaction\":{", "}}]") { "\"${it.index}\":${it.value.toInt() and 0xFF}" }

/** The advanced view's entries and the fee message for transactions from the page, parsed by the sol4k forks. */
@RunWith(RobolectricTestRunner::class)
class InstructionParsingTest {

    /**
     * A fresh random key on each call, so every role in a test has its own account.
     */
    private fun key() = Keypair.generate().publicKey

    @Test
    fun legacyAndV0MessagesListEachInstructionWithItsAmount() {
        TestHost.init()
        val (payer, to, source, mint, owner) = List(5) { key() }
        val account = key()
        val memo = PublicKey("MemoSq4gqABAXKb96qnH8TysNcWxMyWCqXgDLGmfcHr")
        // One of each kind the parser names: a SOL transfer, a raw token instruction 3 with an
        // eight-byte amount, sol4k's token transfer with 6 decimals, an associated token account
        // create, and a memo the parser does not know.
        val instructions = listOf(
            TransferInstruction(payer, to, 1_000_000),
            BaseInstruction(byteArrayOf(3) + Binary.int64(2_500_000), listOf(AccountMeta(source, false, true),
                AccountMeta(to, false, true), AccountMeta(payer, true, false)), Constants.TOKEN_PROGRAM_ID),
            SplTransferInstruction(source, to, mint, payer, 1_500_000, 6),
            // Create as @solana/spl-token builds it, with no data (sol4k's own writes [0], which shows as unknown).
            BaseInstruction(byteArrayOf(), listOf(AccountMeta(payer, true, true), AccountMeta(account, false, true),
                AccountMeta(owner, false, false), AccountMeta(mint, false, false), AccountMeta(Constants.SYSTEM_PROGRAM, false, false),
                AccountMeta(Constants.TOKEN_PROGRAM_ID, false, false)), Constants.ASSOCIATED_TOKEN_PROGRAM_ID),
            BaseInstruction("hi".toByteArray(), emptyList(), memo),
        )
        // In the instructions' order: 1_000_000 lamports is 0.001 SOL, 1_500_000 at 6 decimals is
        // 1.5, and the memo's unknown entry shows its data as hex bytes, "hi" giving 68 69.
        val expected = listOf(
            AdvancedPayload("SOL transfer", mapOf("To" to to.toBase58(), "Amount" to "0.001 SOL")),
            AdvancedPayload("Token transfer", mapOf("To" to to.toBase58(), "Amount" to "2.5")),
            AdvancedPayload("Token transfer", mapOf("To" to to.toBase58(), "Amount" to "1.5")),
            AdvancedPayload("Create token account", mapOf("Payer" to payer.toBase58(), "Account" to account.toBase58(),
                "Owner" to owner.toBase58(), "Mint" to mint.toBase58())),
            AdvancedPayload("Unknown instruction", mapOf("Program ID" to memo.toBase58(), "Data" to "68 69")),
        )
        // Legacy first, then v0, each through the same request path.
        for (v0 in listOf(false, true)) {
            val message = message(payer, instructions, v0)
            // The request is decoded with the app's own JSON settings, as the page's event would
            // be.
            val event = globalJson.decodeFromString(WalletEvent.serializer(),
                """{"id":"1","method":"solana:signTransaction","inputs":${transactionInputs(message)}}""")
            // The cast fails the test if the request is not read as a transaction.
            val input = ConfirmInputHelper.createConfirmInput(payer.toBase58(), event, null) as ConfirmTransaction
            assertEquals(expected, input.advanced)
            // messageBase64 holds the message alone, without the signature count and signature
            // that transactionInputs put in front.
            assertArrayEquals(message.serialize(), Base64.getDecoder().decode(input.messageBase64))
        }
    }

    /** Only the System Program's transfer reads as a SOL transfer; any other instruction is unknown, with its own accounts. */
    @Test
    fun otherSystemInstructionsAreUnknownWithTheirOwnAccounts() {
        TestHost.init()
        val (payer, nonce, to) = List(3) { key() }
        val blockhashes = PublicKey("SysvarRecentB1ockHashes11111111111111111111")
        // System Program instruction 4 written as a little-endian u32, with its three accounts; it
        // is not a transfer, so it must read as unknown.
        val advanceNonce = BaseInstruction(byteArrayOf(4, 0, 0, 0), listOf(AccountMeta(nonce, false, true),
            AccountMeta(blockhashes, false, false), AccountMeta(payer, true, false)), Constants.SYSTEM_PROGRAM)
        // The 5_000-lamport transfer is shown as 0.000005 SOL.
        val message = message(payer, listOf(advanceNonce, TransferInstruction(payer, to, 5_000)))
        val event = globalJson.decodeFromString(WalletEvent.serializer(),
            """{"id":"1","method":"solana:signTransaction","inputs":${transactionInputs(message)}}""")
        val input = ConfirmInputHelper.createConfirmInput(payer.toBase58(), event, null) as ConfirmTransaction
        assertEquals(listOf(
            AdvancedPayload("Unknown instruction", mapOf("Program ID" to Constants.SYSTEM_PROGRAM.toBase58(), "Data" to "04 00 00 00")),
            AdvancedPayload("SOL transfer", mapOf("To" to to.toBase58(), "Amount" to "0.000005 SOL")),
        ), input.advanced)
        // The forked deserializer is used because parseInstruction takes its message type.
        val fork = TransactionMessageFork.deserialize(message.serialize())
        // The keys follow the instruction's own account order, nonce first, not the message's
        // account table, where the fee payer comes first.
        assertEquals(listOf(nonce, blockhashes, payer), InstructionUtil.parseInstruction(fork, fork.instructions[0]).keys.map { it.publicKey })
    }
}
