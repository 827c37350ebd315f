/*
 * Checks the bottom sheets the navigator opens in their own activity: the reorder sheet, which
 * lists pinned dapps and saves a new order when closed, and the prompts shown for a dapp or the ad
 * manager. Each sheet is the only fragment in its activity, which sheet() finds. Clicks and
 * touches are followed by looper idling so their results are applied before asserting. The drag is
 * played with synthetic MotionEvents timed past the long-press timeout, and
 * ReorderViewModel.onMove is also called directly. The saved order is read back from the stub
 * wallet server.
 */
package com.velvofen.tools

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.velvofen.R
import com.velvofen.TestHost
import com.velvofen.model.DappOpenParams
import com.velvofen.navigation.SolXNavigator
import com.velvofen.presentation.dapps.reorder.ReorderViewModel
import com.velvofen.presentation.webview.dapp.SolXDappFragment
import com.velvofen.presentation.webview.wallet.SolXWalletFragment
import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.stubs.StubServers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The reorder sheet and the create prompts of SolXBottomSheetActivity. */
@RunWith(RobolectricTestRunner::class)
class BottomSheetsTest {

    /**
     * The dapp both prompt tests open; its URL is what the dapp page should load.
     */
    private val swap = DappOpenParams("https://swap.dapp.example", "", "Swap Example", "DeFi")

    @Before
    fun setUp() = TestHost.init()

    /**
     * single() fails the test unless exactly one fragment is attached.
     */
    private fun sheet(activity: Activity) = (activity as AppCompatActivity).supportFragmentManager.fragments.single() as DialogFragment

    private fun Activity.click(id: Int) {
        sheet(this).requireView().findViewById<View>(id).performClick()
        TestHost.idle()
    }

    private fun RecyclerView.names() =
        (0 until childCount).map { getChildAt(it) }.sortedBy { it.top }.map { it.findViewById<TextView>(R.id.nameLabel).text.toString() }

    private fun RecyclerView.touch(action: Int, down: Long, x: Float, y: Float, thenMs: Long) {
        // All events of one gesture share the down time, while each event is stamped with the
        // current time.
        dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
        // Runs the looper's clock thenMs after each event, so timeouts and animations between
        // events can fire.
        ShadowLooper.idleMainLooper(thenMs, TimeUnit.MILLISECONDS)
    }

    /** A long press on the first row, then a move down by one and a half rows, then release. */
    private fun RecyclerView.dragFirstRowDown() {
        val row = (0 until childCount).map { getChildAt(it) }.minBy { it.top }
        val x = row.width / 2f
        // The centre of the top row is the press point.
        val y = row.top + row.height / 2f
        val down = SystemClock.uptimeMillis()
        // Held 300 ms past the long-press timeout, so the press counts as long and starts a drag.
        touch(MotionEvent.ACTION_DOWN, down, x, y, ViewConfiguration.getLongPressTimeout() + 300L)
        // the first move makes the drag helper take the gesture, the second moves the row
        touch(MotionEvent.ACTION_MOVE, down, x, y + row.height * 1.5f, 300)
        touch(MotionEvent.ACTION_MOVE, down, x, y + row.height * 1.5f, 300)
        // Released at the moved point, then a second of looper time lets the row settle.
        touch(MotionEvent.ACTION_UP, down, x, y + row.height * 1.5f, 1000)
    }

