/*
 * Defines the reorder events; the only member carries no data.
 */
package com.velvofen.presentation.dapps.reorder

import com.velvofen.util.state.UiEvent

sealed interface ReorderEvent : UiEvent {
    data object EmptyEvent : ReorderEvent
}
