/*
 * Drives a dapp page in Robolectric through the confirmation bottom sheet for connect, message
 * signing and transaction signing, then reads the JavaScript answer the page receives. openDapp
 * sets address and page, which every other helper reads, so it (or the wallet-page setup) must run
 * first in each test. ask posts a request and returns the sheet's visible texts. tap and tapRow
 * press a view and then let the main looper run. reply waits for the answer with a given request
 * id and parses its argument list, and whether a sheet is shown is judged by the
 * ConfirmBottomSheet fragment's view being non-null.
 */
package com.velvofen.dapps

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import com.velvofen.R
import com.velvofen.TestHost
import com.velvofen.navigation.SolXNavigator
import com.velvofen.presentation.confirm.ConfirmNavigation
import com.velvofen.presentation.webview.SolXWebViewFragment
import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.stubs.StubServers
import com.velvofen.util.ext.formatWalletAddress
import com.velvofen.wallet.PIN
import com.velvofen.wallet.WalletScreen
import com.velvofen.wallet.walletScreen
import org.json.JSONArray
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.sol4k.Keypair
import org.sol4k.PublicKey
import org.sol4k.instruction.TransferInstruction

/**
 * Turns a JSON array of numbers into bytes, each truncated by toByte, so 255 becomes -1; used for
 * signatures and signed transactions read from replies.
 */
private fun bytes(array: JSONArray) = ByteArray(array.length()) { array.getInt(it).toByte() }

/** Requests from a dapp (and from the wallet page) through ConfirmBottomSheet, and the replies. */
@RunWith(RobolectricTestRunner::class)
class ConfirmTest {

    /**
     * Set by the setup in each test; reading it earlier throws because it is lateinit.
     */
    private lateinit var address: String
    private lateinit var page: SolXWebViewFragment
    /**
     * Read afresh on every use, so it always follows the current page field.
     */
    private val web get() = page.getWebView()
    /**
     * Null until a fragment tagged ConfirmBottomSheet is attached with a view, and null again once
     * it is gone; tests use this to tell whether a request asked at all.
     */
    private val sheet get() = page.childFragmentManager.findFragmentByTag("ConfirmBottomSheet")?.view

    /** A wallet imported as the view model does, and the dapp opened by the host behind a new PIN. */
    private fun openDapp() {
        TestHost.init()
        address = TestHost.createWallet()
        val screen = WalletScreen { SolXNavigator.openDapp(it, DAPP, false) }
        // The PIN is typed twice, for the new PIN and its repeat, before the dapp page opens.
        screen.typePin(PIN)
        screen.typePin(PIN)
        // single() fails the test unless the dapp page is the only fragment.
        page = screen.activity.supportFragmentManager.fragments.single() as SolXWebViewFragment
    }

    /**
     * A legacy message, paid by the wallet, with one SOL transfer of 1_000_000 lamports (0.001
     * SOL) from the wallet to a fresh key.
     */
    private fun transfer() = message(PublicKey(address), listOf(TransferInstruction(PublicKey(address), Keypair.generate().publicKey, 1_000_000)))

    /** The page's request; waits for the sheet and gives the texts it shows. */
    private fun ask(method: String, inputs: String = "[]", id: String = "1"): List<String> {
        TestHost.post(web, method, inputs, id, DAPP.url)
        TestHost.waitFor { sheet != null }
        return texts()
    }

