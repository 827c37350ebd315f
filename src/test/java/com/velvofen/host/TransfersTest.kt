/*
 * Checks, under Robolectric, that transfer events the wallet page posts as solana:mobileEvent are
 * kept in the process-wide transfer store and handed to a SolXSharedView that records each one in
 * a list. Each test opens the wallet page, whose WebView receives the events. A
 * SolXSharedViewModel held in a local ViewModelStore is given that view and started in setUp, and
 * the store is cleared after each test. Tests wait by pumping the main looper with a moving clock
 * until a condition on the recorded list and the transfer store holds. The last test measures and
 * lays out TransferViewHolder directly, with no page involved.
 */
package com.velvofen.host

import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.text.TextPaint
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.velvofen.R
import com.velvofen.TestHost
import com.velvofen.model.Transfer
import com.velvofen.navigation.SolXNavigator
import com.velvofen.presentation.TransferViewHolder
import com.velvofen.presentation.shared.SolXSharedView
import com.velvofen.presentation.shared.SolXSharedViewModel
import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.stubs.StubServers
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.sol4k.Connection
import org.sol4k.Keypair
import org.sol4k.Transaction
import org.sol4k.instruction.TransferInstruction

/** Transfers the wallet page reports are tracked and handed to the host's chat. */
@RunWith(RobolectricTestRunner::class)
class TransfersTest {

    /**
     * Every transfer the view model passes to the chat, in send order; assertions compare it to
     * expected Transfer values, so a repeat send shows up as an extra entry.
     */
    private val sent = mutableListOf<Transfer>()
    private val chat = object : SolXSharedView { override fun sendMessage(transfer: Transfer) { sent += transfer } }
    // the host keeps the view model in its screen's store, cleared when the screen goes
    private val store = ViewModelStore()
    /**
     * NewInstanceFactory builds the model with its no-argument constructor; holding it in store
     * ties its lifetime to the store.clear() in tearDown.
     */
    private val model = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[SolXSharedViewModel::class.java]
    /**
     * The wallet page's WebView, found in setUp; report posts every event to it.
     */
    private lateinit var page: WebView

    @Before
    fun setUp() {
        TestHost.init()
        // the transfer store is one per process: start from an empty one, as on a fresh install
        runBlocking { SolXGlobalRepositoryScope.solXBotRepository.clear() }
        // follow returns the activity the navigator call starts; the cast gives access to
        // supportFragmentManager for the lookup below.
        val wallet = TestHost.follow { SolXNavigator.openWallet(it) } as AppCompatActivity
        // The page lives in the fragment placed in fragmentContainer; requireView throws if that
        // fragment has no view yet.
        page = wallet.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView().findViewById(R.id.webView)
        // the host's part: its shared view model, started, with the chat as the view
        model.setView(chat)
        // setView comes before start, so the model has the chat to send to from its first
        // delivery.
        model.start()
    }

    @After
    fun tearDown() = store.clear()

    /**
     * The Transfer that report's JSON should come back as: the type must name a Transfer.Type
     * constant or valueOf throws, and the amounts are the same fixed values report sends.
     */
    private fun transfer(type: String, signature: String) = Transfer(Transfer.Type.valueOf(type), Transfer.Payload(signature, "0.5 SOL", "$75.00"))

    /** The page's solana:mobileEvent for a transfer. */
    private fun report(type: String, signature: String) =
        TestHost.post(page, "solana:mobileEvent", """[{"type":"$type","payload":{"transactionSignature":"$signature","amountValue":"0.5 SOL","amountInUsdValue":"$75.00"}}]""")

    /**
     * Reads the stored transfers once: first() takes the flow's current value and runBlocking
     * waits for it.
     */
    private fun stored() = runBlocking { SolXGlobalRepositoryScope.solXBotRepository.transfersData.first() }

