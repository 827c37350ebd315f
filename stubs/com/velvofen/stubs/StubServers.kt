// Stand-in for the module's outside servers: one HTTP server on 127.0.0.1 (ephemeral port) that
// routes by path to the wallet backend, Solana JSON-RPC node, ads service and market-data service
// stand-ins of this package. start() sets the system property solx.server.url, which the module
// reads where it builds its URLs (com.velvofen.network.serverUrl).
package com.velvofen.stubs

import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import kotlin.concurrent.thread
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

object StubServers {
    const val PROPERTY = "solx.server.url"

    /** Where the seed data lives when it is not on the class path (relative to the project dir). */
    const val DATA_FILE = "stubs/com/velvofen/stubs/data.json"

    private var server: HttpServer? = null

    lateinit var baseUrl: String
        private set
    lateinit var wallet: WalletBackendStub
        private set
    lateinit var solana: SolanaRpcStub
        private set
    lateinit var ads: AdsServiceStub
        private set
    lateinit var marketdata: MarketdataStub
        private set

    /**
     * Starts the stand-ins once (later calls give the same base URL) and points the module at them.
     */
    @Synchronized
    fun start(): String {
        if (server == null) {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            baseUrl = "http://127.0.0.1:${http.address.port}"
            // Data URLs written as {base} point back at this server.
            val data = Json.parseToJsonElement(loadData().replace("{base}", baseUrl)).jsonObject
            wallet = WalletBackendStub(data)
            solana = SolanaRpcStub()
            ads = AdsServiceStub(data)
            marketdata = MarketdataStub(data)
            route(http, wallet, "/auth/wallet/", "/categories", "/me/", "/info", "/user/")
            route(http, ads, "/ads-api-native", "/ads-beacon/", "/ads-click/")
            route(http, marketdata, "/public/api/v1/")
            route(http, { icon(it.path.removePrefix("/img/")) }, "/img/")
            route(http, solana, "/")
            http.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
            // The dispatcher thread takes the daemon flag of the thread that starts the server, so the
            // stand-ins never keep the JVM alive.
            thread(isDaemon = true) { http.start() }.join()
            server = http
        }
        System.setProperty(PROPERTY, baseUrl)
        return baseUrl
    }

    private fun loadData(): String =
        StubServers::class.java.getResourceAsStream("data.json")?.use { it.readBytes().decodeToString() }
            ?: File(DATA_FILE).readText()

    private fun route(http: HttpServer, handler: StubHandler, vararg prefixes: String) = prefixes.forEach {
        http.createContext(it) { exchange -> exchange.use { respond(exchange, handler) } }
    }

    private fun respond(exchange: HttpExchange, handler: StubHandler) {
        val uri = exchange.requestURI
        val request = StubRequest(
            method = exchange.requestMethod,
            path = uri.path,
            url = baseUrl + uri.rawPath + (uri.rawQuery?.let { "?$it" } ?: ""),
            query = uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            },
            headers = exchange.requestHeaders,
            body = exchange.requestBody.readBytes().decodeToString(),
        )
        val reply = runCatching { handler.handle(request) }.getOrElse { errorReply(400, it.toString()) }
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.code, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty()) exchange.responseBody.write(reply.body)
    }

    /** The dapps' placeholder icons (img/ beside this file), each by its file name; any other name is 404. */
    private fun icon(name: String): StubReply {
        if (!name.matches(Regex("[a-z0-9-]+\\.png"))) return errorReply(404, "no icon")
        val bytes = StubServers::class.java.getResourceAsStream("img/$name")?.use { it.readBytes() }
            ?: File(DATA_FILE).resolveSibling("img/$name").takeIf { it.isFile }?.readBytes()
        return bytes?.let { StubReply(200, it, "image/png") } ?: errorReply(404, "no icon")
    }
}

/** One request as the stand-ins see it; url is the full URL the caller used. */
class StubRequest(
    val method: String,
    val path: String,
    val url: String,
    val query: Map<String, String>,
    val headers: Headers,
    val body: String,
) {
    fun header(name: String): String? = headers.getFirst(name)

    val json: JsonObject get() = Json.parseToJsonElement(body).jsonObject
}

class StubReply(val code: Int, val body: ByteArray = ByteArray(0), val type: String = "application/json")

fun interface StubHandler {
    fun handle(request: StubRequest): StubReply
}

fun jsonReply(code: Int, body: JsonElement) = StubReply(code, body.toString().toByteArray())

fun errorReply(code: Int, message: String) = jsonReply(code, buildJsonObject { put("error", message) })