    /**
     * Walks depth-first in child order: a hidden group drops its whole subtree, and each visible
     * TextView gives its text, which also takes button labels. The default argument is the sheet,
     * so it throws when no sheet is shown.
     */
    private fun texts(view: View = sheet!!): List<String> = when {
        !view.isVisible -> emptyList()
        view is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /**
     * Idling after the click lets posted work, such as a screen change or the reply, run before
     * the next check.
     */
    private fun tap(id: Int) = sheet!!.findViewById<View>(id).performClick().also { TestHost.idle() }

    /**
     * Rows are found by a view tag equal to the ConfirmNavigation value's toString.
     */
    private fun tapRow(row: ConfirmNavigation) = sheet!!.findViewWithTag<View>(row.toString()).performClick().also { TestHost.idle() }

    /** The arguments of the module's answer to request [id] (id, then the address or result and error). */
    private fun reply(id: String): JSONArray {
        // Waiting for the quoted id after the first '(' keeps an earlier request's answer from
        // being read.
        TestHost.waitFor { TestHost.answer(web)?.substringAfter('(')?.startsWith("\"$id\"") == true }
        // The text between the first '(' and the last ')' is wrapped in brackets and parsed as
        // JSON, so f("1","Abc",null) gives ["1","Abc",null]: index 1 is the address or result,
        // index 2 the error.
        return JSONArray("[" + TestHost.answer(web)!!.substringAfter('(').substringBeforeLast(')') + "]")
    }

    @Test
    fun connectAsksWithTheDappsNameThenRepliesTheAddress() {
        openDapp()
        // The sheet names the dapp (Swap), the shortened address and the network.
        assertTrue(ask("standard:connect").containsAll(listOf("Connect wallet", "Swap", address.formatWalletAddress(), "Solana")))
        tap(R.id.actionButton)
        assertEquals(address, reply("1").getString(1))
        assertTrue(TestHost.answer(web)!!.startsWith("handleSolanaConnect("))
    }

    /** "Remember" on the auto-confirm screen: that host is not asked again; the wallet's own host still is. */
    @Test
    fun rememberStopsAskingThatHost() {
        openDapp()
        ask("standard:connect")
        tapRow(ConfirmNavigation.NAVIGATE_AUTO_CONFIRM)
        tap(R.id.autoConfirmToggleButton)
        tap(R.id.actionButton)
        tap(R.id.actionButton)
        assertEquals(address, reply("1").getString(1))
        // A second connect with a new id is answered with the address while the sheet stays null,
        // so the remembered host was not asked.
        TestHost.post(web, "standard:connect", id = "2")
        assertEquals(address, reply("2").getString(1))
        assertNull(sheet)
        // needConfirmation still holds for the wallet's own host, so remembering one dapp host
        // does not cover it.
        assertTrue(SolXGlobalRepositoryScope.solXWalletRepository.needConfirmation("wallet.app.example"))
    }

    @Test
    fun signMessageRepliesTheBytesAndTheirSignature() {
        openDapp()
        // The message arrives as an index-to-byte object; bytes 104 and 105 are the ASCII text
        // "hi", which the signature is checked against below.
        assertTrue(ask("solana:signMessage", """[{"message":{"0":104,"1":105}}]""").containsAll(listOf("Sign message", "Swap")))
        tap(R.id.actionButton)
        val output = JSONArray(reply("1").getString(1)).getJSONObject(0)
        assertEquals("[104,105]", output.getJSONArray("signedMessage").toString())
        assertTrue(PublicKey(address).verify(bytes(JSONArray(output.getString("signature"))), "hi".toByteArray()))
    }

    /** The fee comes from the node's getFeeForMessage; the advanced view lists the instructions. */
    @Test
    fun signTransactionShowsFeeAndInstructionsThenRepliesTheSignedTransaction() {
        openDapp()
        val message = transfer()
        assertTrue(ask("solana:signTransaction", transactionInputs(message)).containsAll(listOf("Confirm transaction", "Swap")))
        // The fee text shows up after the sheet itself, once the node's fee answer arrives;
        // 0.000005 SOL is 5,000 lamports.
        TestHost.waitFor { "0.000005 SOL" in texts() }
        tapRow(ConfirmNavigation.NAVIGATE_ADVANCED)
        assertTrue(texts().containsAll(listOf("Advanced", "SOL transfer", "0.001 SOL")))
        // Back returns to the main screen, where the action button confirms.
        tap(R.id.backButton)
        tap(R.id.actionButton)
        val signed = bytes(JSONArray(JSONArray(reply("1").getString(1)).getJSONObject(0).getString("signedTransaction")))
        // The wire form starts with the signature count, here the single byte 1, then one 64-byte
        // signature in bytes 1 to 64, then the message from byte 65; the request had sent that
        // signature as zeros.
        assertEquals(1, signed[0].toInt())
        assertArrayEquals(message.serialize(), signed.copyOfRange(65, signed.size))
        assertTrue(PublicKey(address).verify(signed.copyOfRange(1, 65), message.serialize()))
    }

    /** The stand-in node checks the signature before it keeps the transaction; the reply is its signature. */
    @Test
    fun signAndSendRepliesTheSignatureOfTheSentTransaction() {
        openDapp()
        ask("solana:signAndSendTransaction", transactionInputs(transfer()))
        tap(R.id.actionButton)
        // The reply is a signature string, and the node's sent map is keyed by it.
        assertTrue(StubServers.solana.sent.containsKey(reply("1").getString(1)))
    }

    /** Closing the sheet, or a request no sheet can be built for, answers "confirmation cancelled". */
    @Test
    fun closeAndUnreadableRequestsAreCancelled() {
        openDapp()
        ask("solana:signMessage", """[{"message":{"0":104}}]""")
        // Closing answers with an error in argument 2 instead of a result.
        tap(R.id.closeButton)
        assertEquals("confirmation cancelled", reply("1").getString(2))
        // Two bytes cannot be parsed as a transaction, so no sheet appears and the answer is
        // awaited directly.
        TestHost.post(web, "solana:signTransaction", """[{"transaction":{"0":1,"1":2}}]""", "2")
        assertEquals("confirmation cancelled", reply("2").getString(2))
    }

    /** From the wallet page connect and message signing go straight through; a transaction asks, as the app. */
    @Test
    fun walletPageAsksOnlyForTransactions() {
        TestHost.init()
        // The wallet screen supplies both the page and the key; openDapp is not used here.
        val (screen, key) = walletScreen()
        address = key
        page = screen.page
        TestHost.post(web, "standard:connect", id = "c")
        assertEquals(address, reply("c").getString(1))
        // Message signing from the wallet page takes the text "hi" as is and returns a result
        // string without a sheet.
        val signed = screen.result("solx:signMessage", """[{"publicKey":"$address","message":"hi"}]""")
        assertTrue(PublicKey(address).verify(bytes(JSONArray(JSONArray(signed).getJSONObject(0).getString("signature"))), "hi".toByteArray()))
        // A transaction still asks, and the header names SolX instead of a dapp.
        assertTrue(ask("solana:signTransaction", transactionInputs(transfer()), "t").containsAll(listOf("Confirm transaction", "SolX")))
        val icon = sheet!!.findViewById<View>(R.id.headerViewsContainer).findViewById<ImageView>(R.id.iconImage)
        // Drawables loaded from one resource share a constant state, so assertSame shows the
        // header icon is the wallet logo.
        assertSame(ContextCompat.getDrawable(web.context, R.drawable.solx_wallet_logo)!!.constantState, icon.drawable.constantState)
    }
}
