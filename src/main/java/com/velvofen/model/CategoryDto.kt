/*
 * Category record decodable by kotlinx.serialization and, through Parcelize, storable in Android
 * Bundles.
 */
package com.velvofen.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class CategoryDto(
    val id: String,
    val name: String
) : Parcelable
