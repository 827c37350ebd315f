package com.velvofen.model

import kotlinx.serialization.Serializable

/**
 * Both templates take the same four arguments in order; only tag placement differs.
 */
private const val TEMPLATE_V1: String = "#solx_wallet_transaction\n\n%s (%s) has been transferred via SolX Wallet!\n\nTx: %s\n\nMeta: %s"

private const val TEMPLATE_V2: String = "%s (%s) has been transferred via SolX Wallet!\n\n#solx_wallet_transaction\n\nTx: %s\n\nMeta: %s"

private const val PREFIX_TX = "Tx:"
private const val PREFIX_META = "Meta:"

private const val TAG: String = "#solx_wallet_transaction"

/**
 * The first input of a solana:mobileEvent, decoded as is: {"type": "TRANSFER_START" or
 * "TRANSFER_END", "payload": {"transactionSignature", "amountValue", "amountInUsdValue"}}. The
 * same JSON is kept in the bot store under the signature.
 */
@Serializable
data class Transfer(
    val type: Type,
    val payload: Payload
) {

    /**
     * A started transfer is polled until its transaction is final; an ended one is sent at once.
     */
    @Serializable
    enum class Type {
        TRANSFER_START,
        TRANSFER_END
    }

    /**
     * The amounts are display text, shown as they come.
     */
    @Serializable
    data class Payload(
        val transactionSignature: String,
        val amountValue: String,
        val amountInUsdValue: String
    )
}
