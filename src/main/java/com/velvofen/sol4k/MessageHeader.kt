package com.velvofen.sol4k

/**
 * The three counts that open a message: signers, read-only signers and read-only non-signers.
 * The account keys are ordered to match: writable signers, read-only signers, writable others,
 * read-only others.
 */
data class MessageHeader(
    val numRequireSignatures: Int,
    val numReadonlySignedAccounts: Int,
    val numReadonlyUnsignedAccounts: Int
)
