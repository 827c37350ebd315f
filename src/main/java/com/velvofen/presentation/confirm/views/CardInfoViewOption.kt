package com.velvofen.presentation.confirm.views

import androidx.annotation.ColorRes

/**
 * A non-null navigation makes the row clickable; colorRes is a color resource id.
 */
data class CardInfoViewOption(
    val key: String,
    val value: String = "",
    val iconImage: String? = null,
    val navigation: String? = null,
    @ColorRes val colorRes: Int? = null
)
