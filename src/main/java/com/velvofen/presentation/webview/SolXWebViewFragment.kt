/*
 * A base fragment that hosts a WebView page and links the page's JavaScript with native code in
 * both directions. Page calls go through a proxy that wraps the view model and is registered as
 * the "Android" JavaScript interface. The fragment registers itself with the view model as its
 * view, and its view methods call page functions through evaluateJavascript with quoted arguments.
 * Confirm requests open a bottom sheet in the child fragment manager, and its result returns
 * through a listener keyed by confirmRequestKey before going to the view model.
 */
package com.velvofen.presentation.webview

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

import by.kirich1409.viewbindingdelegate.viewBinding

import com.velvofen.R
import com.velvofen.databinding.SolxFragmentWebviewBinding
import com.velvofen.presentation.confirm.ConfirmAction
import com.velvofen.presentation.confirm.ConfirmBottomSheet
import com.velvofen.presentation.confirm.ConfirmInput
import com.velvofen.presentation.confirm.ConfirmOutput
import com.velvofen.util.ext.back
import com.velvofen.util.ext.share
import com.velvofen.util.widget.ToolbarView

import org.json.JSONObject

abstract class SolXWebViewFragment : Fragment(R.layout.solx_fragment_webview), SolXWebViewView {

    companion object {
        private const val NO_CONNECTION_HTML_URL = "file:///android_asset/no_connection.html"
        /**
         * Matched by exact string equality against the error description, so any other load error
         * leaves the current page as it is.
         */
        private const val NO_CONNECTION_ERROR_DESCRIPTOR = "net::ERR_INTERNET_DISCONNECTED"
        const val TAG = "SolXWebViewFragment"
    }

    abstract val confirmRequestKey: String
    abstract val reloadUrl: String
    abstract val viewModel: SolXWebViewModel

    /**
     * Lazy so the abstract viewModel is read only on first use in setupWebView, after the subclass
     * has been constructed.
     */
    private val viewProxy: SolXWebViewProxy by lazy {
        SolXWebViewProxy(viewModel)
    }

    private val viewBinding by viewBinding(SolxFragmentWebviewBinding::bind, onViewDestroyed = {})

    fun getProgressIndicator(): View {
        return viewBinding.progressIndicator
    }

    fun getToolbar(): ToolbarView {
        return viewBinding.toolbar
    }

    fun getWebView(): WebView {
        return viewBinding.webView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the callback is removed with the view; while it is
        // enabled it takes every back press.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateBack()
                }
            })

        getToolbar().setNavigationOnClickListener { navigateBack() }

        // Set before the JavaScript interface is added, so the view model already has its view
        // before the page can call into the proxy.
        viewModel.setView(this)

        setupWebView()

        childFragmentManager.setFragmentResultListener(confirmRequestKey, this) { _, result ->
            val output = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result.getParcelable("confirm_key_result", ConfirmOutput::class.java)
            } else {
                @Suppress("DEPRECATION")
                result.getParcelable("confirm_key_result") as? ConfirmOutput
            }
            output?.let(::handleConfirmDialogOutput)
        }
    }

    override fun onDestroy() {
        // Releases the WebView's native resources once the fragment itself is destroyed.
        getWebView().destroy()
        super.onDestroy()
    }

    override fun share(text: String, title: String) {
        requireActivity().share(text, title)
    }

    override fun closeWallet() {
        requireActivity().finish()
    }

    override fun reloadPage() {
        super.reloadPage()
        Log.w(TAG, reloadUrl)
        getWebView().loadUrl(reloadUrl)
    }

    override fun handleSolanaConnect(id: String, address: String) {
        // Values are passed as quoted JS string literals so they cannot break out of the call
        getWebView().evaluateJavascript(
            "handleSolanaConnect(${JSONObject.quote(id)}, ${JSONObject.quote(address)});"
        ) { }
    }

    override fun handleResponseFromClient(id: String, result: String, error: String) {
        // Each value is quoted, so an id such as a"b is sent as "a\"b" and stays a single string
        // argument.
        getWebView().evaluateJavascript(
            "handleResponseFromClient(${JSONObject.quote(id)}, ${JSONObject.quote(result)}, ${JSONObject.quote(error)});"
        ) { }
    }

    override fun showConfirmBottomSheet(input: ConfirmInput) {
        val dialog = ConfirmBottomSheet.newInstance(
            input,
            confirmRequestKey
        )
        dialog.show(childFragmentManager, "ConfirmBottomSheet")
    }

    private fun handleConfirmDialogOutput(output: ConfirmOutput) {
        // Connect, transaction and sign all count as approval; remember is true only when
        // autoConfirm is exactly true, so a null value counts as false.
        when (output.action) {
            ConfirmAction.ACTION_CONNECT,
            ConfirmAction.ACTION_TRANSACTION,
            ConfirmAction.ACTION_SIGN -> viewModel.onConfirmationResult(
                confirmed = true,
                remember = output.autoConfirm == true
            )

            // Closing the sheet rejects the request and never remembers the choice; any other
            // action makes no call.
            ConfirmAction.CLOSE -> viewModel.onConfirmationResult(confirmed = false, remember = false)

            else -> Unit
        }
    }

    private fun navigateBack() {
        // Steps back through the page history first and leaves the screen only when there is none.
        if (getWebView().canGoBack()) {
            getWebView().goBack()
        } else {
            back()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        getWebView().apply {
            // This switch is static, so it applies to every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(false)
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true
                // Asset URLs such as the no-connection page still load, since this setting does
                // not cover android_asset.
                allowFileAccess = false
                allowContentAccess = false
            }
            // Passing true clears disk files as well as the memory cache, each time the view is
            // set up.
            clearCache(true)
            webViewClient = object : WebViewClient() {
                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    if (error?.description == NO_CONNECTION_ERROR_DESCRIPTOR) {
                        Log.w(TAG, " onReceivedError ${error?.description}")
                        view?.loadUrl(NO_CONNECTION_HTML_URL)
                    }
                }
            }
            webChromeClient = object : WebChromeClient() {}
            addJavascriptInterface(viewProxy, "Android")
        }
    }

}
