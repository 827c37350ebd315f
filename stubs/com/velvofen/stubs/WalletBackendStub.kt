// Stand-in for the wallet backend (WalletAuthApi and WalletApi): proof-of-key login with ed25519
// signatures, bearer tokens, dapp categories and favorites, Telegram user to wallet lookup and push
// tokens, all kept in memory and seeded from data.json.
package com.velvofen.stubs

import java.net.URLDecoder
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import org.sol4k.Base58
import org.sol4k.PublicKey

class WalletBackendStub(data: JsonObject) : StubHandler {
    private val categories = data.getValue("categories").jsonArray
    private val dapps = data.getValue("dapps").jsonArray.associateBy { it.jsonObject.getValue("id").jsonPrimitive.content }
    private val defaultFavorites = data.getValue("favorites").jsonArray.map { it.jsonPrimitive.content }

    private val payloads = mutableSetOf<String>()
    private val tokens = mutableMapOf<String, String>()
    private val favorites = mutableMapOf<String, MutableList<String>>()

    /** Every wallet address that proved its key (check-proof or add). */
    val wallets: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Telegram user id to the wallet tied to it by the x-tg-authorization header. */
    val userWallets = ConcurrentHashMap<Long, String>()

    /** Wallet address to the push token (device_id) it sent with user/update. */
    val pushTokens = ConcurrentHashMap<String, String>()

    /** The favorite dapp ids of a wallet, in order. */
    @Synchronized
    fun favoritesOf(wallet: String): List<String> = favorites[wallet] ?: defaultFavorites

    @Synchronized
    override fun handle(request: StubRequest): StubReply {
        val path = request.path.removePrefix("/")
        when {
            request.method == "GET" && path == "auth/wallet/generate-proof-payload" ->
                return jsonReply(200, buildJsonObject { put("payload", random().also { payloads += it }) })
            request.method == "POST" && path == "auth/wallet/check-proof" -> return proof(request, add = false)
            request.method == "POST" && path == "auth/wallet/add" -> return proof(request, add = true)
        }
        val wallet = tokens[request.header("Authorization")?.removePrefix("Bearer ")]
            ?: return errorReply(401, "unknown or missing token")
        val favorites = favorites.getOrPut(wallet) { defaultFavorites.toMutableList() }
        return when {
            request.method == "GET" && path == "categories" -> items(categories)
            request.method == "GET" && path == "me/favorites" -> items(JsonArray(favorites.map(dapps::getValue)))
            request.method == "POST" && path == "me/update_favorites" -> {
                val ids = request.json.getValue("dapps").jsonArray.map { it.jsonPrimitive.content }
                if (!dapps.keys.containsAll(ids)) return errorReply(400, "unknown dapp")
                // The list sent is the new order of the pinned dapps; sponsored ones keep their place first.
                favorites.retainAll { it !in ids && dapps.getValue(it).jsonObject.getValue("is_sponsored").jsonPrimitive.boolean }
                favorites += ids
                jsonReply(200, buildJsonObject { })
            }
            request.method == "DELETE" && path.startsWith("me/favorites/") ->
                if (favorites.remove(path.removePrefix("me/favorites/"))) jsonReply(200, buildJsonObject { })
                else errorReply(404, "not a favorite")
            request.method == "GET" && path == "info" -> {
                val userId = request.query["tg_id"]?.toLongOrNull() ?: return errorReply(400, "tg_id")
                // a user without a wallet gets a null wallet
                jsonReply(200, buildJsonObject { put("tg_id", userId); put("wallet", userWallets[userId]) })
            }
            request.method == "POST" && path == "user/check-public-status" -> jsonReply(200, buildJsonObject {
                put("status", "ok")
                putJsonObject("details") {
                    putJsonObject("statuses") {
                        request.json.getValue("tg_ids").jsonArray.forEach {
                            put(it.jsonPrimitive.content, userWallets.containsKey(it.jsonPrimitive.long))
                        }
                    }
                }
            })
            request.method == "POST" && path == "user/update" -> {
                pushTokens[wallet] = request.json.getValue("device_id").jsonPrimitive.content
                jsonReply(200, buildJsonObject { })
            }
            else -> errorReply(404, "not found")
        }
    }

    /**
     * check-proof and add: the payload must be one this server gave out (each is used once) and the
     * signature the ed25519 signature of its UTF-8 bytes by the address.
     */
    private fun proof(request: StubRequest, add: Boolean): StubReply {
        val body = request.json
        val address = body.getValue("address").jsonPrimitive.content
        val payload = body.getValue("payload").jsonPrimitive.content
        if (!payloads.remove(payload)) return errorReply(400, "unknown payload")
        val signed = runCatching {
            PublicKey(address).verify(Base58.decode(body.getValue("signature").jsonPrimitive.content), payload.toByteArray())
        }.getOrDefault(false)
        if (!signed) return errorReply(401, "bad signature")
        wallets += address
        val user = telegramUser(request.header("x-tg-authorization"))
        val userId = user?.get("id")?.jsonPrimitive?.longOrNull
        if (add) {
            if (userId != null) userWallets.putIfAbsent(userId, address)
            return jsonReply(200, buildJsonObject {
                put("wallet", address)
                put("tg_nickname", user?.get("username")?.jsonPrimitive?.content)
            })
        }
        if (userId != null) userWallets[userId] = address
        return jsonReply(200, buildJsonObject { put("token", random().also { tokens[it] = address }) })
    }

    /**
     * The user object of the Telegram web app data ("[tgWebAppData=]query_id=…&user=%7B…%7D&…"),
     * whether or not the header still carries a layer of percent-encoding.
     */
    private fun telegramUser(header: String?): JsonObject? = runCatching {
        var data = header!!.substringAfter("tgWebAppData=")
        while ("user=" !in data && '%' in data) data = URLDecoder.decode(data, "UTF-8")
        var user = data.substringAfter("user=").substringBefore('&')
        if (user.startsWith('%')) user = URLDecoder.decode(user, "UTF-8")
        Json.parseToJsonElement(user).jsonObject
    }.getOrNull()

    private fun items(items: JsonElement) = jsonReply(200, buildJsonObject { put("items", items) })

    private fun random(): String =
        ByteArray(32).also(SecureRandom()::nextBytes).joinToString("") { "%02x".format(it) }
}