    /** Runs the main looper with its clock moving (the polling waits 2 s) until [done] holds. */
    private fun runUntil(done: () -> Boolean) {
        // A ten-second wall-clock deadline, so the assertion fails the test with "timed out"
        // instead of looping forever.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // Moves the looper's clock 200 ms per pass, so a 2 s wait passes in ten passes; the
            // short sleep gives work off the main thread real time to finish.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    @Test
    fun aStartedTransferIsSentOnceItsTransactionSucceeded() {
        val payer = Keypair.generate()
        // A signed transfer of 1000 from a fresh payer to another fresh key; its signature is what
        // the page reports.
        val transaction = Transaction("11111111111111111111111111111111", TransferInstruction(payer.publicKey, Keypair.generate().publicKey, 1000), payer.publicKey)
        transaction.sign(payer)
        // Sent to the stub RPC server, so the model's lookup of this signature has a real
        // transaction to find.
        val signature = Connection(StubServers.baseUrl).sendTransaction(transaction)

        report("TRANSFER_START", signature)
        // Done once the chat has the transfer and the store no longer holds it, meaning it was
        // sent and then removed.
        runUntil { sent.isNotEmpty() && stored().isEmpty() }
        // no more polling: later polls would send it again
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        Thread.sleep(500)
        TestHost.idle()
        // Exactly one element equal to the reported transfer: any repeat send would make the list
        // longer.
        assertEquals(listOf(transfer("TRANSFER_START", signature)), sent)
    }

    @Test
    fun anEndedTransferIsSentAtOnceAndAFailedLookupDropsIt() {
        report("TRANSFER_END", "EndedSignature1")
        // The ended transfer reaches the chat and leaves the store although the stub server never
        // saw this signature.
        runUntil { sent.isNotEmpty() && stored().isEmpty() }
        assertEquals(listOf(transfer("TRANSFER_END", "EndedSignature1")), sent)

        // the RPC node cannot be reached: the transfer is dropped unsent
        System.setProperty(StubServers.PROPERTY, "http://127.0.0.1:1")
        try {
            report("TRANSFER_START", "UnreachableSignature1")
            // First wait until the start is stored, then until it is gone, so the drop is actually
            // observed and not just an untouched empty store.
            runUntil { stored().isNotEmpty() }
            runUntil { stored().isEmpty() }
            // Still only the ended transfer: the dropped start never reached the chat.
            assertEquals(1, sent.size)
        } finally {
            // Runs in finally, so the stub servers are started again even when an assertion above
            // fails.
            StubServers.start()
        }
    }

    @Test
    fun viewHolderMeasuresAndLaysOutSentAndReceivedTransfers() {
        // A TextPaint with a given size and colour, so each of the holder's four text styles
        // differs.
        fun paint(size: Float, color: Int) = TextPaint().apply { textSize = size; this.color = color }
        val accent = paint(14f, Color.GREEN)
        val holder = TransferViewHolder(TestHost.app, paint(20f, Color.WHITE), paint(12f, Color.GRAY), accent, paint(10f, Color.BLUE), "Sent", "Received")
        val payload = Transfer.Payload("sig", "12.5 SOL", "$1,875.00")
        // The same checks for a sent and a received transfer, pairing each flag with the status
        // label the holder was given for it.
        for ((isSent, status) in listOf(true to "Sent", false to "Received")) {
            // onMeasure then onLayout, the order a view calls them; the layouts are read only
            // after both.
            holder.onMeasure(payload, isSent)
            holder.onLayout(payload, isSent)
            val layouts = listOf(holder.getStatusLayout()!!, holder.getAmountLayout()!!, holder.getAmountInUsdLayout()!!)
            assertEquals(listOf(status, "12.5 SOL", "$1,875.00"), layouts.map { it.text.toString() })
            assertEquals(listOf(1, 1, 1), layouts.map { it.lineCount })
            // Width is the widest of the three layouts; height adds each layout's descent minus
            // ascent rounded up, for example 18.6, 13.1 and 9.4 give 19 + 14 + 10 = 43.
            assertEquals(layouts.maxOf { it.width }, holder.getWidth())
            assertEquals(layouts.sumOf { ceil(it.paint.fontMetrics.run { descent - ascent }.toDouble()).toInt() }, holder.getHeight())
            val drawable = holder.statusDrawable(isSent)
            // The status icon's bounds are set to its own intrinsic width.
            assertEquals(drawable.intrinsicWidth, drawable.bounds.width())
        }
        // The success icon is a LayerDrawable with two layers.
        assertEquals(2, (holder.successDrawable() as LayerDrawable).numberOfLayers)
        // A null payload empties the holder: zero width and no status layout.
        holder.onMeasure(null, true)
        holder.onLayout(null, true)
        assertEquals(0, holder.getWidth())
        assertNull(holder.getStatusLayout())
    }
}
