/*
 * Wraps local wallet storage, key and account handling, a backend API and a Solana RPC connection
 * behind suspend calls that mostly return Result. Preferences, the auth store, the API client and
 * the connection are each created lazily on first access. Key and account operations go through
 * execute. Backend calls go through runRequest and send a bearer token that auth.token derives
 * from the current keypair. Signed transactions and signatures are returned as JSON arrays of
 * unsigned byte values.
 */
package com.velvofen.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.velvofen.model.CategoryDto
import com.velvofen.model.DappDto
import com.velvofen.model.InfoResponse
import com.velvofen.model.Message
import com.velvofen.model.Transaction
import com.velvofen.model.UpdateFavoriteDappsRequest
import com.velvofen.model.UserPublicStatusRequest
import com.velvofen.model.UserUpdateRequest
import com.velvofen.network.NetworkSource
import com.velvofen.network.WalletApi
import com.velvofen.network.globalJson
import com.velvofen.repository.base.SolXRepository
import com.velvofen.repository.internal.WalletAuthRepository
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.sol4k.Base58
import org.sol4k.Connection
import org.sol4k.Keypair
import org.sol4k.VersionedTransaction
import org.sol4k.api.TransactionSimulationError
import retrofit2.Response

class SolXWalletRepository(context: Context) : SolXRepository, NetworkSource {

    /**
     * Each delegate builds its object once, on first use, so constructing the repository only
     * keeps the context.
     */
    private val prefs: SharedPreferences by lazy { createPrefs(context) }
    private val auth: WalletAuthRepository by lazy { createAuth(context) }
    private val api: WalletApi by lazy { createApi() }
    private val connection: Connection by lazy { createConnection() }

    val privateKey: String? get() = auth.privateKey

    /**
     * Not cached: every read Base58-decodes auth.privateKey again, and the result is null whenever
     * no private key is stored.
     */
    val keypair: Keypair? get() = privateKey?.let { Keypair.fromSecretKey(Base58.decode(it)) }

    val hasWallet: Boolean get() = privateKey != null

    val mnemonic: String? get() = auth.mnemonic

    val language: String? get() = prefs.getString(KEY_LANGUAGE, null)

    val signatureFragment: String? get() = auth.signatureFragment

    suspend fun publicKey(): Result<String> = execute { keypair?.publicKey?.toBase58() ?: "" }

    /**
     * The local key wins. publicKey yields an empty string when there is no keypair, and only in
     * that case is the backend asked for the wallet address.
     */
    suspend fun address(userId: Long): Result<String> = runCatching {
        val localAddress = publicKey().getOrThrow()
        if (localAddress.isNotBlank()) return@runCatching localAddress
        addressRemote(userId).getOrThrow()
    }

    /**
     * Fetches the user's info with a token made from the current keypair. A missing wallet field
     * maps to an empty string rather than a failure.
     */
    internal suspend fun addressRemote(userId: Long): Result<String> =
        runRequest { info(auth.token(keypair).getOrThrow(), userId) }.map { it.wallet.orEmpty() }

    /**
     * Callback form for non-coroutine callers. Any failure reaches onComplete as an empty string,
     * and onComplete runs on a GlobalScope coroutine rather than the caller's thread.
     */
    fun address(userId: Long, remote: Boolean, onComplete: (String) -> Unit) {
        GlobalScope.launch {
            val result = if (remote) addressRemote(userId) else address(userId)
            onComplete(result.getOrDefault(""))
        }
    }

    suspend fun privateKey(publicKey: String): Result<String> = execute { auth.privateKey(publicKey) }

    suspend fun mnemonic(publicKey: String): Result<String?> = execute { auth.mnemonic(publicKey) }

    suspend fun generateMnemonic(): Result<String> = execute {
        MnemonicGenerator()
    }

    suspend fun importPrivateKey(privateKey: String): Result<Unit> =
        execute { auth.importPrivateKey(privateKey) }

    /**
     * With the default index list, only derivation index 0 is imported.
     */
    suspend fun importMnemonic(mnemonic: String, derivationIndexes: List<Int> = listOf(0)): Result<Unit> =
        execute { auth.importMnemonic(mnemonic, derivationIndexes) }

    suspend fun getAccounts(): Result<String> = execute {
        globalJson.encodeToString(auth.accounts)
    }

    suspend fun addAccount(seedNumber: Int): Result<String> = execute {
        globalJson.encodeToString(auth.addAccount(seedNumber))
    }

    suspend fun removeAccount(publicKey: String): Result<Unit> =
        execute { auth.removeAccount(publicKey) }

    suspend fun setAccountName(publicKey: String, name: String): Result<Unit> =
        execute { auth.setAccountName(publicKey, name) }

    suspend fun setActiveAccount(publicKey: String): Result<Unit> =
        execute { auth.setActiveAccount(publicKey) }

