package com.velvofen.model

import com.velvofen.util.WalletUtil
import org.nornetra.Base58

fun AccountsData.addAccount(seedNumber: Int): Pair<AccountsData, Account> {
    val indexes = accounts.filter { it.seedNumber == seedNumber }.mapNotNull { it.derivationIndex }
    var index = 0
    // Picks the lowest unused index for this seed: existing indexes 0, 1, 3 give 2.
    while (indexes.contains(index)) {
        index++
    }
    val account = Account(
        Base58.encode(
            WalletUtil.importMnemonic(seeds.first { it.number == seedNumber }.mnemonic, index).secret
        ),
        null,
        seedNumber,
        index,
    )
    return Pair(copy(accounts = accounts + account), account)
}

/**
 * Changes the matching account in place and returns this, not a copy; throws if no key matches.
 */
fun AccountsData.setAccountName(publicKey: String, name: String): AccountsData {
    accounts.first { WalletUtil.importPrivateKey(it.privateKey).publicKey.toBase58() == publicKey }.name =
        name
    return this
}

fun AccountsData.setActiveAccount(publicKey: String): AccountsData {
    val pk = accounts.first { WalletUtil.importPrivateKey(it.privateKey).publicKey.toBase58() == publicKey }
    return copy(activePrivateKey = pk.privateKey)
}
