/*
 * UI event type whose ScannerResult carries a scanned QR string.
 */
package com.velvofen.scanner

import com.velvofen.util.state.UiEvent

interface ScannerEvent : UiEvent {
    data class ScannerResult(val qr: String) : ScannerEvent
}
