/*
 * Shows a web page described by a parcelled payload inside the shared web-view screen, keeping the
 * web view hidden until a page finishes loading. On view creation it sets a WebViewClient, loads
 * the payload URL, shows the toolbar, gives the open parameters to the view model and posts an
 * empty fragment result under the payload's request key. If a wallet exists when the fragment is
 * constructed, a bundled script asset is injected once, at the start of the first page load.
 */
package com.velvofen.presentation.webview.dapp

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.velvofen.presentation.webview.SolXWebViewFragment
import com.velvofen.repository.SolXGlobalRepositoryScope

class SolXDappFragment : SolXWebViewFragment() {

    private val walletRepository by lazy { SolXGlobalRepositoryScope.solXWalletRepository }

    /**
     * Fails with an exception if the arguments are missing or hold no SolXDappPayload, so the
     * fragment must be created through newInstance.
     */
    private val payload: SolXDappPayload by lazy {
        val arguments = requireArguments()
        (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments.getParcelable(KEY_PAYLOAD, SolXDappPayload::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments.getParcelable<Parcelable>(KEY_PAYLOAD) as? SolXDappPayload
            }
        )!!
    }

    override val viewModel: SolXDappViewModel by viewModels()

    override val confirmRequestKey: String = "dapp_confirm_request_key"

    @Volatile
    private var injectJS = walletRepository.hasWallet

    private fun injectJS(view: WebView) {
        val context = this.context ?: return
        context.assets?.open("mobile_events.iife.js")?.use { inputStream ->
            val size: Int = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            val script: String = String(buffer, Charsets.UTF_8)
            // Runs the asset's script in the page that is starting to load by passing it as a
            // javascript: URL.
            view.loadUrl("javascript:$script")
        }
    }

    override val reloadUrl: String get() = payload.params.url

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getWebView().webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                // WebView callbacks can arrive after the fragment is detached, and this guard then
                // skips touching the fragment's views.
                if (!isAdded) return
                getWebView().isVisible = true
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (!isAdded) return
                if (injectJS) {
                    injectJS(view)
                    injectJS = false
                }
            }
        }
        // Stays hidden until onPageFinished makes it visible, so a partly loaded page is not
        // shown.
        getWebView().isVisible = false
        val params = payload.params
        // Load url
        getWebView().loadUrl(params.url)
        getToolbar().isVisible = true
        viewModel.dappOpenParams = params
        // The empty bundle only tells the listener registered under this key that the page has
        // been opened.
        parentFragmentManager.setFragmentResult(payload.requestKey, bundleOf())
    }

    companion object {

        private const val KEY_PAYLOAD = "payload"

        fun newInstance(payload: SolXDappPayload): SolXDappFragment =
            SolXDappFragment().apply {
                arguments = bundleOf(
                    KEY_PAYLOAD to payload,
                )
            }
    }
}
