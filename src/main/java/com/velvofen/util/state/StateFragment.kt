package com.velvofen.util.state

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.velvofen.util.ext.back
import com.velvofen.util.ext.hideKeyboard
import com.velvofen.util.ext.showError
import com.velvofen.util.ext.showSuccess
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Standard Fragment base class:
 * - binds the ViewModel's state/event automatically
 * - shows the loading/error placeholder views in one way
 * - shows the action loading overlay and handles events in one way
 */
abstract class StateFragment<S : UiState>(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val viewModel: StateViewModel<S>

    /**
     * Placeholder view for an error while the initial data loads.
     *
     * Implementations return a new View instance, which calls [retry] to try again.
     */
    abstract fun createErrorView(error: Throwable?, retry: () -> Unit): View

    /**
     * Placeholder view while the initial data loads.
     */
    abstract fun createLoadingProgressView(): View

    /**
     * Progress indicator view for the actionLoading overlay.
     */
    abstract fun createActionProgressView(): View

    /**
     * Resolves an error into the message text shown to the user.
     */
    abstract fun resolveErrorMessage(
        error: Throwable?,
        message: CharSequence? = null,
        messageResId: Int? = null
    ): CharSequence

    /**
     * Default ignores state; subclasses override to render it.
     */
    open fun handleState(state: S) = Unit

    open fun handleEvent(event: UiEvent) {
        when (event) {
            is CommonEvent.Error ->
                showError(resolveErrorMessage(event.error, event.message, event.messageResId))
            is CommonEvent.Success -> showSuccess(event.messageResId)
            CommonEvent.Back -> back()
            // Finishes the whole host activity, not only this fragment.
            CommonEvent.Close -> requireActivity().finish()
        }
    }

    open fun handleLoadingState(state: LoadingState) {
        // Overlays are attached to the root, so a missing view or a root that is not a ViewGroup
        // skips the update.
        val rootView = view as? ViewGroup ?: return
        if (state.loading) {
            // Hide the keyboard from the focused view when loading starts, so it does not stay
            // open over the placeholder.
            rootView.findFocus()?.hideKeyboard()
        }
        rootView.showLoadingProgress(state.loading) {
            createLoadingProgressView()
        }
        rootView.showError(state.error) {
            // Retry replays state.action; when it is null, the retry callback does nothing.
            createErrorView(state.error) { state.action?.invoke() }
        }
    }

    private fun handleActionState(state: ActionState) {
        val rootView = view as? ViewGroup ?: return
        if (state.loading) {
            rootView.findFocus()?.hideKeyboard()
        }
        rootView.showActionProgress(state.loading) {
            createActionProgressView()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is tied to the view lifecycle: it stops below STARTED, restarts on
            // return, and ends when the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collectLatest { state ->
                    handleState(state)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loadingState.collectLatest { loadingState ->
                    handleLoadingState(loadingState)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.actionState.collectLatest { actionState ->
                    handleActionState(actionState)
                }
            }
        }

        // Tells the ViewModel after each event that it was handled
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null event means nothing is pending, so it is skipped. Handling runs only
                // while STARTED, and onEventHandled is called only after handleEvent returns.
                viewModel.event.collectLatest { wrapper ->
                    wrapper.event?.let { event ->
                        handleEvent(event)
                        viewModel.onEventHandled(wrapper)
                    }
                }
            }
        }
    }
}
