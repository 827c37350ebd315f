/*
 * Builds the dapps cell in a bare activity with a fixed dark theme delegate and the three
 * listeners a host passes to bind, then checks rows, taps, the long-press menu, the header and
 * colours. showFavourites creates a wallet, fetches dapps and waits for three rows, so tests that
 * need rows call it first. Opened dapps are recorded in opened before navigation, and see-all
 * presses are counted in seeAll. The last test watches the repository's dapps flow subscription
 * count while the cell is detached and reattached.
 */
package com.velvofen.host

import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.velvofen.R
import com.velvofen.TestHost
import com.velvofen.model.DappOpenParams
import com.velvofen.navigation.SolXNavigator
import com.velvofen.presentation.SolXBottomSheetActivity
import com.velvofen.presentation.dapps.DappsCell
import com.velvofen.presentation.webview.SolXWebViewActivity
import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.stubs.StubServers
import com.velvofen.util.ext.getColorByAttribute
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The dapps cell the host places in its own screen. */
@RunWith(RobolectricTestRunner::class)
class DappsCellTest {

    private lateinit var host: AppCompatActivity
    private lateinit var cell: DappsCell
    private val opened = mutableListOf<DappOpenParams>()
    private var seeAll = 0

    /**
     * Fixed colours, read back in seeAllAndThemeColours; isDarkTheme true selects the dark label
     * colour.
     */
    private val theme = object : DappsCell.ThemeDelegate {
        override val isDarkTheme = true
        override fun getString(resId: Int) = host.getString(resId)
        override fun backgroundColor() = 0xff101820.toInt()
        override fun dividerColor() = 0xff303840.toInt()
    }

    @Before
    fun setUp() {
        TestHost.init()
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        cell = DappsCell.create(host, theme)
        // the host's listeners, as the host wires them
        cell.bind({ seeAll++ }, { opened += it; SolXNavigator.openDapp(host, it, false) }, { SolXNavigator.openReorder(host) })
        host.setContentView(cell)
    }

    private val list get() = cell.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Rows come from the RecyclerView's attached children, so the index is the position on screen.
     */
    private fun icon(index: Int) = list.getChildAt(index).findViewById<View>(R.id.iconImage)

    /**
     * The content of the last popup window shown in the app, which the long-press menu is.
     */
    private fun popup() = shadowOf(TestHost.app as android.app.Application).latestPopupWindow.contentView

    private fun showFavourites(): String {
        val address = TestHost.createWallet()
        // The wallet is made before the fetch, and its address is returned for reading its
        // favourites from the stub backend.
        SolXGlobalRepositoryScope.solXDappsRepository.fetchDapps()
        // Three rows appear; the first is the featured one.
        TestHost.waitFor { list.childCount == 3 }
        return address
    }

    @Test
    fun listsFavouritesAndATapOpensTheDappThroughTheHost() {
        showFavourites()
        // only the sponsored one is labelled featured
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), (0..2).map { list.getChildAt(it).findViewById<View>(R.id.featuredLabel).visibility })
        icon(2).performClick()
        // category names in the backend's category order
        assertEquals(DappOpenParams("https://arcade.dapp.example", "${StubServers.baseUrl}/img/arcade-example.png", "Arcade Example", "NFT, Games"), opened.single())
        // The tap goes through the host's listener and the navigator, which starts the web view
        // activity.
        assertEquals(SolXWebViewActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun longPressMenuUnpinsOrMovesAPinnedDappAndWarnsOnAFeaturedOne() {
        val address = showFavourites()
        icon(0).performLongClick()
        // The featured row's menu shows a text label, the warning, instead of the actions used
        // below.
        assertNotNull(popup().findViewById<TextView>(R.id.textLabel))

        icon(1).performLongClick()
        // Move opens the reorder screen through the listener passed to bind.
        popup().findViewById<View>(R.id.moveButton).performClick()
        assertEquals(SolXBottomSheetActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        icon(1).performLongClick()
        popup().findViewById<View>(R.id.unpinButton).performClick()
        // Unpinning both drops the row and removes the dapp from the wallet's favourites in the
        // backend.
        TestHost.waitFor { list.childCount == 2 && "nft-market-example" !in StubServers.wallet.favoritesOf(address) }
    }

    @Test
    fun seeAllAndThemeColours() {
        // Needs no rows, so showFavourites is not called here.
        cell.findViewById<View>(R.id.seeAllButton).performClick()
        assertEquals(1, seeAll)
        assertEquals("Featured", cell.findViewById<TextView>(R.id.titleLabel).text)
        assertEquals(0xff101820.toInt(), (cell.background as ColorDrawable).color)
        assertEquals(0xff303840.toInt(), (cell.findViewById<View>(R.id.divider).background as ColorDrawable).color)
        // The expected colour is resolved from the dark theme style, matching isDarkTheme true.
        val dark = ContextThemeWrapper(host, R.style.Theme_SolX_Dark).getColorByAttribute(R.attr.colorSolXLabel)
        assertEquals(dark, cell.findViewById<TextView>(R.id.titleLabel).currentTextColor)
    }

    /** Taken off screen and put back while the host lives on, the cell keeps one collector of the dapps, and none while off. */
    @Test
    fun aDetachedCellStopsCollectingTheDapps() {
        // subscriptionCount counts active collectors of the repository's flow; the cast fails if
        // the flow is not a MutableStateFlow.
        val collectors = (SolXGlobalRepositoryScope.solXDappsRepository.dappsFlow as MutableStateFlow<*>).subscriptionCount
        val root = cell.parent as ViewGroup
        // Three detach and attach cycles; if an attach added a collector that the detach did not
        // remove, the count would exceed 1.
        repeat(3) {
            root.removeView(cell)
            root.addView(cell)
            TestHost.idle()
        }
        assertEquals(1, collectors.value)
        root.removeView(cell)
        // Collection stops asynchronously after removal, so the count is waited for.
        TestHost.waitFor { collectors.value == 0 }
        root.addView(cell)
        // A reattached cell still fills its list from a new fetch.
        showFavourites()
    }
}
