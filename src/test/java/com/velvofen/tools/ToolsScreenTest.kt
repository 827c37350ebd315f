/*
 * Checks the tools screen that edits the wallet and ad-manager URLs held by the tools repository.
 * The inputs show the stored values; a save normalises both URLs, stores them, shows a snackbar
 * and closes the screen, and an invalid URL stores neither. The wallet screen is then built afresh
 * to show that it takes its URL from the stored wallet URL.
 */
package com.velvofen.tools

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.velvofen.R
import com.velvofen.TestHost
import com.velvofen.navigation.SolXNavigator
import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.wallet.WalletScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The tools screen edits the wallet and ad-manager URLs. */
@RunWith(RobolectricTestRunner::class)
class ToolsScreenTest {

    /**
     * A getter, so each access reads the repository the scope holds at that moment.
     */
    private val tools get() = SolXGlobalRepositoryScope.solXToolsRepository

    @Before
    fun setUp() = TestHost.init()

    private fun openTools(): Activity = TestHost.follow { SolXNavigator.openTools(it) }

    /**
     * Fills both inputs and saves; idling lets the save's result show before the caller asserts.
     */
    private fun Activity.save(walletUrl: String, adManagerUrl: String) {
        findViewById<EditText>(R.id.walletUrlInput).setText(walletUrl)
        findViewById<EditText>(R.id.adManagerUrlInput).setText(adManagerUrl)
        findViewById<View>(R.id.saveButton).performClick()
        TestHost.idle()
    }

    /** Whether the screen shows [text] (its snackbar included). */
    private fun Activity.shows(text: String) = TestHost.texts(window.decorView).split('|').contains(text)

    @Test
    fun saveStoresPreparedUrlsAndTheWalletLoadsTheNewOne() {
        tools.walletUrl = "https://stored-wallet.example"
        val screen = openTools()
        // The tools activity holds a single fragment.
        assertEquals("SolXToolsFragment", (screen as AppCompatActivity).supportFragmentManager.fragments.single().javaClass.simpleName)
        assertEquals("https://stored-wallet.example", screen.findViewById<EditText>(R.id.walletUrlInput).text.toString())
        // The ad-manager URL was never set, so the input shows the value the repository gives
        // without one.
        assertEquals("https://ads-manager.app.example", screen.findViewById<EditText>(R.id.adManagerUrlInput).text.toString())

        // http becomes https, trailing slashes go, a bare host gets the scheme
        screen.save("http://wallet2.example/app/", "ads2.example//")
        assertEquals("https://wallet2.example/app", tools.walletUrl)
        assertEquals("https://ads2.example", tools.adManagerUrl)
        assertTrue(screen.shows("Success"))
        assertTrue(screen.isFinishing)

        // A new WalletScreen reads the saved URL and appends the startapp query after its path.
        val url = WalletScreen().url!!
        assertTrue(url, url.startsWith("https://wallet2.example/app?startapp=params__"))
    }

    @Test
    fun anInvalidUrlStoresNothing() {
        val screen = openTools()
        screen.save("https://wallet2.example", "not a url")
        assertTrue(screen.shows("Invalid url"))
        // Neither URL changed: the valid wallet URL is not stored either, because the ad-manager
        // one was rejected.
        assertEquals("https://wallet.app.example", tools.walletUrl)
        assertEquals("https://ads-manager.app.example", tools.adManagerUrl)
        assertFalse(screen.isFinishing)
    }

    /** A wallet URL whose host java.net.URI leaves null (an international name) still opens the wallet. */
    @Test
    fun anInternationalWalletUrlStillOpensTheWallet() {
        openTools().save("https://кошелёк.example", "https://ads2.example")
        assertTrue(WalletScreen().url!!.startsWith("https://кошелёк.example?startapp=params__"))
    }
}
