/*
 * Retrofit calls to the ads service: getAds asks for count ads using a key.
 */
package com.velvofen.network

import com.velvofen.model.AdsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface AdsApi {

    @GET("/ads-api-native")
    suspend fun getAds(
        @Query("key") key: String,
        @Query("native_bs") count: Int,
    ): Response<AdsResponse>

    @GET
    suspend fun clickUrl(
        @Url path: String,
    ): Response<Unit>
}
