package com.velvofen.sol4k

import org.p2p.solanaj.utils.bip32.wallet.DerivableType
import org.p2p.solanaj.utils.bip32.wallet.HdKeyGenerator
import org.p2p.solanaj.utils.bip32.wallet.SolanaCoin

/**
 * solanaj's SolanaBip44 with the account level taken from [account] instead of a fixed 0: BIP44
 * gives m/44'/501'/account', BIP44CHANGE gives m/44'/501'/account'/0'. Every level is hardened,
 * as ed25519 derivation requires.
 */
class SolanaBip44Fork(private val account: Int) {
    private val hdKeyGenerator = HdKeyGenerator()
    private val solanaCoin = SolanaCoin()

    /**
     * Returns the 32-byte private key of the derived path.
     */
    fun getPrivateKeyFromSeed(seed: ByteArray, type: DerivableType): ByteArray? {
        val hardened = solanaCoin.alwaysHardened
        val master = hdKeyGenerator.getAddressFromSeed(seed, solanaCoin)
        val purpose = hdKeyGenerator.getAddress(master, solanaCoin.purpose, hardened)
        val coinType = hdKeyGenerator.getAddress(purpose, solanaCoin.coinType, hardened)
        val accountAddress = hdKeyGenerator.getAddress(coinType, account.toLong(), hardened)
        return when (type) {
            DerivableType.BIP44 -> accountAddress.privateKey.privateKey
            DerivableType.BIP44CHANGE ->
                hdKeyGenerator.getAddress(accountAddress, CHANGE, hardened).privateKey.privateKey
        }
    }

    private companion object {
        const val CHANGE = 0L
    }
}
