// Stand-in for the ads service (AdsApi): GET /ads-api-native serves the ads of data.json in turn,
// whose beacon and click URLs point back here; each hit on them is counted.
package com.velvofen.stubs

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray

class AdsServiceStub(data: JsonObject) : StubHandler {
    private val ads = data.getValue("ads").jsonArray
    private var served = 0

    /** Hits by the full beacon or click URL. */
    val hits = ConcurrentHashMap<String, Int>()

    @Synchronized
    override fun handle(request: StubRequest): StubReply = when {
        request.method == "GET" && request.path == "/ads-api-native" -> jsonReply(200, ads[served++ % ads.size])
        request.method == "GET" && (request.path.startsWith("/ads-beacon/") || request.path.startsWith("/ads-click/")) -> {
            hits.merge(request.url, 1, Int::plus)
            StubReply(200)
        }
        else -> errorReply(404, "not found")
    }
}
