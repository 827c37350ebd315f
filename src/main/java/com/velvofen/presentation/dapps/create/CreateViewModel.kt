/*
 * Supplies the sheet's view model, whose state is always EmptyState.
 */
package com.velvofen.presentation.dapps.create

import com.velvofen.util.state.EmptyState
import com.velvofen.util.state.StateViewModel

class CreateViewModel : StateViewModel<EmptyState>() {

    override fun createInitialState() = EmptyState
}
