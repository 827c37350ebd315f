/*
 * Describes one dapp decoded from JSON with snake_case keys; it is Parcelable so it can be carried
 * inside Dapp.
 */
package com.velvofen.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class DappDto(
    val id: String,
    val name: String,
    val description: String,
    val url: String,
    @SerialName("logo_url")
    val logoUrl: String,
    @SerialName("is_sponsored")
    val isSponsored: Boolean,
    @SerialName("category_ids")
    val categoryIds: List<String>
) : Parcelable
