package com.velvofen.presentation.base.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePaddingRelative
import com.velvofen.util.state.StateFragment
import com.velvofen.util.state.UiState

@Suppress("unused")
abstract class BaseFragment<S : UiState>(@LayoutRes layoutRes: Int) :
	StateFragment<S>(layoutRes) {

	private val delegate = BaseDelegate(fragment = this)

	/** When `true`, the top system bar inset is applied as a top margin. */
	open val applyTopInset: Boolean = false

	/** When `true`, the bottom system bar inset is applied as a bottom margin. */
	open val applyBottomInset: Boolean = false

	/** When `true`, the keyboard (IME) height minus the applied bottom margin is used as bottom padding. */
	open val applyKeyboardInset: Boolean = false

	/** Called when system insets change. Subclasses may override to react to inset updates. */
	open fun onInsetsChanged(statusBar: Int, navigationBar: Int) {}

	/**
	 * Called each time insets are applied, with the current keyboard state.
	 * @param isKeyboardShown `true` when the keyboard is visible.
	 * @param keyboardHeight height of the keyboard in pixels, `0` when hidden.
	 */
	open fun onKeyboardShown(isKeyboardShown: Boolean, keyboardHeight: Int) {}

	/**
	 * Intercepts the created root view and registers a WindowInsets listener.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
		super.onCreateView(inflater, container, savedInstanceState)?.also { view ->
		val (top, bottom, keyboard) = Triple(applyTopInset, applyBottomInset, applyKeyboardInset)

		// The flags were read once above, so overriding them later has no effect on this listener.
		ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
			val statusBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
			val keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom

			// A disabled side gets 0, which also overwrites any margin set in the layout XML.
			val topMargin = statusBar.top.takeIf { top } ?: 0
			val bottomMargin = statusBar.bottom.takeIf { bottom } ?: 0

			// The parent must supply MarginLayoutParams; otherwise the cast in updateLayoutParams
			// throws.
			view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
				this.topMargin = topMargin
				this.bottomMargin = bottomMargin
			}
			// The bottom margin is subtracted so it is not counted twice. For example, a keyboard
			// of 800 and a bar of 48 give padding 752.
			if (keyboard) view.updatePaddingRelative(
				bottom = (keyboardHeight - bottomMargin).coerceAtLeast(0)
			)

			// These get the raw bar sizes whether or not the matching inset was applied.
			onInsetsChanged(statusBar.top, statusBar.bottom)
			// This runs on every insets pass, not only when the keyboard state changes.
			onKeyboardShown(keyboardHeight > 0, keyboardHeight)
			// The insets are returned unconsumed, so child views can still apply them.
			insets
		}
	}

	@SuppressLint("InflateParams")
	override fun createLoadingProgressView(): View {
		return delegate.createLoadingProgressView()
	}

	override fun createActionProgressView(): View {
		return delegate.createActionProgressView()
	}

	@SuppressLint("InflateParams")
	override fun createErrorView(error: Throwable?, onRetryClick: () -> Unit): View {
		return delegate.createErrorView(error, onRetryClick)
	}

	override fun resolveErrorMessage(
		error: Throwable?,
		errorMessage: CharSequence?,
		@StringRes errorMessageResId: Int?
	): CharSequence {
		return delegate.resolveErrorMessage(error, errorMessage, errorMessageResId)
	}
}
