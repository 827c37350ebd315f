package com.velvofen.model

import kotlinx.serialization.Serializable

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
