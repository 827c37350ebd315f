/*
 * Wraps a decoded DappDto together with a list of known categories, so it can be passed as a
 * Parcelable and turned into open parameters.
 */
package com.velvofen.model

import android.os.Parcelable
import android.text.TextUtils
import kotlinx.parcelize.Parcelize

@Parcelize
data class Dapp(
    val dto: DappDto,
    private val _categories: List<CategoryDto>
) : Parcelable {

    val id: String
        get() = dto.id

    /**
     * Both flags come from isSponsored and are always opposite: a sponsored entry is featured,
     * never pinned.
     */
    val pinned: Boolean
        get() = !dto.isSponsored

    val featured: Boolean
        get() = dto.isSponsored

    val params: DappOpenParams
        get() {
            // Keeps categories in list order whose id is in categoryIds and joins their names;
            // e.g. Games and DeFi give "Games, DeFi", no matches give "".
            val categories = _categories
                .filter { dto.categoryIds.contains(it.id) }
                .map(CategoryDto::name)
                .let { categories ->
                    TextUtils.join(", ", categories)
                }

            return DappOpenParams(
                url = dto.url,
                icon = dto.logoUrl,
                name = dto.name,
                category = categories
            )
        }
}
