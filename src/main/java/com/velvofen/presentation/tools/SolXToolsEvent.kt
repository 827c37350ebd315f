/*
 * Carries stored wallet and ad manager URLs used to prefill inputs.
 */
package com.velvofen.presentation.tools

import com.velvofen.util.state.UiEvent

sealed interface SolXToolsEvent : UiEvent {

    data class InitEvent(
        val walletUrl: String,
        val adManagerUrl: String,
    ) : SolXToolsEvent
}
