/*
 * Obtains a web app data string for a bot app by chaining three asynchronous Telegram calls, each
 * wrapped as a suspending function. getSignature resolves the wallet username to a peer id,
 * fetches the bot app by its short name and then requests the app's web view URL. Each step needs
 * the previous step's result, so they run strictly in order. Any failure along the chain is
 * returned as Result.failure instead of being thrown.
 */
package com.velvofen

import android.net.Uri
import com.google.android.exoplayer2.util.Consumer
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.telegram.messenger.MessagesController
import org.telegram.tgnet.ConnectionsManager
import org.telegram.tgnet.TLRPC

class SolXSignatureRepository(private val account: Int, private val walletUsername: String, private val walletBotApp: String) {

    /**
     * Turns the resolver's callback into a coroutine result; a null id and Long.MAX_VALUE both
     * count as an unresolved name and resume with a generic error.
     */
    private suspend fun getPeerId(account: Int, username: String): Long = suspendCancellableCoroutine { continuation ->
        MessagesController.getInstance(account).getUserNameResolver().resolve(username, null, Consumer { peerId ->
            if (peerId == null || peerId == Long.MAX_VALUE) {
                continuation.resumeWithException(Throwable("error"))
            } else {
                continuation.resume(peerId)
            }
        })
    }

    /**
     * Suspends until the server replies to getBotApp; any server error is replaced by a generic
     * Throwable, so its details do not reach the caller.
     */
    private suspend fun getBotApp(account: Int, req: TLRPC.TL_messages_getBotApp): TLRPC.TL_messages_botApp = suspendCancellableCoroutine { cont ->
        ConnectionsManager.getInstance(account).sendRequest(req) { response, error ->
            if (error == null) {
                cont.resume(response as TLRPC.TL_messages_botApp)
            } else {
                cont.resumeWithException(Throwable("error"))
            }
        }
    }

    /**
     * Uses the same callback-to-coroutine bridge as getBotApp, for the request that returns the
     * web app URL.
     */
    private suspend fun requestAppWebView(account: Int, req: TLRPC.TL_messages_requestAppWebView): TLRPC.TL_webViewResultUrl = suspendCancellableCoroutine { cont ->
        ConnectionsManager.getInstance(account).sendRequest(req) { response, error ->
            if (error == null) {
                cont.resume(response as TLRPC.TL_webViewResultUrl)
            } else {
                cont.resumeWithException(Throwable("error"))
            }
        }
    }

    suspend fun getSignature(): Result<String> = try {
        val peerId = getPeerId(account, walletUsername)
        val user: TLRPC.User = MessagesController.getInstance(account).getUser(peerId)

        val shortName = TLRPC.TL_inputBotAppShortName()
        shortName.bot_id = MessagesController.getInstance(account).getInputUser(user)
        shortName.short_name = walletBotApp

        val req = TLRPC.TL_messages_getBotApp()
        req.app = shortName

        val botApp = getBotApp(account, req)

        val inputBotApp = TLRPC.TL_inputBotAppID()
        // The id and access hash from the fetched app identify it in the web view request.
        inputBotApp.id = botApp.app.id
        inputBotApp.access_hash = botApp.app.access_hash

        val reqRequestAppWebView = TLRPC.TL_messages_requestAppWebView()
        reqRequestAppWebView.app = inputBotApp
        reqRequestAppWebView.platform = "android"
        reqRequestAppWebView.peer = MessagesController.getInputPeer(user)

        val response = requestAppWebView(account, reqRequestAppWebView)

        // The signature is the web app data in the URL fragment, without the trailing version and platform parameters
        val url = Uri.parse(response.url)
        val fragment = url.fragment ?: ""
        // For a fragment of tgWebAppData=X&tgWebAppVersion=7&tgWebAppPlatform=android, the two
        // cuts leave tgWebAppData=X; a URL without a fragment still returns success.
        val signature = fragment.substringBefore("&tgWebAppVersion").substringBefore("&tgWebAppPlatform")

        Result.success(signature)
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
