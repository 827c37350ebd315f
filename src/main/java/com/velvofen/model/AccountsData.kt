package com.velvofen.model

import com.velvofen.util.WalletUtil
import kotlinx.serialization.Serializable
import org.sol4k.Base58

/**
 * nextSeedNumber never fills gaps: seeds 0 and 3 give 4, and no seeds give 0.
 */
@Serializable
data class AccountsData(
    val seeds: List<Seed>,
    val accounts: List<Account>,
    val activePrivateKey: String?,
    val primaryPrivateKey: String?
) {
    private fun getActiveAccount(): Account? {
        // If several accounts share activePrivateKey, the first in list order is the active one.
        return accounts.firstOrNull { it.privateKey == activePrivateKey }
    }

    /**
     * The mnemonic of the seed whose number matches the active account's seed number.
     * Returns null when there is no active account or no such seed.
     */
    val activeMnemonic: String?
        get() {
            val activeAccount = getActiveAccount() ?: return null
            return seeds.firstOrNull { it.number == activeAccount.seedNumber }?.mnemonic
        }

    /**
     * The next unused seed number, i.e. one past the highest existing seed number.
     */
    val nextSeedNumber: Int
        get() = (seeds.maxOfOrNull { it.number } ?: -1) + 1
}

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
    val account = accounts.first { WalletUtil.importPrivateKey(it.privateKey).publicKey.toBase58() == publicKey }
    return copy(activePrivateKey = account.privateKey)
}