    fun setLanguage(name: String?) {
        prefs.edit { putString(KEY_LANGUAGE, name) }
    }

    /**
     * The percent-encoding is decoded first, then only the text after "tgWebAppData=" is kept. If
     * that marker is absent, the whole decoded string is stored; null clears the fragment.
     */
    fun setSignatureFragment(initData: String?) {
        auth.signatureFragment = initData?.let { URLDecoder.decode(it, "UTF-8") }
            ?.substringAfter("tgWebAppData=")
    }

    suspend fun signTransaction(keypair: Keypair, transaction: Transaction): Result<String> = execute {
        versionedTransaction(transaction, keypair).toJson()
    }

    /**
     * The transaction is simulated before it is sent. A simulation error is thrown with its error
     * text, so a failing transaction is never passed to sendTransaction.
     */
    suspend fun signAndSendTransaction(keypair: Keypair, transaction: Transaction): Result<String> = execute {
        val serializedTransaction = versionedTransaction(transaction, keypair)
        val simulation = connection.simulateTransaction(serializedTransaction)
        if (simulation is TransactionSimulationError) throw Throwable(simulation.error)
        connection.sendTransaction(serializedTransaction)
    }

    suspend fun signMessage(keypair: Keypair, message: Message): Result<String> = execute {
        keypair.sign(message.messageBytes).toJson()
    }

    /**
     * runCatching keeps a preference failure from skipping auth.clear. Its outcome is dropped, so
     * only auth.clear's Result is returned.
     */
    suspend fun clear(): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            prefs.edit { clear() }
        }
        auth.clear()
    }

    /**
     * The host string itself is the preference key, so a host that was never set defaults to
     * needing confirmation.
     */
    fun needConfirmation(host: String): Boolean = prefs.getBoolean(host, true)

    fun setNeedConfirmation(host: String, value: Boolean) {
        prefs.edit { putBoolean(host, value) }
    }

    suspend fun userCheckPublicStatus(userIds: List<Long>): Result<List<Long>> =
        runRequest {
            api.userCheckPublicStatus(
                token = "Bearer ${auth.token(keypair).getOrThrow()}",
                request = UserPublicStatusRequest(userIds),
            )
        }.map { result ->
            result.details.statuses.filterValues { it }.keys.toList()
        }

    suspend fun dappsCategories(): Result<List<CategoryDto>> =
        runRequest { api.dappsCategories("Bearer ${auth.token(keypair).getOrThrow()}") }.map { it.items }

    suspend fun favoriteDapps(): Result<List<DappDto>> =
        runRequest {
            api.favoriteDapps(
                token = "Bearer ${auth.token(keypair).getOrThrow()}",
            )
        }.map { it.items }

    suspend fun updateFavoriteDapps(dappIds: List<String>): Result<Unit> =
        runRequest {
            api.updateFavoriteDapps(
                token = "Bearer ${auth.token(keypair).getOrThrow()}",
                request = UpdateFavoriteDappsRequest(dappIds),
            )
        }

    suspend fun removeDappFromFavorites(dappId: String): Result<Unit> =
        runRequest {
            api.removeDappFromFavorites(
                token = "Bearer ${auth.token(keypair).getOrThrow()}",
                dappId = dappId,
            )
        }

    private suspend fun info(token: String, userId: Long): Response<InfoResponse> = api.info(
        "Bearer $token",
        userId,
    )

    private suspend fun userUpdate(authToken: String, token: String): Response<Unit> = api.userUpdate(
        "Bearer $authToken",
        UserUpdateRequest(token),
    )

    /**
     * Only sends the token when a keypair exists; with no wallet it does nothing, and the
     * request's Result is not returned.
     */
    suspend fun token(token: String) {
        val keypair = keypair
        if (keypair != null) runRequest { userUpdate(auth.token(keypair).getOrThrow(), token) }
    }

    /**
     * Decodes the base64 transaction, adds this keypair's signature, and serializes the signed
     * transaction.
     */
    private fun versionedTransaction(transaction: Transaction, keypair: Keypair): ByteArray {
        val versionedTransaction = VersionedTransaction.from(transaction.transactionBase64)
        versionedTransaction.sign(keypair)
        return versionedTransaction.serialize()
    }

    /**
     * Masks each byte to 0..255 so that negative Kotlin bytes appear unsigned. For example, bytes
     * -1 and 16 become [255,16].
     */
    private fun ByteArray.toJson(): String {
        return JSONArray(map { it.toInt() and 0xFF }).toString()
    }

    /**
     * Each provider is invoked here, inside its lazy delegate, so its result is built once per
     * repository instance.
     */
    private fun createPrefs(context: Context) = WalletPrefsProvider(context)()

    private fun createAuth(context: Context) = WalletAuthFactory(context)()

    private fun createApi() = ApiProvider()

    private fun createConnection() = ConnectionProvider()

    private companion object {
        const val KEY_LANGUAGE = "language"
    }
}
