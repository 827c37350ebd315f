/*
 * Builds a transaction's web address by appending its id unescaped.
 */
package com.velvofen.util.ext

fun explorerUrl(transaction: String) = "https://solscan.io/tx/$transaction"
