package com.velvofen.presentation.confirm.views

import androidx.annotation.ColorRes

/**
 * A non-null actionTag makes the row clickable; subtitleColor is a color resource id.
 */
data class CardInfoViewOption(
    val title: String,
    val subtitle: String = "",
    val iconImage: String? = null,
    val actionTag: String? = null,
    @ColorRes val subtitleColor: Int? = null
)
