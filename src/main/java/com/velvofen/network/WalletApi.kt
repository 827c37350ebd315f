/*
 * Retrofit endpoints for wallet user status, dapp categories, info and favorites. Each method
 * takes its Authorization header value from the caller. Paths are relative and resolve against the
 * base URL given in provideWalletApi, and methods typed Response<Unit> report success only through
 * the HTTP status.
 */
package com.velvofen.network

import com.velvofen.model.CategoriesResponse
import com.velvofen.model.DappsResponse
import com.velvofen.model.InfoResponse
import com.velvofen.model.UpdateFavoriteDappsRequest
import com.velvofen.model.UserPublicStatusRequest
import com.velvofen.model.UserPublicStatusResponse
import com.velvofen.model.UserUpdateRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WalletApi {

    /**
     * Sends the favorites request body to update_favorites, while removeDappFromFavorites below
     * deletes one dapp at a time by id.
     */
    @POST("me/update_favorites")
    suspend fun updateFavoriteDapps(
        @Header("Authorization") token: String,
        @Body request: UpdateFavoriteDappsRequest,
    ): Response<Unit>

    @POST("user/check-public-status")
    suspend fun userCheckPublicStatus(
        @Header("Authorization") token: String,
        @Body request: UserPublicStatusRequest,
    ): Response<UserPublicStatusResponse>

    @POST("user/update")
    suspend fun userUpdate(
        @Header("Authorization") authorization: String,
        @Body request: UserUpdateRequest,
    ): Response<Unit>

    @GET("categories")
    suspend fun dappsCategories(
        @Header("Authorization") authorization: String,
    ): Response<CategoriesResponse>

    @GET("me/favorites")
    suspend fun favoriteDapps(
        @Header("Authorization") token: String,
    ): Response<DappsResponse>

    /**
     * tg_id is sent as a query parameter, so an id of 123 produces info?tg_id=123.
     */
    @GET("info")
    suspend fun info(
        @Header("Authorization") authorization: String,
        @Query("tg_id") tgId: Long,
    ): Response<InfoResponse>

    /**
     * Retrofit URL-encodes dappId into the path segment, so an id of 42 becomes me/favorites/42.
     */
    @DELETE("me/favorites/{dappId}")
    suspend fun removeDappFromFavorites(
        @Header("Authorization") token: String,
        @Path("dappId") dappId: String,
    ): Response<Unit>
}
