/*
 * Posts a token batch to fetch metadata; the relative path resolves under the market data base
 * URL.
 */
package com.velvofen.network

import com.velvofen.model.TokensRequest
import com.velvofen.model.TokensResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface MarketdataApi {

    @POST("tokens/metadata/batch")
    suspend fun tokens(
        @Body request: TokensRequest,
    ): Response<TokensResponse>
}
