/*
 * Stores wallet accounts and seed mnemonics as JSON in encrypted preferences, and keeps a backend
 * auth token matched to a primary key. Getting a token and registering a wallet follow the same
 * steps: fetch a proof payload, sign its UTF-8 bytes with the keypair, then send the Base58
 * signature with the public key. The import, add and remove methods first build a new AccountsData
 * and make their requests, then save the token and data. If a request fails, getOrThrow throws
 * before anything is stored. Every read of accountsData decodes the stored JSON again; nothing is
 * cached.
 */
package com.velvofen.repository.internal

import android.content.Context
import androidx.core.content.edit
import com.velvofen.model.Account
import com.velvofen.model.AccountDto
import com.velvofen.model.AccountsData
import com.velvofen.model.CheckProofRequest
import com.velvofen.model.Seed
import com.velvofen.model.addAccount
import com.velvofen.model.setAccountName
import com.velvofen.model.setActiveAccount
import com.velvofen.network.NetworkSource
import com.velvofen.network.WalletAuthApi
import com.velvofen.network.globalJson
import com.velvofen.network.provideWalletAuthApi
import com.velvofen.util.WalletUtil
import com.velvofen.util.ext.encryptedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.sol4k.Base58
import org.sol4k.Keypair

/**
 * The token and the account data share one preferences file, so clear() removes both.
 */
internal class WalletAuthRepository(context: Context) : NetworkSource {

    internal val api: WalletAuthApi by lazy { provideWalletAuthApi() }

    /**
     * Created on first access rather than when the repository is constructed.
     */
    private val prefs by lazy { context.encryptedPreferences(name = "auth_v1") }

    /**
     * Only the public token() takes this lock. The import, add and remove methods call the private
     * overload, so the lock does not serialize them.
     */
    private val mutex = Mutex()

    /**
     * Decoded again on every access. If the key is missing or decoding throws, this returns empty
     * data with no seeds, accounts or keys. Methods that read it several times can see different
     * values if a write happens in between.
     */
    private val accountsData: AccountsData
        get() = runCatching {
            globalJson.decodeFromString(
                AccountsData.serializer(),
                prefs.getString(KEY_ACCOUNTS_DATA, null) ?: "",
            )
        }.getOrNull() ?: AccountsData(
            seeds = listOf(),
            accounts = listOf(),
            activePrivateKey = null,
            primaryPrivateKey = null,
        )

    /**
     * Assigning null stores null under the key, so the getter then returns null.
     */
    internal var token: String?
        get() = prefs.getString(KEY_TOKEN, null)
        set(value) = prefs.edit { putString(KEY_TOKEN, value) }

    /**
     * Replaces the whole stored value, so callers pass a complete AccountsData. The edit is
     * applied rather than committed, so the disk write finishes in the background.
     */
    private fun setAccountsData(value: AccountsData) = prefs.edit {
        putString(KEY_ACCOUNTS_DATA, globalJson.encodeToString(AccountsData.serializer(), value))
    }

    internal fun signature(bytes: ByteArray): String {
        return Base58.encode(bytes)
    }

    /**
     * Returns the stored token unless update is true or no keypair is given. For example,
     * token(kp) with a stored token returns it without a request, and token(kp, update = true)
     * fetches a new token and stores it. token() signs with a fresh random keypair and returns
     * that token without storing it.
     */
    suspend fun token(
        keypair: Keypair? = null,
        update: Boolean = false,
    ): Result<String> {
        // The lock is held for the whole call, so two concurrent callers cannot both fetch a token
        // and overwrite each other.
        mutex.withLock {
            return withContext(Dispatchers.IO) {
                runCatching {
                    // Without a keypair a throwaway one is used and its token is not stored
                    val isTempKeypair = keypair == null
                    val actualKeypair = keypair ?: Keypair.generate()
                    (token?.takeIf { !update && !isTempKeypair }
                        ?: token(actualKeypair).getOrThrow().also { if (!isTempKeypair) token = it })
                }
            }
        }
    }

