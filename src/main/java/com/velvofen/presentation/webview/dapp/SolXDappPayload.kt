/*
 * Fragment argument that pairs the page open parameters with the caller's fragment result key.
 */
package com.velvofen.presentation.webview.dapp

import android.os.Parcelable
import com.velvofen.model.DappOpenParams
import kotlinx.parcelize.Parcelize

@Parcelize
data class SolXDappPayload(
    val params: DappOpenParams,
    val requestKey: String
) : Parcelable
