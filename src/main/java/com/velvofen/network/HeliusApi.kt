/*
 * Two calls to the Helius RPC endpoint, both posting to the root with the api key as a query
 * parameter. Only the request body tells them apart, and each call decodes a different result
 * type.
 */
package com.velvofen.network

import com.velvofen.model.HeliusFeeForMessage
import com.velvofen.model.HeliusRPCRequest
import com.velvofen.model.HeliusRPCResponse
import com.velvofen.model.HeliusTransactionInfo
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface HeliusApi {

    @POST("/")
    suspend fun feeForMessage(
        @Query("api-key") apiKey: String,
        @Body body: HeliusRPCRequest,
    ): Response<HeliusRPCResponse<HeliusFeeForMessage>>

    @POST("/")
    suspend fun transactionInfo(
        @Query("api-key") apiKey: String,
        @Body body: HeliusRPCRequest,
    ): Response<HeliusRPCResponse<HeliusTransactionInfo>>
}
