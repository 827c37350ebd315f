/*
 * Holds a dapp's url, icon and name, passable as a Parcelable or kotlinx-serialized; category
 * defaults to null when absent.
 */
package com.velvofen.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class DappOpenParams(
    val url: String,
    val icon: String,
    val name: String,
    val category: String? = null
) : Parcelable
