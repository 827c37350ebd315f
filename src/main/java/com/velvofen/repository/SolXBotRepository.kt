/*
 * Stores Transfer records as JSON strings in a preferences DataStore, one entry per transaction
 * signature, and makes two Solana JSON-RPC calls through the Helius service. Saving writes the
 * encoded Transfer under its payload's signature, so a second save with the same signature
 * replaces the first, and removal uses the same key. The transfersData flow decodes every stored
 * entry again each time the store changes. Both RPC methods build a request whose id is the
 * current time in milliseconds and pass the call to runRequest, which returns a Result.
 */
package com.velvofen.repository

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.velvofen.model.HeliusFeeForMessage
import com.velvofen.model.HeliusRPCRequest
import com.velvofen.model.HeliusRPCResponse
import com.velvofen.model.HeliusTransactionInfo
import com.velvofen.model.Transfer
import com.velvofen.network.NetworkSource
import com.velvofen.network.globalJson
import com.velvofen.network.provideHeliusService
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class SolXBotRepository(context: Context) : NetworkSource {
    companion object {
        const val TAG = "SolXBotRepository"
    }

    private val dataStore = context.getDataStore()

    /**
     * Created on the first RPC call, so building the repository does not create the network
     * service.
     */
    private val heliusApi by lazy { provideHeliusService() }

    init {
        Log.w(TAG, "INIT ${this.hashCode()}")
    }

    suspend fun clear() {
        // Clears every key in this store, not only transfer entries.
        dataStore.edit { all ->
            all.clear()
        }
    }

    // Entries that cannot be decoded are removed from the store and show up as null
    val transfersData by lazy {
        // Each emission holds one element per stored key, so a store with two valid entries and
        // one that fails to decode yields two Transfers and one null.
        dataStore.data.map { data ->
            data.asMap().map { entry ->
                runCatching {
                    globalJson.decodeFromString<Transfer>(entry.value.toString())
                }.onFailure {
                    // Uses the key's text as the signature; this edit changes the store, so the
                    // flow emits again without that entry.
                    removeTransfer(entry.key.toString())
                }.getOrNull()
            }
        }
    }

    suspend fun removeTransfer(signature: String) {
        dataStore.edit { all ->
            val stringKey = stringPreferencesKey(signature)
            all.remove(stringKey)
        }
    }

    suspend fun saveTransfer(transfer: Transfer) {
        dataStore.edit { all ->
            val stringKey = stringPreferencesKey(transfer.payload.transactionSignature)
            all[stringKey] = globalJson.encodeToString<Transfer>(transfer)
        }
    }

    suspend fun getFeeForMessage(base64Message: String): Result<HeliusRPCResponse<HeliusFeeForMessage>> {
        return runRequest {
            // Params are the message followed by a config object, asking for the fee at confirmed
            // commitment.
            heliusApi.feeForMessage(
                "YOUR_HELIUS_API_KEY",
                HeliusRPCRequest(
                    id = System.currentTimeMillis().toString(),
                    method = "getFeeForMessage",
                    params = JsonArray(
                        listOf(
                            JsonPrimitive(base64Message),
                            JsonObject(mapOf("commitment" to JsonPrimitive("confirmed"))),
                        )
                    )
                )
            )
        }
    }

    suspend fun getTransactionInfo(transactionSignature: String): Result<HeliusRPCResponse<HeliusTransactionInfo>> {
        return runRequest {
            // Asks for finalized data only; maxSupportedTransactionVersion 0 lets the node return
            // version 0 transactions as well as legacy ones.
            heliusApi.transactionInfo(
                "YOUR_HELIUS_API_KEY",
                HeliusRPCRequest(
                    id = System.currentTimeMillis().toString(),
                    method = "getTransaction",
                    params = JsonArray(
                        listOf(
                            JsonPrimitive(transactionSignature),
                            JsonObject(
                                mapOf(
                                    "commitment" to JsonPrimitive("finalized"),
                                    "maxSupportedTransactionVersion" to JsonPrimitive(0)
                                )
                            )
                        )
                    )
                )
            )
        }
    }
}
