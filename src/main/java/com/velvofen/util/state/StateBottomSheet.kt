/*
 * A base bottom sheet that inflates the given layout and, once its view exists, collects four
 * flows from the view model: screen state, loading state, action state and one-off events. Each
 * flow has its own coroutine that runs only while the view lifecycle is at least STARTED.
 * Subclasses supply the view model, the error text and the loading, error and action-progress
 * views, and may override the state, loading and event handlers.
 */
package com.velvofen.util.state

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velvofen.util.ext.hideKeyboard
import com.velvofen.util.ext.showError
import com.velvofen.util.ext.showSuccess
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

abstract class StateBottomSheet<S : UiState>(@LayoutRes private val layoutId: Int) :
    BottomSheetDialogFragment() {

    abstract val viewModel: StateViewModel<S>

    abstract fun resolveErrorMessage(
        error: Throwable?,
        message: CharSequence? = null,
        messageResId: Int? = null,
    ): CharSequence

    abstract fun createLoadingProgressView(): View

    abstract fun createErrorView(error: Throwable?, action: () -> Unit): View

    abstract fun createActionProgressView(): View

    open fun handleState(state: S) = Unit

    open fun handleLoadingState(state: LoadingState) {
        // The view is null before onCreateView and after the view is destroyed, so such updates
        // are dropped.
        val root = view as? ViewGroup ?: return
        if (state.loading) {
            // Each loading state clears the keyboard from the focused view, if there is one.
            root.findFocus()?.hideKeyboard()
        }
        root.showLoadingProgress(state.loading) { createLoadingProgressView() }
        val error = state.error
        root.showError(error) {
            createErrorView(error) {
                // The error view's action runs the state's action, so a null action leaves it
                // doing nothing.
                state.action?.invoke()
            }
        }
    }

    internal fun handleActionState(state: ActionState) {
        val root = view as? ViewGroup ?: return
        if (state.loading) {
            root.findFocus()?.hideKeyboard()
        }
        root.showActionProgress(state.loading) { createActionProgressView() }
    }

    open fun handleEvent(event: UiEvent) {
        when (event) {
            is CommonEvent.Error -> showError(
                resolveErrorMessage(event.error, event.message, event.messageResId),
            )
            is CommonEvent.Success -> showSuccess(event.messageResId)
            // Back dismisses only this sheet, while Close finishes the whole host activity.
            CommonEvent.Back -> dismiss()
            CommonEvent.Close -> requireActivity().finish()
            else -> Unit
        }
    }

    /**
     * This material version's BottomSheetDialogFragment takes no layout, so the sheet inflates it
     * here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is read once, so all four collectors and the event acknowledgement use
        // the same instance.
        val model = viewModel
        val stateFlow = model.state
        val loadingFlow = model.loadingState
        val actionFlow = model.actionState
        val eventFlow = model.event

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view falls below STARTED and starts again when it returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collectLatest { handleState(it) }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                loadingFlow.collectLatest { handleLoadingState(it) }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                actionFlow.collectLatest { handleActionState(it) }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                eventFlow.collectLatest { eventState ->
                    eventState.event?.let {
                        handleEvent(it)
                        model.onEventHandled(eventState)
                    }
                }
            }
        }
    }
}
