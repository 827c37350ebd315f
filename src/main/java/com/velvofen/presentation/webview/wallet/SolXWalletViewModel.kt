package com.velvofen.presentation.webview.wallet

import androidx.lifecycle.SavedStateHandle
import com.velvofen.presentation.webview.SolXWebViewModel
import java.net.URI

class SolXWalletViewModel(savedStateHandle: SavedStateHandle) : SolXWebViewModel() {
    /**
     * Keeps only the host; a URL without one yields null.
     */
    override val baseHost: String? = savedStateHandle.get<String>(SolXWalletFragment.KEY_URL)?.let { URI.create(it).host }
}
