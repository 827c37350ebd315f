package com.velvofen.model

/**
 * Both templates take the same four arguments in order; only tag placement differs.
 */
private const val TEMPLATE_V1: String = "#solx_wallet_transaction\n\n%s (%s) has been transferred via SolX Wallet!\n\nTx: %s\n\nMeta: %s"

private const val TEMPLATE_V2: String = "%s (%s) has been transferred via SolX Wallet!\n\n#solx_wallet_transaction\n\nTx: %s\n\nMeta: %s"

private const val PREFIX_TX = "Tx:"
private const val PREFIX_META = "Meta:"

private const val TAG: String = "#solx_wallet_transaction"