    /**
     * Makes two requests in order: fetch the payload, then call checkProof with this keypair's
     * signature over it. A failure in either step becomes a failed Result.
     */
    private suspend fun token(keypair: Keypair): Result<String> {
        return withContext(Dispatchers.IO) {
            runCatching {
                val payloadToSign = runRequest { api.generateProofPayload() }.getOrThrow().payload
                val signature = walletSign(keypair, payloadToSign)

                runRequest {
                    api.checkProof(
                        tgAuthorization = signatureFragment ?: "",
                        request = CheckProofRequest(
                            address = keypair.publicKey.toBase58(),
                            payload = payloadToSign,
                            signature = signature(signature),
                        )
                    )
                }.getOrThrow().token
            }
        }
    }

    /**
     * Uses the same proof steps as token(keypair) but posts to addWallet, and returns the
     * response's wallet field.
     */
    private suspend fun addWallet(keypair: Keypair): Result<String> {
        return withContext(Dispatchers.IO) {
            runCatching {
                val payloadToSign = runRequest { api.generateProofPayload() }.getOrThrow().payload
                val signature = walletSign(keypair, payloadToSign)

                runRequest {
                    api.addWallet(
                        tgAuthorization = signatureFragment ?: "",
                        request = CheckProofRequest(
                            address = keypair.publicKey.toBase58(),
                            payload = payloadToSign,
                            signature = signature(signature),
                        )
                    )
                }.getOrThrow().wallet
            }
        }
    }

    /**
     * Signs the UTF-8 bytes of the payload string as it was received.
     */
    private fun walletSign(keypair: Keypair, message: String): ByteArray {
        return keypair.sign(message.toByteArray(Charsets.UTF_8))
    }

    /**
     * Sent in the x-tg-authorization header of proof requests. Null is sent as an empty string.
     */
    var signatureFragment: String? = null

    /**
     * Derives the next account for the seed number through the model's addAccount and registers it
     * with the backend. The data is saved only after registration succeeds, so a failed request
     * throws and leaves storage unchanged.
     */
    suspend fun addAccount(seed: Int): AccountDto {
        val (data, added) = accountsData.addAccount(seed)

        val addedKeypair = WalletUtil.importPrivateKey(added.privateKey)

        addWallet(addedKeypair).getOrThrow()

        setAccountsData(data)

        // Derives the public key again from the same private key, so it matches addedKeypair's
        // key.
        return AccountDto(
            publicKey = WalletUtil.importPrivateKey(added.privateKey).publicKey.toBase58(),
            name = added.name.orEmpty(),
            seedNumber = added.seedNumber,
            derivationIndex = added.derivationIndex,
        )
    }

    suspend fun clear(): Result<Unit> {
        return withContext(Dispatchers.IO) {
            runCatching {
                prefs.edit { clear() }
            }
        }
    }

    private companion object {

        @Deprecated("")
        const val KEY_TOKEN: String = "token"

        @Deprecated("")
        const val KEY_ACCOUNTS_DATA: String = "accounts_data"

    }

    /**
     * Lists seeded accounts grouped by seed, in seed-list order, each group sorted by
     * derivationIndex, followed by accounts without a seed. For example, seeds [2, 1] give seed
     * 2's accounts, then seed 1's, then the imported private keys. An account whose seedNumber
     * matches no seed is omitted. accountsData is decoded again for each seed.
     */
    val accounts: List<AccountDto> get() {
        return accountsData.seeds.flatMap { seed ->
            accountsData.accounts
                .filter { it.seedNumber == seed.number }
                .map { account ->
                    AccountDto(
                        publicKey = WalletUtil.importPrivateKey(account.privateKey)
                            .publicKey.toBase58(),
                        name = account.name.orEmpty(),
                        seedNumber = account.seedNumber,
                        derivationIndex = account.derivationIndex,
                    )
                }.sortedBy { it.derivationIndex }
        }.plus(
            accountsData.accounts
                .filter { it.seedNumber == null }
                .map { account ->
                    AccountDto(
                        publicKey = WalletUtil.importPrivateKey(account.privateKey)
                            .publicKey.toBase58(),
                        name = account.name.orEmpty(),
                        seedNumber = account.seedNumber,
                        derivationIndex = account.derivationIndex,
                    )
                }.sortedBy { it.derivationIndex })
    }

