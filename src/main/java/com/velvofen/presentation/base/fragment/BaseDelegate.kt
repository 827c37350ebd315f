/*
 * Builds the state views and error text that BaseBottomSheet and BaseFragment forward to it: a
 * LoadingProgressView for loading, the same view dimmed for actions, and an inflated error layout
 * wired to a retry callback.
 */
package com.velvofen.presentation.base.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velvofen.R
import com.velvofen.util.widget.LoadingProgressView
import java.io.IOException

internal class BaseDelegate(private val fragment: Fragment) {

	private val layoutInflater
		get() = fragment.layoutInflater

	@SuppressLint("InflateParams")
	fun createLoadingProgressView(): View {
		return LoadingProgressView(fragment.requireContext())
	}

	fun createActionProgressView(): View {
		val progressView = createLoadingProgressView()
		// Setting the background child to 0.4 alpha is what sets action progress apart from the
		// full loading view.
		progressView.findViewById<View>(R.id.background).alpha = 0.4f
		return progressView
	}

	@SuppressLint("InflateParams")
	fun createErrorView(error: Throwable?, onRetryClick: () -> Unit): View {
		val view = layoutInflater.inflate(R.layout.solx_layout_state_error, null)
		// With no error the text is set to null. An IllegalStateException with no overrides shows
		// the unknown-error string.
		view.findViewById<TextView>(R.id.error).text = error?.let { resolveErrorMessage(error = it) }
		view.findViewById<View>(R.id.retry).setOnClickListener {
			onRetryClick()
		}
		return view
	}

	fun resolveErrorMessage(
		error: Throwable?,
		errorMessage: CharSequence? = null,
		errorMessageResId: Int? = null
	): CharSequence {
		// Network errors always use the network message;
		// otherwise prefer [errorMessage], then [errorMessageResId], then the generic message
		return when (error) {
			is IOException     -> fragment.getString(R.string.solx_common_error_network)
			else               -> errorMessage ?: errorMessageResId?.let { fragment.getString(it) }
				?: fragment.getString(R.string.solx_common_error_unknown)
		}
	}
}
