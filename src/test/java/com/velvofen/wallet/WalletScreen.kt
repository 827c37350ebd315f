package com.velvofen.wallet

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.velvofen.R
import com.velvofen.TestHost
import com.velvofen.navigation.SolXNavigator
import com.velvofen.presentation.pin.PinFragment
import com.velvofen.presentation.webview.wallet.SolXWalletFragment
import org.json.JSONArray
import org.robolectric.Shadows.shadowOf

/** The wallet screen as its user and its page see it: what it shows, PIN taps, page messages. */
internal class WalletScreen(open: (Activity) -> Unit = { SolXNavigator.openWallet(it) }) {
    val activity = TestHost.follow(open) as FragmentActivity
    private var lastId = 0
    private val fragments get() = activity.supportFragmentManager.fragments
    val page get() = fragments.filterIsInstance<SolXWalletFragment>().single()
    val web get() = page.getWebView()
    val url: String? get() = shadowOf(web).lastLoadedUrl
    val pinMode get() = (fragments.lastOrNull() as? PinFragment)?.requireArguments()?.getSerializable(PinFragment.KEY_PIN_MODE)

    /** Taps the PIN keys of the PIN screen on top, once it is shown. */
    fun typePin(pin: String) {
        TestHost.waitFor { fragments.lastOrNull() is PinFragment }
        pin.forEach { activity.findViewById<View>(labels[it - '0']).performClick() }
        TestHost.idle()
    }

    /** Posts [method] as the page; types each of [pins]; gives the module's answer (result to error). */
    fun call(method: String, inputs: String = "[]", vararg pins: String): Pair<String, String> {
        val id = "${++lastId}"
        TestHost.post(web, method, inputs, id)
        pins.forEach(::typePin)
        val head = "handleResponseFromClient(\"$id\""
        TestHost.waitFor { TestHost.answer(web)?.startsWith(head) == true }
        val args = JSONArray("[" + TestHost.answer(web)!!.substringAfter('(').substringBeforeLast(')') + "]")
        return args.getString(1) to args.getString(2)
    }

    /** A result the module answered without error. */
    fun result(method: String, inputs: String = "[]", vararg pins: String): String =
        call(method, inputs, *pins).also { check(it.second.isEmpty()) { "$method: ${it.second}" } }.first

    private companion object {
        val labels = listOf(R.id.label0, R.id.label1, R.id.label2, R.id.label3, R.id.label4,
            R.id.label5, R.id.label6, R.id.label7, R.id.label8, R.id.label9)
    }
}

internal const val PIN = "123456"

/** A fresh key as the page would import it. */
internal fun newKey(): Pair<String, String> = org.sol4k.Keypair.generate().let {
    org.sol4k.Base58.encode(it.secret) to it.publicKey.toBase58()
}

/** A wallet made through the page: a key imported behind a new PIN. Gives the screen and the key's address. */
internal fun walletScreen(): Pair<WalletScreen, String> {
    val screen = WalletScreen()
    val (key, address) = newKey()
    check(screen.result("solx:importPrivateKey", "[\"$key\"]", PIN, PIN) == address)
    return screen to address
}
