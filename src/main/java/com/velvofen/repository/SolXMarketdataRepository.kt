/*
 * Fetches metadata for the given token ids from the marketdata API; runRequest from NetworkSource
 * yields a Result, which is mapped to the response's metadata list.
 */
package com.velvofen.repository

import com.velvofen.model.Token
import com.velvofen.model.TokensRequest
import com.velvofen.network.MarketdataApi
import com.velvofen.network.NetworkSource
import com.velvofen.network.provideMarketdataApi

class SolXMarketdataRepository : NetworkSource {

    private val api: MarketdataApi by lazy { provideMarketdataApi() }

    suspend fun tokens(tokenIds: List<String>): Result<List<Token>> = runRequest {
        api.tokens(TokensRequest(tokenIds))
    }.map { it.metadata }

}
