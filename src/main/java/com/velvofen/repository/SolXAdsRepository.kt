/*
 * Keeps the most recently fetched ads in memory and tells one listener when they change. fetchAds
 * runs getAds through runRequest on a GlobalScope coroutine. On success it stores the response,
 * calls onAdsChangeListener, then requests each beacon URL in turn through clickUrl. A failed
 * fetch returns early, keeping the old ads and skipping the listener.
 */
package com.velvofen.repository

import com.velvofen.model.AdsResponse
import com.velvofen.network.NetworkSource
import com.velvofen.network.provideAdsService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class SolXAdsRepository: NetworkSource {
    /* Variables */
    private val adsApi by lazy { provideAdsService() }

    private var _ads: AdsResponse? = null
    /* Getters & Setters */
    val ads: AdsResponse?
        get() = _ads

    /* Interface */
    var onAdsChangeListener: (() -> Unit)? = null

    /* Networking */
    public suspend fun clickUrl(url: String) = runRequest { adsApi.clickUrl(url) }
    public fun clickUrlAsync(url: String) {
        GlobalScope.launch {
            clickUrl(url)
        }
    }

    fun fetchAds() {
        GlobalScope.launch {
            val response = runRequest { adsApi.getAds(
                "YOUR_ADS_API_KEY",
                1
            ) }.getOrNull() ?: return@launch

            // _ads is set before the listener runs, so the listener reads the new response through
            // ads; it runs on the coroutine's dispatcher, not the caller's thread.
            _ads = response
            onAdsChangeListener?.invoke()

            // Report each beacon of the fetched ads
            for (beacon in response.beacons) {
                clickUrl(beacon.url)
            }
        }
    }
}
