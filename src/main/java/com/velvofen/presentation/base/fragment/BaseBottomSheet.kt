/*
 * Adapts StateBottomSheet to the shared presentation styling. The loading, action-progress and
 * error-view hooks and the error-message hook are all forwarded to one BaseDelegate. The created
 * dialog is returned after passing through expanded().
 */
package com.velvofen.presentation.base.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.velvofen.util.ext.expanded
import com.velvofen.util.state.StateBottomSheet
import com.velvofen.util.state.UiState

@Suppress("unused")
public abstract class BaseBottomSheet<S : UiState>(@LayoutRes layoutRes: Int) :
	StateBottomSheet<S>(layoutRes) {

	/**
	 * Built with this fragment at construction, but it reads the context, inflater and strings
	 * only when a hook runs, so hooks must run while the fragment is attached.
	 */
	private val delegate = BaseDelegate(fragment = this)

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

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		return super.onCreateDialog(savedInstanceState).expanded()
	}
}
