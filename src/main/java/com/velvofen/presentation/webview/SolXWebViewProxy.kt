/*
 * Bridges JavaScript calls from the page to SolXWebViewModel: JSON messages are decoded into
 * WalletEvent and forwarded, and the page can ask for a reload.
 */
package com.velvofen.presentation.webview

import android.util.Log
import android.webkit.JavascriptInterface
import com.velvofen.model.WalletEvent
import com.velvofen.network.globalJson

class SolXWebViewProxy(private val viewModel: SolXWebViewModel) {

    companion object {
        const val TAG = "SolXBotWebViewProxy"
    }

    /**
     * Returns null when the JSON does not decode, logging the failure rather than throwing back
     * into the JavaScript bridge.
     */
    private fun decodeEvent(value: String): WalletEvent? {
        return runCatching {
            globalJson.decodeFromString(WalletEvent.serializer(), value)
        }.onSuccess {
            Log.d(TAG, "decodeWalletEvent: onSuccess $it")
        }.onFailure {
            Log.w(TAG, "decodeWalletEvent: onFailure $it")
        }.getOrNull()
    }

    @JavascriptInterface
    fun postMessage(value: String, href: String, websiteName: String) {
        Log.d(TAG, "postMessage: value=$value, href=$href, websiteName=$websiteName")
        // href and websiteName are only logged; messages that fail to decode are dropped.
        decodeEvent(value)?.also(viewModel::onNewEvent)
    }

    @JavascriptInterface
    fun reloadSolXWeb() {
        viewModel.reloadPage()
    }
}
