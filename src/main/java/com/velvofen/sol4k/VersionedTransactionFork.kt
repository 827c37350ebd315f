package com.velvofen.sol4k

import java.util.Base64
import org.sol4k.Base58
import org.sol4k.Binary
import org.sol4k.Constants

/**
 * A signed or unsigned transaction: compact-u16 count of 64-byte signatures, then the message.
 * Signatures are kept as Base58 text; an all-zero one stands for a missing signature.
 */
class VersionedTransactionFork(
    val message: TransactionMessageFork,
    val signatures: List<String>
) {
    companion object {
        /**
         * Decodes standard Base64 with padding, the form clients send transactions in.
         */
        fun from(base64: String): VersionedTransactionFork {
            val decoded = Binary.decodeLength(Base64.getDecoder().decode(base64))
            var bytes = decoded.bytes
            val signatures = List(decoded.length) {
                Base58.encode(bytes.copyOfRange(0, Constants.SIGNATURE_LENGTH)).also {
                    bytes = bytes.copyOfRange(Constants.SIGNATURE_LENGTH, bytes.size)
                }
            }
            return VersionedTransactionFork(TransactionMessageFork.deserialize(bytes), signatures)
        }
    }
}
