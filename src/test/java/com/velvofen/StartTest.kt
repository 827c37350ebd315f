/*
 * Starts the host's LaunchActivity with stub servers and checks that the activity it launches is
 * SolXWebViewActivity. That activity is then built from the same intent, and after the main looper
 * runs the test reads which fragment sits in fragmentContainer and which URL its WebView last
 * loaded. The screen is drawn into a bitmap and written as a PNG before the assertions, so the
 * picture exists even when they fail.
 */
package com.velvofen

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.velvofen.presentation.webview.SolXWebViewActivity
import com.velvofen.stubs.StubServers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File
import android.graphics.Bitmap
import android.graphics.Canvas
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.telegram.ui.LaunchActivity

/** The start: the host's LaunchActivity opens the wallet; prints what the wallet screen shows and leaves its screenshot in target/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun launchOpensWalletPageWithoutWallet() {
        StubServers.start()
        val host = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(SolXWebViewActivity::class.java.name, intent.component!!.className)
        // The class comes from the intent by name, and asSubclass throws if it is not a
        // FragmentActivity; passing the intent gives the activity its extras.
        val screen = Robolectric.buildActivity(FragmentActivity::class.java.classLoader!!
            .loadClass(intent.component!!.className).asSubclass(FragmentActivity::class.java), intent).setup().get()
        // Runs posted main-thread work, so the fragment and its page load are done before they are
        // read.
        ShadowLooper.idleMainLooper()
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        val url = shadowOf(fragment.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl
        val root = screen.window.decorView
        // The size comes from the laid-out decor view; a zero width or height makes createBitmap
        // throw.
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        File("target/start.png").apply { parentFile!!.mkdirs() }.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: ${screen.javaClass.simpleName} shows ${fragment.javaClass.simpleName}, WebView loads $url")
        assertEquals("SolXWalletFragment", fragment.javaClass.simpleName)
        // The start parameters expected here are language en, theme light and biometric off.
        assertEquals("https://wallet.app.example?startapp=params__lang_en--theme_light--biometric_off", url)
    }
}
