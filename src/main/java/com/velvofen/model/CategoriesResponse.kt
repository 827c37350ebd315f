/*
 * Serializable wrapper holding the list of categories decoded from a response body.
 */
package com.velvofen.model

import kotlinx.serialization.Serializable

@Serializable
data class CategoriesResponse(
    val items: List<CategoryDto>
)
