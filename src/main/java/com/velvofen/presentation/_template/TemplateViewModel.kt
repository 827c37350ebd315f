/*
 * Supplies a default-constructed TemplateState as this StateViewModel's initial state.
 */
package com.velvofen.presentation._template

import com.velvofen.util.state.StateViewModel

@Suppress("unused")
internal class TemplateViewModel : StateViewModel<TemplateState>() {
    override fun createInitialState(): TemplateState {
        return TemplateState()
    }
}
