package com.velvofen

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.velvofen.presentation.webview.SolXWebViewProxy
import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.stubs.StubServers
import keystore.SoftwareKeyStoreProvider
import kotlinx.coroutines.runBlocking
import org.sol4k.Base58
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Plays the host app and the web pages for the tests, as the host stand-in and a page would. */
object TestHost {

    val app: Context get() = RuntimeEnvironment.getApplication()

    /** What the host does at its start: servers' stand-ins, the key store stand-in, the module. */
    fun init() {
        StubServers.start()
        SoftwareKeyStoreProvider.install()
        SolXGlobalRepositoryScope.initialize(app)
    }

    /** Runs a host call (e.g. `SolXNavigator.openWallet(it)`) from a host screen and starts the activity it asks for. */
    fun follow(open: (Activity) -> Unit): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        open(host)
        return started(host)!!
    }

    /** Starts the activity that [from] asked for last, if it asked for one. */
    fun started(from: Activity): Activity? {
        val intent = shadowOf(from).nextStartedActivity ?: return null
        val type = Class.forName(intent.component!!.className, true, from.classLoader).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    fun idle() = ShadowLooper.idleMainLooper()

    /** A wallet made as the wallet page makes one (import of a new key, proved to the backend); its address. */
    fun createWallet(): String {
        val keypair = org.sol4k.Keypair.generate()
        runBlocking { SolXGlobalRepositoryScope.solXWalletRepository.importPrivateKey(Base58.encode(keypair.secret)).getOrThrow() }
        return keypair.publicKey.toBase58()
    }

    /** Lets the main looper and the module's background work run until [done] holds. */
    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (done()) return
            assertTrue("timed out waiting", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** The page's message to the module through the `Android` interface the fragment added. */
    fun post(web: WebView, method: String, inputs: String = "[]", id: String = "1", href: String = "https://wallet.app.example/") {
        val proxy = shadowOf(web).getJavascriptInterface("Android") as SolXWebViewProxy
        proxy.postMessage("""{"id":"$id","method":"$method","inputs":$inputs}""", href, "page")
    }

    /** The last script the module evaluated in the page (its answer). */
    fun answer(web: WebView): String? = shadowOf(web).lastEvaluatedJavascript

    /** Every text [v] and its children show, joined by "|" (e.g. an activity's decorView, with its snackbars). */
    fun texts(v: View): String = when (v) {
        is TextView -> v.text.toString()
        is ViewGroup -> (0 until v.childCount).joinToString("|") { texts(v.getChildAt(it)) }
        else -> ""
    }
}
