/*
 * Mirrors the repository's pinned dapps into a reorderable list, rearranges it locally on each
 * move, and writes the final order back on dismiss. The repository is fetched lazily from a global
 * scope on first use, which is in init. Moves change only state until onDismiss runs.
 */
package com.velvofen.presentation.dapps.reorder

import androidx.lifecycle.viewModelScope
import com.velvofen.presentation.dapps.DappReorderItem
import com.velvofen.repository.SolXDappsRepository
import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.util.state.StateViewModel
import java.util.Collections
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ReorderViewModel : StateViewModel<ReorderState>() {

    private val repository: SolXDappsRepository by lazy {
        SolXGlobalRepositoryScope.solXDappsRepository
    }

    init {
        viewModelScope.launch {
            // Each new emission replaces the whole list, so any moves not yet saved are lost.
            repository.dappsFlow.collectLatest { dapps ->
                sendState {
                    copy(
                        items = dapps
                            .filter { it.pinned }
                            .map { DappReorderItem(dapp = it) }
                    )
                }
            }
        }
    }

    override fun createInitialState(): ReorderState {
        return ReorderState()
    }

    fun onDismiss() {
        repository.reorderPinnedDapps(
            currentState.items.map { it.dapp }
        )
    }

    fun onMove(
        from: Int,
        to: Int,
    ) {
        val clonedList = currentState.items.map { it.copy() }.toMutableList()

        // Shift the moved item step by step towards its target position
        if (from < to) {
            // For example, from=1 and to=3 swaps (1,2) then (2,3): the item lands at index 3 and
            // the two items between shift up one.
            for (i in from until to) {
                Collections.swap(
                    clonedList, i, i + 1
                )
            }
        } else {
            for (i in from downTo to + 1) {
                Collections.swap(
                    clonedList, i, i - 1
                )
            }
        }

        sendState {
            copy(items = clonedList)
        }
    }

}
