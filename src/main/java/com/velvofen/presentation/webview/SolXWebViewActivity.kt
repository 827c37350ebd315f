/*
 * Shows a wallet, ad-manager or dapp web screen in a single fragment container, with a PIN screen
 * in front of it when a wallet exists. getIntent picks the screen and packs it into a parcelable
 * payload. onCreate reads that payload for the theme, keeps the container clear of system bars and
 * the keyboard, and on a fresh start shows either the PIN fragment or the target screen. The PIN
 * result listener then swaps in the target screen or finishes the activity. The lazily read
 * payload is the state shared by every helper.
 */
package com.velvofen.presentation.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.velvofen.R
import com.velvofen.di.SolXDiModule
import com.velvofen.model.DappOpenParams
import com.velvofen.presentation.pin.PinFragment
import com.velvofen.presentation.pin.PinMode
import com.velvofen.presentation.pin.PinResult
import com.velvofen.presentation.webview.SolXWebViewPayload.Screen
import com.velvofen.presentation.webview.dapp.SolXDappFragment
import com.velvofen.presentation.webview.dapp.SolXDappPayload
import com.velvofen.presentation.webview.wallet.SolXWalletFragment
import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.util.ext.requireParcelableCompat
import com.velvofen.util.ext.requireSerializableCompat
import com.velvofen.util.ext.wrapWithLocale
import java.util.Locale

internal class SolXWebViewActivity : AppCompatActivity(R.layout.activity_solx_webview) {

    private val walletRepository by lazy { SolXGlobalRepositoryScope.solXWalletRepository }
    private val pinRepository by lazy { SolXGlobalRepositoryScope.solXPinRepository }
    private val toolsRepository by lazy { SolXGlobalRepositoryScope.solXToolsRepository }
    /**
     * The payload is read from the intent only once, on first use. The three getters below derive
     * their values from this same instance each time they are read.
     */
    private val payload by lazy { intent.requireParcelableCompat(EXTRA_PAYLOAD, SolXWebViewPayload::class.java) }
    private val fragmentContainer by lazy { findViewById<View>(R.id.fragmentContainer)!! }
    private val dappParams get() = payload.getDappParams()
    private val walletParams get() = payload.getWalletParams()
    private val isDarkTheme get() = payload.isDarkTheme()

