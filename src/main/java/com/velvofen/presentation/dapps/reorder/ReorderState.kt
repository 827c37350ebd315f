/*
 * Holds the items being reordered; starts as an empty list.
 */
package com.velvofen.presentation.dapps.reorder

import com.velvofen.presentation.dapps.DappReorderItem
import com.velvofen.util.state.UiState

data class ReorderState(
    val items: List<DappReorderItem> = emptyList()
) : UiState
