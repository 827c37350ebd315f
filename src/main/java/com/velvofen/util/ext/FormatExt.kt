/*
 * Formats money amounts, SOL balances, byte dumps and wallet addresses into display strings. Both
 * amount formatters start from getUsdFormatter, which uses a dot for decimals, commas for grouping
 * and rounds down.
 */
package com.velvofen.util.ext

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import org.sol4k.Convert

const val SOL = "SOL"

fun String.formatAmount(): String? {
    // Text that is not a number throws NumberFormatException. Stripping the zeros sets the digit
    // count, so "12.500" prints as "12.5".
    val bd = BigDecimal(this).stripTrailingZeros()
    val scale = bd.scale()
    val currencyFormatter = getUsdFormatter().clone() as DecimalFormat
    currencyFormatter.maximumFractionDigits = scale
    currencyFormatter.minimumFractionDigits = scale
    return currencyFormatter.format(bd)
}

fun String.formatAmountUsd(): String {
    // The formatter floors to two digits, so "1234.567" prints as "1,234.56".
    return getUsdFormatter().format(BigDecimal(this))
}

fun Map<String, Int>.formatData(): String {
    // Values are printed in the map's iteration order, for example 10 as "0a". Values above 255
    // take more digits.
    return this.values.joinToString(" ") { value -> value.toString(16).padStart(2, '0') }
}

// Prints the bytes as unsigned values in hexadecimal
@OptIn(ExperimentalUnsignedTypes::class)
fun ByteArray.formatData(): String {
    // Reading the bytes as unsigned makes -1 print as "ff".
    return this.asUByteArray().joinToString(" ") { value -> value.toString(16).padStart(2, '0') }
}

fun formatLamports(lamports: Long): String =
    "${Convert.lamportToSol(lamports.toBigDecimal()).stripTrailingZeros().toPlainString()} $SOL"

fun String.formatWalletAddress(): String {
    // For example, "abcdef" gives "abcd...cdef". A string shorter than four characters makes
    // substring throw, and it is then returned unchanged.
    return runCatching { "${this.substring(0, 4)}...${this.substring(this.length - 4, this.length)}" }
        .getOrDefault(this)
}

private fun getUsdFormatter(): DecimalFormat {
    return DecimalFormat().apply {
        this.roundingMode = RoundingMode.FLOOR
        this.minimumFractionDigits = 2
        this.maximumFractionDigits = 2
        this.isGroupingUsed = true
        decimalFormatSymbols = decimalFormatSymbols.apply {
            decimalSeparator = '.'
            groupingSeparator = ','
        }
    }
}