    val mnemonic: String? get() {
        return accountsData.activeMnemonic
    }

    val privateKey: String? get() {
        return accountsData.activePrivateKey
    }

    /**
     * Derives one account per requested index and skips indexes already imported for this
     * mnemonic. A known mnemonic keeps its seed number; a new one takes nextSeedNumber. For
     * example, if the mnemonic is stored as seed 1 with index 0, indexes [0, 1] add only index 1
     * under seed 1.
     */
    suspend fun importMnemonic(mnemonic: String, derivationIndexes: List<Int>) {
        coroutineScope {
            val existingMnemonicSeed =
                accountsData.seeds.firstOrNull { it.mnemonic == mnemonic }
            // For a new mnemonic, existingMnemonicSeed is null, so the seedNumber check matches no
            // account and this list is empty.
            val existingImportedAccountIndexes =
                accountsData.accounts.filter {
                    it.seedNumber != null
                            && it.seedNumber == existingMnemonicSeed?.number
                }.mapNotNull { it.derivationIndex }
            val newSeedNumber =
                existingMnemonicSeed?.number ?: accountsData.nextSeedNumber
            val newAccounts = derivationIndexes
                .mapNotNull {
                    if (existingImportedAccountIndexes.contains(it)) {
                        null
                    } else {
                        Account(
                            privateKey = Base58.encode(
                                WalletUtil.importMnemonic(mnemonic, it).secret
                            ),
                            name = null,
                            seedNumber = newSeedNumber,
                            derivationIndex = it,
                        )
                    }
                }
            // If the active or primary key is unset, newAccounts.first() is evaluated, and it
            // throws NoSuchElementException when no new account was derived.
            val newData = AccountsData(
                seeds =
                    accountsData.seeds
                        .let {
                            if (existingMnemonicSeed == null) {
                                it + Seed(
                                    number = newSeedNumber,
                                    mnemonic = mnemonic,
                                )
                            } else it
                        },
                accounts =
                    accountsData.accounts + newAccounts,
                activePrivateKey = accountsData.activePrivateKey
                    ?: newAccounts.first().privateKey,
                primaryPrivateKey = accountsData.primaryPrivateKey
                    ?: newAccounts.first().privateKey,
            )
            // Not null here: it is either the stored key or the first new account's key.
            val primaryPrivateKey = newData.primaryPrivateKey!!
            val primaryKeypair = WalletUtil.importPrivateKey(primaryPrivateKey)

            // Gets the primary key's token before registering the other keys. This goes through
            // the private overload, so the mutex is not held.
            val token = token(primaryKeypair).getOrThrow()

            // Registrations run in parallel. awaitAll throws on the first failure, coroutineScope
            // cancels the rest, and nothing is saved.
            newAccounts.filter {
                it.privateKey != primaryPrivateKey // don't add primary wallet to backend
            }.map {
                async {
                    addWallet(WalletUtil.importPrivateKey(it.privateKey)).getOrThrow()
                }
            }.awaitAll()

            this@WalletAuthRepository.token = token
            setAccountsData(newData)
        }
    }

