/*
 * Backs the tools screen. At creation it sends the repository's stored URLs as an InitEvent so the
 * inputs can be prefilled. On save it validates both inputs, normalizes them and writes them back.
 */
package com.velvofen.presentation.tools

import android.util.Patterns
import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.util.state.EmptyState
import com.velvofen.util.state.StateViewModel

internal class SolXToolsViewModel : StateViewModel<EmptyState>() {

    private val repository by lazy { SolXGlobalRepositoryScope.solXToolsRepository }

    init {
        sendEvent(
            SolXToolsEvent.InitEvent(
                walletUrl = repository.walletUrl,
                adManagerUrl = repository.adManagerUrl,
            ),
        )
    }

    override fun createInitialState(): EmptyState = EmptyState

    fun onSaveClick(walletUrl: String, adManagerUrl: String) {
        // Both URLs must match before either is written, so one bad URL leaves both stored values
        // unchanged.
        if (
            Patterns.WEB_URL.matcher(walletUrl).matches() &&
            Patterns.WEB_URL.matcher(adManagerUrl).matches()
        ) {
            repository.walletUrl = prepareUrl(walletUrl)
            repository.adManagerUrl = prepareUrl(adManagerUrl)
            sendError("Success")
            back()
        } else {
            sendError("Invalid url")
        }
    }

    // Forces the https scheme and strips trailing slashes.
    private fun prepareUrl(url: String): String {
        var tempUrl = url.replace("http:", "https:").trimEnd('/')
        if (!tempUrl.startsWith("https://")) tempUrl = "https://$tempUrl"
        return tempUrl
    }
}