    /**
     * replace removes whatever fragment the container holds, so a PIN fragment is dropped when the
     * target screen is shown.
     */
    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }

    /**
     * WALLET and AD_MANAGER share the wallet fragment and differ only in base URL. The dapp
     * fragment is given REQUEST_KEY_DAPP for its results.
     */
    private fun startFragment() = when (payload.screen) {
        Screen.WALLET, Screen.AD_MANAGER -> walletFragment()
        Screen.DAPP -> SolXDappFragment.newInstance(
            SolXDappPayload(
                params = dappParams,
                requestKey = REQUEST_KEY_DAPP
            )
        )
    }

    private fun walletFragment(): SolXWalletFragment {
        val url = when (payload.screen) {
            Screen.WALLET -> toolsRepository.walletUrl
            Screen.AD_MANAGER -> toolsRepository.adManagerUrl
            // startFragment sends DAPP to the dapp screen, so this branch is not reached.
            Screen.DAPP -> error("Illegal screen: ${payload.screen}")
        }
        // The initial URL drops transferId, transferUser and path, so it carries no per-launch
        // values.
        val newPayload = payload.copy(
            payload = (payload.payload as SolXWebViewPayload.ScreenPayload.WalletPayload).copy(
                transferId = null, transferUser = null, path = null
            )
        )
        // With base URL U, url becomes "U?startapp=params__" followed by walletParams, and
        // reloadUrl uses the same prefix built from the stripped copy. Parameters are inserted by
        // plain string templating, with no encoding here.
        return SolXWalletFragment.newInstance(
            url = "${url}?startapp=params__${walletParams}",
            reloadUrl = "${url}?startapp=params__${newPayload.getWalletParams()}"
        )
    }

    /**
     * The locale comes from externalUtil.language() and is applied before any resources are
     * resolved, so text follows that language rather than the device default.
     */
    override fun attachBaseContext(newBase: Context) {
        val locale = Locale(SolXDiModule.externalUtil.language())
        super.attachBaseContext(newBase.wrapWithLocale(locale))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate, because the layout passed to the
        // constructor is inflated there.
        setTheme(if (isDarkTheme) R.style.Theme_SolX_Dark else R.style.Theme_SolX_Light)
        super.onCreate(savedInstanceState)
        val container = fragmentContainer
        // Keep the container clear of the system bars and lift its content above the keyboard
        ViewCompat.setOnApplyWindowInsetsListener(container) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // With a bottom bar of 48 and a keyboard of 300, the bottom padding is 252. With the
            // keyboard hidden, 0 - 48 is coerced to 0.
            val keyboardBottom = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val topMargin = insets.top
            val bottomMargin = insets.bottom
            val params = container.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = topMargin
            params.bottomMargin = bottomMargin
            container.layoutParams = params
            container.setPaddingRelative(
                container.paddingStart,
                container.paddingTop,
                container.paddingEnd,
                (keyboardBottom - bottomMargin).coerceAtLeast(0)
            )
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
        // After recreation the fragment manager restores the current fragment, so it is only
        // chosen on a fresh start.
        if (savedInstanceState == null) {
            val fragment = when {
                // Without a wallet the mode is null and the PIN step is skipped. With a wallet but
                // no PIN, the user sets one first.
                !walletRepository.hasWallet -> null
                !pinRepository.hasPin -> PinMode.SET
                else -> PinMode.ENTER_WALLET
            }?.let { mode ->
                PinFragment.newInstance(
                    mode,
                    REQUEST_KEY_PIN,
                    false
                )
            } ?: startFragment()
            showFragment(fragment)
        }
        // Registered on every onCreate, tied to this activity's lifecycle, so PIN results are
        // still received after recreation.
        supportFragmentManager.setFragmentResultListener(
            REQUEST_KEY_PIN, this
        ) { _, result ->
            val fragment = when (result.requireSerializableCompat(REQUEST_KEY_PIN, PinResult::class.java)) {
                PinResult.SUCCESS -> startFragment()
                PinResult.LOGOUT -> {
                    // biometryOff is called on the shared payload before startFragment, so the
                    // fragment is built after that call.
                    payload.biometryOff()
                    startFragment()
                }
                PinResult.CANCEL -> {
                    // Cancel closes the activity and returns early, so no fragment replacement
                    // happens.
                    finish()
                    return@setFragmentResultListener
                }
            }
            showFragment(fragment)
        }
    }

    override fun onDestroy() {
        // This runs on every destruction, configuration changes included, since isFinishing is not
        // checked.
        SolXGlobalRepositoryScope.solXDappsRepository.fetchDapps()
        super.onDestroy()
    }

    companion object {

        internal const val REQUEST_KEY_DAPP = "activity_dapp"
        internal const val REQUEST_KEY_PIN = "activity_pin"
        private const val EXTRA_PAYLOAD = "payload"
        internal const val TAG = "SolXWebViewActivity"

        fun getIntent(
            context: Context,
            night: Boolean,
            language: String,
            chatId: Long? = null,
            address: String? = null,
            page: String? = null,
            biometryEnabled: Boolean,
            dappOpenParams: DappOpenParams? = null,
            forceOpen: Boolean = false
        ) = Intent(context, SolXWebViewActivity::class.java).putExtra(
            EXTRA_PAYLOAD,
            when {
                // Dapp parameters take precedence over forceOpen.
                dappOpenParams != null -> SolXWebViewPayload(
                    screen = Screen.DAPP,
                    payload = SolXWebViewPayload.ScreenPayload.DappPayload(night, dappOpenParams)
                )
                // forceOpen selects the ad-manager screen and carries the same wallet fields as
                // the default branch. In the dapp branch only night and dappOpenParams are kept.
                forceOpen -> SolXWebViewPayload(
                    screen = Screen.AD_MANAGER,
                    payload = SolXWebViewPayload.ScreenPayload.WalletPayload(
                        night, language, chatId, address, page, biometryEnabled
                    )
                )
                else -> SolXWebViewPayload(
                    screen = Screen.WALLET,
                    payload = SolXWebViewPayload.ScreenPayload.WalletPayload(
                        night, language, chatId, address, page, biometryEnabled
                    )
                )
            }
        )
    }
}