    /**
     * Re-importing a stored key leaves the account list unchanged but still fetches a token. If
     * the key is not primary, it is also registered again.
     */
    suspend fun importPrivateKey(privateKey: String) {

        val existingAccounts = accountsData.accounts

        val accountAlreadyImported = existingAccounts.firstOrNull { it.privateKey == privateKey }

        val newData = AccountsData(
            seeds = accountsData.seeds,
            accounts = if (accountAlreadyImported != null) existingAccounts else {
                existingAccounts + Account(
                    privateKey = privateKey,
                    name = null,
                    seedNumber = null,
                    derivationIndex = null,
                )
            },
            activePrivateKey = accountsData.activePrivateKey ?: privateKey,
            primaryPrivateKey = accountsData.primaryPrivateKey ?: privateKey,
        )
        val primaryPrivateKey = newData.primaryPrivateKey!!
        val primaryKeypair = WalletUtil.importPrivateKey(primaryPrivateKey)

        val token = token(primaryKeypair).getOrThrow()

        // The primary key signs in through checkProof, so only a non-primary key is added as a
        // wallet.
        if (privateKey != primaryPrivateKey) {
            val keypair = WalletUtil.importPrivateKey(privateKey)
            addWallet(keypair).getOrThrow()
        }

        this.token = token
        setAccountsData(newData)
    }

    /**
     * Finds the account by deriving each stored key's public key. Returns null if no account
     * matches or the account's seedNumber matches no seed.
     */
    fun mnemonic(publicKey: String): String? {
        return accountsData
            .accounts
            .firstOrNull {
                WalletUtil.importPrivateKey(it.privateKey).publicKey.toBase58() == publicKey
            }
            ?.let { account ->
                accountsData.seeds
                    .firstOrNull { it.number == account.seedNumber }
                    ?.mnemonic
            }
    }

    /**
     * Throws NoSuchElementException when no stored account has this public key.
     */
    fun privateKey(publicKey: String): String {
        return accountsData
            .accounts.first {
                WalletUtil.importPrivateKey(it.privateKey).publicKey.toBase58() == publicKey
            }.privateKey
    }

    /**
     * Throws NoSuchElementException if no stored account has this public key.
     */
    suspend fun removeAccount(publicKey: String) {
        val removedAccount = accountsData.accounts.first {
            WalletUtil.importPrivateKey(it.privateKey).publicKey.toBase58() == publicKey
        }
        val removedPrivateKey = removedAccount.privateKey
        val existingSeeds = accountsData.seeds
        val existingAccounts = accountsData.accounts.filter { it.privateKey != removedPrivateKey }
        // The replacement is the lowest derivation index under the lowest-numbered seed. If that
        // seed has no accounts left, the first remaining account is used, and null if none remain.
        // For example, with remaining accounts seed1/3, seed1/0 and seed2/0, seed1/0 is chosen.
        val newActiveAccount = existingSeeds.minByOrNull { it.number }?.let { firstSeed ->
            existingAccounts.filter { it.seedNumber == firstSeed.number }
                .minByOrNull { it.derivationIndex!! }
        } ?: existingAccounts.firstOrNull()
        // The active and primary keys are each kept unless they are the removed key; each is then
        // replaced by the same candidate.
        val activePrivateKey = accountsData.activePrivateKey
            ?.takeIf { it != removedPrivateKey }
            ?: newActiveAccount?.privateKey
        val primaryPrivateKey = accountsData.primaryPrivateKey
            ?.takeIf { it != removedPrivateKey }
            ?: newActiveAccount?.privateKey
        val newData = AccountsData(
            seeds = existingSeeds,
            accounts = existingAccounts,
            activePrivateKey = activePrivateKey,
            primaryPrivateKey = primaryPrivateKey,
        )
        val newPrimaryPrivateKey = newData.primaryPrivateKey
        // Fetches a new token only when the primary key changed to a non-null key. Removing the
        // last account leaves the old stored token in place.
        if (accountsData.primaryPrivateKey != newPrimaryPrivateKey && newPrimaryPrivateKey != null) {
            val primaryKeypair = WalletUtil.importPrivateKey(newPrimaryPrivateKey)

            this.token = token(primaryKeypair).getOrThrow()
        }
        setAccountsData(newData)
    }

    /**
     * Reads, changes and writes the data without the mutex; the rename itself is done by the
     * model's setAccountName.
     */
    fun setAccountName(publicKey: String, name: String) {
        setAccountsData(accountsData.setAccountName(publicKey, name))
    }

    fun setActiveAccount(publicKey: String) {
        setAccountsData(accountsData.setActiveAccount(publicKey))
    }
}
