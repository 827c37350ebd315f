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
 * 标准 Fragment 基类：
 * - 自动绑定 ViewModel 的 state/event
 * - 统一接入 loading/error 占位视图
 * - 统一接入 action loading 覆盖层与事件处理
 */
abstract class StateFragment<S : UiState>(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val viewModel: StateViewModel<S>

    /**
     * 初始数据加载错误时使用的占位视图。
     *
     * 实现应返回一个新的 View 实例，调用 [retry] 重试。
     */
    abstract fun createErrorView(error: Throwable?, retry: () -> Unit): View

    /**
     * 初始数据加载中使用的占位视图。
     */
    abstract fun createLoadingProgressView(): View

    /**
     * 用于展示 actionLoading 覆盖层的加载指示器视图。
     */
    abstract fun createActionProgressView(): View

    /**
     * 将错误解析为展示给用户的提示文本。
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

        // 每条事件处理后通知 ViewModel 已处理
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
