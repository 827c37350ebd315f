package com.velvofen.wallet

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import com.velvofen.TestHost
import com.velvofen.presentation.webview.SolXWebViewProxy
import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.stubs.StubServers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.telegram.messenger.UserConfig

/** The wallet page's messages, answered through the module's own code and the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class WalletPageTest {

    @Before
    fun init() = TestHost.init()

    private fun words(phrase: String) = JSONArray(phrase.split(' ')).toString()

    private fun addressOf(key: String) = org.sol4k.Keypair.fromSecretKey(org.sol4k.Base58.decode(key)).publicKey.toBase58()

    /** A fresh phrase, imported behind a new PIN; the backend knows the key; ready and checkIsAvailable follow. */
    @Test
    fun createsAndImportsAMnemonic() {
        val screen = WalletScreen()
        assertEquals("", screen.result("solx:ready"))
        assertEquals("no", screen.result("solx:mnemonic:checkIsAvailable"))
        val phrase = screen.result("solx:createMnemonic")
        assertEquals(12, phrase.split(' ').size)
        val address = screen.result("solx:importMnemonic", words(phrase), PIN, PIN)
        assertEquals(org.p2p.solanaj.core.Account.fromBip44MnemonicWithChange(phrase.split(' '), "").publicKey.toBase58(), address)
        assertTrue(address in StubServers.wallet.wallets)
        assertEquals(address, screen.result("solx:ready"))
        assertEquals("yes", screen.result("solx:mnemonic:checkIsAvailable"))
    }

    /** A malformed key or phrase answers an error. */
    @Test
    fun malformedKeyOrPhraseAnswersAnError() {
        val (screen, _) = walletScreen()
        assertTrue(screen.call("solx:importPrivateKey", "[\"0OIl\"]").second.isNotEmpty())
        assertTrue(screen.call("solx:importMnemonic", "[{\"word\":1}]").second.isNotEmpty())
    }

    /** Phrase and key of an account behind the PIN; a cancelled PIN answers "pin cancelled". */
    @Test
    fun showsSecretsBehindThePin() {
        val screen = WalletScreen()
        val phrase = screen.result("solx:createMnemonic")
        val address = screen.result("solx:importMnemonic", words(phrase), PIN, PIN)
        val account = "[{\"publicKey\":\"$address\"}]"
        assertEquals(phrase, screen.result("solx:showMnemonic", account, PIN))
        assertEquals(address, addressOf(screen.result("solx:showPrivateKey", account, PIN)))
        TestHost.post(screen.web, "solx:showPrivateKey", account, "c")
        screen.typePin("")
        screen.activity.onBackPressedDispatcher.onBackPressed()
        TestHost.waitFor { TestHost.answer(screen.web) == "handleResponseFromClient(\"c\", \"\", \"pin cancelled\");" }
    }

    /** Seeded accounts by index, a new index registered with the backend, an imported key, naming, switching, removing. */
    @Test
    fun managesAccounts() {
        val screen = WalletScreen()
        val phrase = screen.result("solx:createMnemonic")
        val first = screen.result("solx:importMnemonic:accounts", "[{\"seed\":${words(phrase)},\"derivationIndex\":[0,2]}]", PIN, PIN)
        val added = org.json.JSONObject(screen.result("solx:addAccount", "[{\"seedNumber\":0}]"))
        assertEquals(1, added.getInt("derivationIndex"))
        assertTrue(added.getString("publicKey") in StubServers.wallet.wallets)
        val (key, imported) = newKey()
        assertEquals(first, screen.result("solx:importPrivateKey", "[\"$key\"]"))
        assertEquals(imported, screen.result("solx:setActiveAccount", "[{\"publicKey\":\"$imported\"}]"))
        screen.result("solx:setAccountName", "[{\"publicKey\":\"$imported\",\"name\":\"Savings\"}]")

        val accounts = JSONArray(screen.result("solx:getAccounts"))
        val rows = (0 until accounts.length()).map { accounts.getJSONObject(it) }
        assertEquals(listOf(0, 1, 2, -1), rows.map { it.optInt("derivationIndex", -1) })
        assertEquals(listOf(first, added.getString("publicKey"), imported), rows.map { it.getString("publicKey") }.take(2) + rows[3].getString("publicKey"))
        assertEquals("Savings", rows[3].getString("name"))

        // Removing the active account falls back to the first seeded one; removing the last logs out.
        assertEquals(first, screen.result("solx:removeAccount", "[{\"publicKey\":\"$imported\"}]"))
        rows.take(3).map { it.getString("publicKey") }.reversed().forEach { screen.result("solx:removeAccount", "[{\"publicKey\":\"$it\"}]") }
        assertEquals("", screen.result("solx:ready"))
        assertFalse(SolXGlobalRepositoryScope.solXPinRepository.hasPin)
    }

    /** The language is saved for the next opening and applied to the screen. */
    @Test
    fun setLangIsSavedAndApplied() {
        val screen = WalletScreen()
        TestHost.post(screen.web, "solx:setLang", "[\"de\"]")
        TestHost.waitFor { screen.page.resources.configuration.locales[0].language == "de" }
        assertEquals("https://wallet.app.example?startapp=params__lang_de--theme_light--biometric_off", WalletScreen().url)
    }

    /** A passcode change asks the current PIN, then the new one twice; the new one then opens secrets. */
    @Test
    fun changesThePasscode() {
        val (screen, address) = walletScreen()
        assertEquals("success", screen.result("solx:passcodeChange", "[]", PIN, "654321", "654321"))
        screen.result("solx:showPrivateKey", "[{\"publicKey\":\"$address\"}]", "654321")
    }

    /** Clear wipes wallet and PIN; close ends the screen; share and links go to other apps. */
    @Test
    fun clearCloseShareAndLinks() {
        val (screen, _) = walletScreen()
        assertEquals("", screen.result("solx:clear"))
        assertEquals("", screen.result("solx:ready"))
        assertFalse(SolXGlobalRepositoryScope.solXPinRepository.hasPin)

        val started = shadowOf(screen.activity)
        TestHost.post(screen.web, "solx:shareDialog:open", "[{\"uri\":\"https://x.example/r\",\"title\":\"Join\"}]")
        TestHost.waitFor { started.peekNextStartedActivity() != null }
        val chooser = started.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Join", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        @Suppress("DEPRECATION")
        assertEquals("https://x.example/r\nJoin", (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))

        TestHost.post(screen.web, "solx.link:open", "[{\"url\":\"https://docs.example/\"}]")
        TestHost.waitFor { started.peekNextStartedActivity() != null }
        assertEquals(Uri.parse("https://docs.example/"), started.nextStartedActivity.data)

        TestHost.post(screen.web, "solx:closeWebView")
        TestHost.waitFor { screen.activity.isFinishing }
    }

    /** The host's web app data is answered and later sent with proofs, tying the user to the wallet. */
    @Test
    fun tgSignatureIsAnsweredAndSentWithLaterProofs() {
        val screen = WalletScreen()
        assertTrue(screen.result("solx:getTgSignature").startsWith("tgWebAppData="))
        val (key, address) = newKey()
        screen.result("solx:importPrivateKey", "[\"$key\"]", PIN, PIN)
        assertEquals(address, StubServers.wallet.userWallets[UserConfig.getInstance(0).clientUserId])
    }

    /** A transfer event from the page is kept for tracking. */
    @Test
    fun mobileEventKeepsTheTransfer() {
        val screen = WalletScreen()
        TestHost.post(screen.web, "solana:mobileEvent",
            "[{\"type\":\"TRANSFER_START\",\"payload\":{\"transactionSignature\":\"sig1\",\"amountValue\":\"1 SOL\",\"amountInUsdValue\":\"$150\"}}]")
        val transfers = SolXGlobalRepositoryScope.solXBotRepository.transfersData
        TestHost.waitFor { runBlocking { transfers.first() }.any { it?.payload?.transactionSignature == "sig1" } }
    }

    /** Offline the page becomes no_connection.html, whose button reloads the page without per-launch params. */
    @Test
    fun offlinePageReloadsTheWallet() {
        val screen = WalletScreen { com.velvofen.navigation.SolXNavigator.openTransfer(it, 7L, "A") }
        val error = object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_INTERNET_DISCONNECTED"
        }
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(screen.url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = mapOf<String, String>()
        }
        shadowOf(screen.web).webViewClient.onReceivedError(screen.web, request, error)
        assertEquals("file:///android_asset/no_connection.html", screen.url)
        val html = TestHost.app.assets.open("no_connection.html").bufferedReader().readText()
        assertTrue(html.contains("onclick=\"Android.reloadSolXWeb()\""))
        (shadowOf(screen.web).getJavascriptInterface("Android") as SolXWebViewProxy).reloadSolXWeb()
        TestHost.waitFor { screen.url!!.startsWith("https://") }
        assertEquals("https://wallet.app.example?startapp=params__lang_en--theme_light--biometric_off", screen.url)
    }
}
