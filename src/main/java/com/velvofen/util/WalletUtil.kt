/*
 * Creates and restores Solana keypairs: a new 12-word mnemonic from random entropy, a keypair
 * derived from a mnemonic at an account index, or one decoded from a Base58 secret key.
 */
package com.velvofen.util

import com.velvofen.sol4k.SolanaBip44Fork
import java.security.SecureRandom
import org.bitcoinj.crypto.MnemonicCode
import org.p2p.solanaj.utils.bip32.wallet.DerivableType
import org.sol4k.Base58
import org.sol4k.Keypair

object WalletUtil {
    fun generateMnemonic(): String {
        // 16 bytes of entropy give a 12-word BIP39 phrase.
        val entropy = ByteArray(128 / 8)
        SecureRandom().nextBytes(entropy)
        val words = MnemonicCode.INSTANCE.toMnemonic(entropy)
        val mnemonic = StringBuilder()
        for (word in words) {
            mnemonic.append(word).append(' ')
        }
        return mnemonic.toString().trim()
    }

    fun importMnemonic(mnemonic: String, index: Int = 0) = Keypair.fromSecretKey(
        SolanaBip44Fork(index).getPrivateKeyFromSeed(
            MnemonicCode.toSeed(mnemonic.split(' '), ""), DerivableType.BIP44CHANGE
        )!!
    )

    fun importPrivateKey(privateKey: String) = Keypair.fromSecretKey(Base58.decode(privateKey))
}
