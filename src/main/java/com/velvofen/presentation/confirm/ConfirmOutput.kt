/*
 * Parcelable result a confirm screen returns: chosen action plus optional auto-confirm flag.
 */
package com.velvofen.presentation.confirm

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ConfirmOutput(
    val action: ConfirmAction,
    val autoConfirm: Boolean? = null,
) : Parcelable
