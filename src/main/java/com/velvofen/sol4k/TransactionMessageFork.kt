/*
 * Holds a decoded Solana message and converts it to and from wire bytes. deserialize consumes the
 * input from the front through local take and takeLength helpers, so fields must be read in wire
 * order. serialize appends the same fields in the same order. withNewBlockhash copies the message
 * with a different blockhash, which can then be serialized again.
 */
package com.velvofen.sol4k

import com.velvofen.sol4k.instruction.CompiledInstructionFork
import org.sol4k.Base58
import org.sol4k.Binary
import org.sol4k.Constants
import org.sol4k.PublicKey

/**
 * A legacy or v0 Solana message with every part readable. accounts holds only the keys written
 * in the message; v0 keys loaded from lookup tables are not resolved here.
 */
data class TransactionMessageFork(
    val version: MessageVersion,
    val header: MessageHeader,
    val accounts: List<PublicKey>,
    val recentBlockhash: String,
    val instructions: List<CompiledInstructionFork>,
    val addressLookupTables: List<CompiledAddressLookupTableFork>
) {
    /**
     * Legacy messages have no prefix byte and no lookup-table section; V0 has both.
     */
    enum class MessageVersion { Legacy, V0 }

    /**
     * Only the blockhash changes; the lists are shared with this instance, since a data class copy
     * is shallow.
     */
    fun withNewBlockhash(blockhash: String): TransactionMessageFork = copy(recentBlockhash = blockhash)

    /**
     * The wire form: a v0 message starts with the prefix 0x80, then header, keys, blockhash and
     * instructions; v0 ends with the lookup tables. Lengths are compact-u16.
     */
    fun serialize(): ByteArray {
        // Each += allocates a new array holding all bytes so far.
        var bytes = byteArrayOf()
        if (version == MessageVersion.V0) bytes += VERSION_PREFIX.toByte()
        // toByte keeps the low 8 bits, so a count of 256 would be written as 0.
        bytes += byteArrayOf(
            header.numRequireSignatures.toByte(),
            header.numReadonlySignedAccounts.toByte(),
            header.numReadonlyUnsignedAccounts.toByte(),
        )
        // encodeLength writes compact-u16, 7 bits per byte with the high bit meaning more follows:
        // 3 accounts is the single byte 0x03, while 200 is 0xC8 0x01.
        bytes += Binary.encodeLength(accounts.size)
        accounts.forEach { bytes += it.bytes() }
        // deserialize reads back exactly PUBLIC_KEY_LENGTH bytes here, so a round trip needs the
        // base58 blockhash to decode to that many bytes.
        bytes += Base58.decode(recentBlockhash)
        bytes += Binary.encodeLength(instructions.size)
        instructions.forEach { instruction ->
            bytes += instruction.programIdIndex.toByte()
            bytes += Binary.encodeLength(instruction.accounts.size)
            // Account indexes are one byte each, after their count.
            bytes += instruction.accounts.map { it.toByte() }.toByteArray()
            bytes += Binary.encodeLength(instruction.data.size)
            bytes += instruction.data
        }
        if (version == MessageVersion.V0) {
            bytes += Binary.encodeLength(addressLookupTables.size)
            addressLookupTables.forEach { table ->
                bytes += table.publicKey.bytes()
                bytes += Binary.encodeLength(table.writableIndexes.size)
                // The index arrays are already bytes and go in unchanged after their counts.
                bytes += table.writableIndexes
                bytes += Binary.encodeLength(table.readonlyIndexes.size)
                bytes += table.readonlyIndexes
            }
        }
        return bytes
    }

    companion object {
        /**
         * The high bit marks a versioned message; the low 7 bits carry the version number.
         */
        private const val VERSION_PREFIX = 0x80

        /**
         * Reads what serialize writes. A first byte with the high bit set marks a versioned
         * message; only version 0 is known, others throw.
         */
        fun deserialize(input: ByteArray): TransactionMessageFork {
            // data is the unread rest; each take replaces it with a shorter copy.
            var data = input
            fun take(count: Int): ByteArray {
                // require throws IllegalArgumentException when fewer bytes remain than asked for.
                require(count <= data.size) { "message ends too early" }
                return data.copyOfRange(0, count).also { data = data.copyOfRange(count, data.size) }
            }

            // decodeLength returns the length and the bytes after it; those bytes become the new
            // data.
            fun takeLength(): Int = Binary.decodeLength(data).also { data = it.bytes }.length

            // first() throws NoSuchElementException on empty input; and 0xFF turns the signed byte
            // into 0..255, so 0x80 reads as 128 rather than -128.
            val prefix = data.first().toInt() and 0xFF
            // Example: a first byte of 0x80 gives number 0 and V0, while 0x81 gives 1 and throws.
            // A first byte below 0x80 is left in place and read next as the signer count.
            val version = if (prefix and VERSION_PREFIX != 0) {
                val number = prefix and 0x7F
                require(number == 0) { "unsupported message version $number" }
                take(1)
                MessageVersion.V0
            } else {
                MessageVersion.Legacy
            }

            // The three bytes are destructured in header order, each widened to 0..255.
            val (required, readonlySigned, readonlyUnsigned) = take(3).map { it.toInt() and 0xFF }
            val header = MessageHeader(required, readonlySigned, readonlyUnsigned)

            // The count comes first, then each key as PUBLIC_KEY_LENGTH bytes.
            val accounts = List(takeLength()) { PublicKey(take(Constants.PUBLIC_KEY_LENGTH)) }

            val recentBlockhash = Base58.encode(take(Constants.PUBLIC_KEY_LENGTH))

            // Per instruction: a program index byte, the account index count and bytes, then the
            // data length and data.
            val instructions = List(takeLength()) {
                val programIdIndex = take(1)[0].toInt() and 0xFF
                // takeLength runs before take, so the count is consumed before the index bytes it
                // counts.
                val accountIndexes = take(takeLength()).map { it.toInt() and 0xFF }
                val instructionData = take(takeLength())
                CompiledInstructionFork(instructionData, accountIndexes, programIdIndex)
            }

            // Legacy input has no table section, and in both versions any bytes left after the
            // last section are ignored.
            val addressLookupTables = if (version == MessageVersion.V0) {
                List(takeLength()) {
                    val key = PublicKey(take(Constants.PUBLIC_KEY_LENGTH))
                    val writableIndexes = take(takeLength())
                    val readonlyIndexes = take(takeLength())
                    CompiledAddressLookupTableFork(key, writableIndexes, readonlyIndexes)
                }
            } else {
                listOf()
            }

            return TransactionMessageFork(
                version, header, accounts, recentBlockhash, instructions, addressLookupTables
            )
        }
    }
}