    @Test
    fun reorderDragMovesARowAndDismissSavesTheOrder() {
        val address = TestHost.createWallet()
        val dapps = SolXGlobalRepositoryScope.solXDappsRepository
        // Dapps are fetched first so the sheet has rows to show.
        dapps.fetchDapps()
        TestHost.waitFor { dapps.dapps.isNotEmpty() }
        val activity = TestHost.follow { SolXNavigator.openReorder(it) }
        val list = sheet(activity).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // the sponsored (featured) dapp is not pinned, so it is not listed
        assertEquals(listOf("NFT Market Example", "Arcade Example"), list.names())

        list.dragFirstRowDown()
        TestHost.waitFor { list.names() == listOf("Arcade Example", "NFT Market Example") }

        activity.click(R.id.closeImageButton)
        // Closing saves the order: the unlisted swap dapp stays first, followed by the two rows in
        // their new order.
        TestHost.waitFor { StubServers.wallet.favoritesOf(address) == listOf("swap-example", "arcade-example", "nft-market-example") }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun onMoveShiftsTheRowsBetween() {
        TestHost.createWallet()
        // Three pinned dapps in a known order; the model lists them once the fetch completes.
        runBlocking { SolXGlobalRepositoryScope.solXWalletRepository.updateFavoriteDapps(listOf("nft-market-example", "arcade-example", "lend-example")) }
        val model = ReorderViewModel()
        SolXGlobalRepositoryScope.solXDappsRepository.fetchDapps()
        TestHost.waitFor { model.currentState.items.size == 3 }
        // Each id is cut to its part before the first '-', so lend-example becomes lend.
        fun order() = model.currentState.items.map { it.dapp.id.substringBefore('-') }
        // Moving index 2 to 0 shifts the rows in between down by one: nft, arcade, lend becomes
        // lend, nft, arcade.
        model.onMove(2, 0)
        assertEquals(listOf("lend", "nft", "arcade"), order())
        // A move onto its own position changes nothing.
        model.onMove(1, 1)
        assertEquals(listOf("lend", "nft", "arcade"), order())
        // Moving index 0 to 2 shifts the others up by one, so lend goes to the end.
        model.onMove(0, 2)
        assertEquals(listOf("nft", "arcade", "lend"), order())
    }

    @Test
    fun dappPromptCreateOpensTheWalletAndOpenOpensTheDapp() {
        // Opening the dapp with no wallet created in this test shows the create prompt.
        val prompt = TestHost.follow { SolXNavigator.openDapp(it, swap, false) }
        val view = sheet(prompt).requireView()
        assertEquals("Better with SolX", view.findViewById<TextView>(R.id.titleLabel).text)
        assertEquals("Create a wallet to use dapps right in your chats.", view.findViewById<TextView>(R.id.subtitleLabel).text)
        assertEquals("Open Swap Example in browser", view.findViewById<TextView>(R.id.openButton).text)
        // Create finishes the prompt's activity and starts one holding the wallet page.
        prompt.click(R.id.createButton)
        assertTrue(prompt.isFinishing)
        val wallet = TestHost.started(prompt) as AppCompatActivity
        assertTrue(wallet.supportFragmentManager.fragments.single() is SolXWalletFragment)

        val second = TestHost.follow { SolXNavigator.openDapp(it, swap, false) }
        // Open finishes the prompt and starts the dapp page, which loads the dapp's own URL.
        second.click(R.id.openButton)
        assertTrue(second.isFinishing)
        val dapp = (TestHost.started(second) as AppCompatActivity).supportFragmentManager.fragments.single()
        assertTrue(dapp is SolXDappFragment)
        assertEquals("https://swap.dapp.example", shadowOf(dapp.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun adsPromptHasNoOpenButtonAndCloseBackOrOutsideCancel() {
        // Three prompts closed three ways: the close image, the dialog's back and a tap outside
        // the sheet.
        val close = TestHost.follow { SolXNavigator.openAdManager(it) }
        val view = sheet(close).requireView()
        assertEquals("Promote with Ad Manager", view.findViewById<TextView>(R.id.titleLabel).text)
        assertEquals(View.GONE, view.findViewById<View>(R.id.openButton).visibility)
        close.click(R.id.closeImageButton)

        val back = TestHost.follow { SolXNavigator.openAdManager(it) }
        sheet(back).requireDialog().onBackPressed()
        TestHost.idle()

        val outside = TestHost.follow { SolXNavigator.openAdManager(it) }
        sheet(outside).requireDialog().findViewById<View>(com.google.android.material.R.id.touch_outside).performClick()
        TestHost.idle()

        // Every way finishes its activity and starts nothing.
        for (activity in listOf(close, back, outside)) {
            assertTrue(activity.isFinishing)
            assertNull(TestHost.started(activity))
        }
    }
}
