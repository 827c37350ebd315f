// Stand-in for the Solana JSON-RPC node at "/" (what sol4k's Connection and the Helius calls post):
// getFeeForMessage, simulateTransaction, sendTransaction and getTransaction. Transactions are decoded
// and every signature is checked against the message bytes; sent ones are kept in memory.
package com.velvofen.stubs

import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import org.sol4k.Base58
import org.sol4k.Binary
import org.sol4k.PublicKey

class SolanaRpcStub : StubHandler {
    /** Sent transactions (wire bytes) by their first signature in Base58. */
    val sent = ConcurrentHashMap<String, ByteArray>()

    private var slot = 300_000_000L

    private class RpcError(val code: Int, message: String) : Exception(message)

    private class DecodedTransaction(val bytes: ByteArray, val signatures: List<ByteArray>, val message: ByteArray)

    @Synchronized
    override fun handle(request: StubRequest): StubReply {
        if (request.method != "POST" || request.path != "/") return errorReply(404, "not found")
        val call = request.json
        val params = call["params"]?.jsonArray ?: JsonArray(emptyList())
        val result = runCatching {
            // getFeeForMessage here charges only FEE per required signature and never checks the
            // blockhash, whereas a real node also adds any prioritization fee and answers null for
            // an expired blockhash.
            when (val method = call.getValue("method").jsonPrimitive.content) {
                "getFeeForMessage" -> withContext(JsonPrimitive(FEE * requiredSignatures(decode(params, 0, "base64"))))
                "simulateTransaction" -> {
                    // Signatures are always verified here, while a real node skips that in
                    // simulation unless sigVerify is set; nothing is executed either, so logs stay
                    // empty and units stay zero.
                    val verified = verify(transaction(params))
                    withContext(buildJsonObject {
                        put("err", if (verified) null else "SignatureFailure")
                        putJsonArray("logs") { }
                        put("accounts", null)
                        put("unitsConsumed", 0)
                    })
                }
                "sendTransaction" -> {
                    val transaction = transaction(params)
                    // Only the signatures are checked before the transaction is stored; a real
                    // node also checks the blockhash and balances and runs preflight simulation.
                    if (!verify(transaction)) throw RpcError(-32003, "Transaction signature verification failure")
                    JsonPrimitive(Base58.encode(transaction.signatures.first()).also { sent[it] = transaction.bytes })
                }
                "getTransaction" -> sent[params[0].jsonPrimitive.content]?.let { bytes ->
                    val transaction = decodeTransaction(bytes)
                    buildJsonObject {
                        // Each getTransaction call takes a new slot, so the same transaction
                        // reports a different slot every time, unlike a real node.
                        put("slot", ++slot)
                        put("blockTime", System.currentTimeMillis() / 1000)
                        putJsonObject("meta") {
                            put("err", null)
                            put("fee", FEE * transaction.signatures.size)
                            putJsonObject("status") { put("Ok", null) }
                        }
                        putJsonArray("transaction") {
                            add(Base64.getEncoder().encodeToString(bytes))
                            add("base64")
                        }
                        if (transaction.message[0].toInt() and 0x80 != 0) put("version", 0) else put("version", "legacy")
                    }
                } ?: JsonNull
                else -> throw RpcError(-32601, "Method not found: $method")
            }
        }
        return jsonReply(200, buildJsonObject {
            put("jsonrpc", "2.0")
            put("id", call["id"] ?: JsonNull)
            result.onSuccess { put("result", it) }.onFailure {
                putJsonObject("error") {
                    put("code", (it as? RpcError)?.code ?: -32602)
                    put("message", it.message ?: it.toString())
                }
            }
        })
    }

    private fun withContext(value: JsonElement) = buildJsonObject {
        putJsonObject("context") { put("slot", slot) }
        put("value", value)
    }

    /** params[index] in the encoding named by the config object after it (or [default]). */
    private fun decode(params: JsonArray, index: Int, default: String): ByteArray {
        val text = params[index].jsonPrimitive.content
        val encoding = params.getOrNull(index + 1)?.jsonObject?.get("encoding")?.jsonPrimitive?.content ?: default
        return if (encoding == "base64") Base64.getDecoder().decode(text) else Base58.decode(text)
    }

    private fun transaction(params: JsonArray) = runCatching { decodeTransaction(decode(params, 0, "base58")) }
        .getOrElse { throw RpcError(-32602, "invalid transaction: $it") }

    /** Wire format: compact-u16 signature count, the 64-byte signatures, then the message. */
    private fun decodeTransaction(bytes: ByteArray): DecodedTransaction {
        val (count, rest) = Binary.decodeLength(bytes)
        val signatures = (0 until count).map { rest.copyOfRange(64 * it, 64 * (it + 1)) }
        return DecodedTransaction(bytes, signatures, rest.copyOfRange(64 * count, rest.size))
    }

    /** The header's first byte, after the version prefix of a versioned message. */
    private fun requiredSignatures(message: ByteArray): Int =
        message[if (message[0].toInt() and 0x80 != 0) 1 else 0].toInt() and 0xFF

    /** One signature per required signer, each by the signer's key (the first account keys) over the message. */
    private fun verify(transaction: DecodedTransaction): Boolean = runCatching {
        val message = transaction.message
        val required = requiredSignatures(message)
        val headerEnd = (if (message[0].toInt() and 0x80 != 0) 1 else 0) + 3
        val (keyCount, keys) = Binary.decodeLength(message.copyOfRange(headerEnd, message.size))
        required in 1..keyCount && transaction.signatures.size == required &&
            transaction.signatures.withIndex().all { (i, signature) ->
                PublicKey(keys.copyOfRange(32 * i, 32 * (i + 1))).verify(signature, message)
            }
    }.getOrDefault(false)

    private companion object {
        const val FEE = 5000L
    }
}
