/*
 * Turns camera scans and picked images into one scan-result event, with a flag that drops repeated
 * results. Picked images are decoded by the scanner inside a coroutine. A failure sends an error,
 * waits three seconds, then clears the flag. A success goes through onScanComplete.
 */
package com.velvofen.scanner

import android.content.Context
import android.net.Uri

import androidx.lifecycle.viewModelScope

import com.velvofen.R
import com.velvofen.util.state.EmptyState
import com.velvofen.util.state.StateViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScannerViewModel :
    StateViewModel<EmptyState>() {

    private val scanner by lazy { ImageScanner() }
    /**
     * Set by onScanComplete, and while it is true later results are dropped. Only setErrorDelay
     * clears it.
     */
    private var skipQr = false

    override fun createInitialState(): EmptyState =
        EmptyState

    fun onCameraError() {
        sendError(com.google.zxing.client.android.R.string.zxing_msg_camera_framework_bug)
    }

    fun onImagePickComplete(
        context: Context,
        uri: Uri?
    ) {
        viewModelScope.launch {
            if (uri == null) return@launch

            val scanningResult = scanner.scan(context, uri)
            // Uses the exception message when there is one, otherwise the generic scan-error
            // string resource.
            scanningResult.onFailure { throwable ->
                throwable.message?.let { handleError(it) }
                    ?: handleError(R.string.solx_scanner_local_error_scan_qr)
            }
            if (scanningResult.isSuccess) {
                onScanComplete(scanningResult.getOrThrow())
            }
        }
    }

    fun onScanComplete(
        qr: String
    ) {
        viewModelScope.launch {
            // A second result that arrives before the flag clears is ignored, so only one
            // ScannerResult event goes out.
            if (skipQr) return@launch

            skipQr = true

            sendEvent(
                ScannerEvent.ScannerResult(qr)
            )
        }
    }

    private suspend fun handleError(
        message: Int
    ) {
        sendError(message)
        setErrorDelay()
    }

    private suspend fun handleError(
        message: String
    ) {
        sendError(message)
        setErrorDelay()
    }

    // Ignores further scan results for a while after an error is shown
    private suspend fun setErrorDelay() {
        delay(3000)
        skipQr = false
    }
}
