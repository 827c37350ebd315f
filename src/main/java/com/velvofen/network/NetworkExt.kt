/*
 * Builds a Retrofit service for each backend through one shared path. provideRetrofit applies
 * serverUrl, a new OkHttpClient with 60-second read and connect timeouts and body logging, and the
 * shared Json converter. Each provide call builds a new client and Retrofit instance.
 */
package com.velvofen.network

import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * ignoreUnknownKeys accepts response fields the models lack; explicitNulls false leaves null
 * properties out when encoding and decodes missing nullable fields as null.
 */
val globalJson by lazy {
    Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }
}

fun provideAdsService(): AdsApi = provideRetrofit(
    baseUrl = "https://adsapi.coub.com",
).create(AdsApi::class.java)

fun provideHeliusService(): HeliusApi = provideRetrofit(
    baseUrl = "https://mainnet.helius-rpc.com",
).create(HeliusApi::class.java)

private fun provideHttpClient(): OkHttpClient {
    return OkHttpClient.Builder()
        .readTimeout(60, TimeUnit.SECONDS)
        .connectTimeout(60, TimeUnit.SECONDS)
        .addInterceptor(provideHttpLoggingInterceptor())
        .build()
}

private fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
    return HttpLoggingInterceptor().apply {
        // BODY level logs request and response headers together with full bodies.
        level = HttpLoggingInterceptor.Level.BODY
    }
}

/**
 * The trailing slash matters: Retrofit resolves tokens/metadata/batch to
 * /public/api/v1/tokens/metadata/batch, while a leading slash would drop that prefix.
 */
fun provideMarketdataApi(): MarketdataApi = provideRetrofit(
    baseUrl = "https://marketdata.wallet-vendor.example/public/api/v1/",
).create(MarketdataApi::class.java)

private fun provideRetrofit(baseUrl: String): Retrofit {
    return Retrofit.Builder()
        .baseUrl(serverUrl(baseUrl))
        .client(provideHttpClient())
        .addConverterFactory(
            globalJson.asConverterFactory("application/json".toMediaType()),
        )
        .build()
}

/**
 * WalletApi and WalletAuthApi share this base URL but each gets its own Retrofit instance and
 * client.
 */
fun provideWalletApi(): WalletApi = provideRetrofit(
    baseUrl = "https://auth.wallet-vendor.example/",
).create(WalletApi::class.java)

fun provideWalletAuthApi(): WalletAuthApi = provideRetrofit(
    baseUrl = "https://auth.wallet-vendor.example/",
).create(WalletAuthApi::class.java)

/**
 * The system property solx.server.url (e.g. "http://127.0.0.1:8080"), when set, replaces the scheme and
 * host of a service URL; unset, the URL stays as written.
 */
internal fun serverUrl(url: String): String =
    System.getProperty("solx.server.url")?.let { url.replace(Regex("^https://[^/]+"), it.trimEnd('/')) } ?: url
