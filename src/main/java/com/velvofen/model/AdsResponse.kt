/*
 * Models a serialized ad response, reading the JSON key subtitle into description, with computed
 * properties that flag errors and supply fallback values.
 */
package com.velvofen.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdsResponse(
    val type: String,
    val version: String,
    val message: String?,

    val beacons: List<AdBeacon>,
    val images: List<AdImage>?,

    val bannerId: Int?,
    val placementId: Int?,

    val title: String?,

    @SerialName("subtitle")
    val description: String?,
    val advertiser: String?,

    val rating: Float?,
    val clickUrl: String?
) {

    /**
     * Ignores case, so "Error" and "ERROR" both count as errors.
     */
    val isError: Boolean
        get() = type.equals("error", ignoreCase = true)

    /**
     * Returns 0 when bannerId is null, so a missing id looks the same as a real 0.
     */
    val id: Int
        get() = bannerId ?: 0

    // URL of the first image, or null when there is none
    val avatar: String?
        get() = images?.getOrNull(0)?.url
}
