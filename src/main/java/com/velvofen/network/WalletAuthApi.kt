/*
 * Declares three Retrofit wallet-auth endpoints. A GET with no arguments returns a proof payload,
 * and two POSTs send the same x-tg-authorization header and CheckProofRequest body, one to check
 * the proof and one to add the wallet. Every call returns Retrofit's Response wrapper, so callers
 * read the HTTP status themselves.
 */
package com.velvofen.network

import com.velvofen.model.AddWalletResponse
import com.velvofen.model.CheckProofRequest
import com.velvofen.model.CheckProofResponse
import com.velvofen.model.GenerateProofPayloadResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface WalletAuthApi {

    @GET("auth/wallet/generate-proof-payload")
    suspend fun generateProofPayload(): Response<GenerateProofPayloadResponse>

    @POST("auth/wallet/check-proof")
    suspend fun checkProof(
        @Header("x-tg-authorization") tgAuthorization: String,
        @Body request: CheckProofRequest
    ): Response<CheckProofResponse>

    @POST("auth/wallet/add")
    suspend fun addWallet(
        @Header("x-tg-authorization") tgAuthorization: String,
        @Body request: CheckProofRequest
    ): Response<AddWalletResponse>
}
