// Stand-in for the market-data service (MarketdataApi): POST /public/api/v1/tokens/metadata/batch
// returns the metadata of the requested token ids that data.json knows, in the order asked.
package com.velvofen.stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class MarketdataStub(data: JsonObject) : StubHandler {
    private val tokens = data.getValue("tokens").jsonArray.associateBy { it.jsonObject.getValue("tokenId").jsonPrimitive.content }

    override fun handle(request: StubRequest): StubReply =
        if (request.method == "POST" && request.path == "/public/api/v1/tokens/metadata/batch") {
            val ids = request.json.getValue("tokenIds").jsonArray.map { it.jsonPrimitive.content }
            jsonReply(200, buildJsonObject { put("metadata", JsonArray(ids.mapNotNull(tokens::get))) })
        } else {
            errorReply(404, "not found")
        }
}
