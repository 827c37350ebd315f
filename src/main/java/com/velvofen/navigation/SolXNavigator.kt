/*
 * Routes each wallet entry point to one of three screens: the web view activity with a page name,
 * the bottom sheet activity with a mode, or the tools activity. Web view and bottom sheet launches
 * first run setupDI, which replaces SolXDiModule's external utility and navigator on every call.
 * Theme and language are read at launch time. openAdManager and openDapp fall back to the bottom
 * sheet when no wallet is set, and openDapp's forceOpen skips that check. Wallet and pin state
 * come from SolXGlobalRepositoryScope, and this object keeps no state of its own.
 */
package com.velvofen.navigation

import android.content.Context
import com.velvofen.SolXSignatureRepository
import com.velvofen.di.SolXDiModule
import com.velvofen.model.DappOpenParams
import com.velvofen.presentation.SolXBottomSheetActivity
import com.velvofen.presentation.tools.SolXToolsActivity
import com.velvofen.presentation.webview.SolXWebViewActivity
import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.scanner.ScannerFragment
import com.velvofen.util.ExternalUtil
import org.telegram.messenger.LocaleController
import org.telegram.messenger.UserConfig
import org.telegram.ui.ActionBar.Theme

object SolXNavigator : ISolXNavigator {

    /**
     * With a wallet, opens the web view with no page and forceOpen true; without one, shows the
     * bottom sheet in ADS mode.
     */
    override fun openAdManager(context: Context) {
        val isWalletSet = SolXGlobalRepositoryScope.solXWalletRepository.hasWallet
        if (isWalletSet) {
            open(
                context = context,
                chatId = null,
                address = null,
                page = null,
                forceOpen = true,
            )
        } else {
            openBottomSheet(
                context = context,
                mode = SolXBottomSheetActivity.Mode.ADS,
                params = null,
            )
        }
    }

    override fun openDapp(context: Context, params: DappOpenParams, forceOpen: Boolean) {
        // forceOpen only bypasses the wallet check here and is not forwarded, so open receives its
        // default of false while still getting the dapp params.
        val isWalletSet = SolXGlobalRepositoryScope.solXWalletRepository.hasWallet || forceOpen
        if (isWalletSet) {
            open(
                context = context,
                chatId = null,
                address = null,
                page = null,
                params = params,
            )
        } else {
            openBottomSheet(
                context = context,
                mode = SolXBottomSheetActivity.Mode.DAPP,
                params = params,
            )
        }
    }

    /**
     * The page strings here are passed unchanged to SolXWebViewActivity.getIntent; openWallet and
     * openTransfer pass null instead.
     */
    override fun openDapps(context: Context) {
        open(
            context = context,
            chatId = null,
            address = null,
            page = "explorer",
        )
    }

    override fun openReceive(context: Context) {
        open(
            context = context,
            chatId = null,
            address = null,
            page = "deposit",
        )
    }

    override fun openReorder(context: Context) {
        openBottomSheet(
            context = context,
            mode = SolXBottomSheetActivity.Mode.REORDER,
            params = null,
        )
    }

    override fun openTest(context: Context) {
        open(
            context = context,
            chatId = null,
            address = null,
            page = "solx",
        )
    }

    /**
     * Unlike the other entry points, this launch does not call setupDI, so SolXDiModule is not
     * refreshed on this path.
     */
    override fun openTools(context: Context) {
        context.startActivity(SolXToolsActivity.getIntent(context))
    }

    override fun openTransactions(context: Context) {
        open(
            context = context,
            chatId = null,
            address = null,
            page = "transactions",
        )
    }

    /**
     * The non-null chatId fills open's nullable slot, and address may stay null.
     */
    override fun openTransfer(context: Context, chatId: Long, address: String?) {
        open(
            context = context,
            chatId = chatId,
            address = address,
            page = null,
        )
    }

    override fun openWallet(context: Context) {
        open(
            context = context,
            chatId = null,
            address = null,
            page = null,
        )
    }

    /**
     * Builds the web view intent from current settings. Language comes from the wallet repository,
     * or the device locale's language code when that is null. Biometry comes from the pin
     * repository, and night mode from the active Theme.
     */
    private fun open(
        context: Context,
        chatId: Long?,
        address: String?,
        page: String?,
        params: DappOpenParams? = null,
        forceOpen: Boolean = false,
    ) {
        // Runs before the intent is built, so SolXDiModule is populated before the activity
        // starts.
        setupDI()
        val global = SolXGlobalRepositoryScope
        val language = global.solXWalletRepository.language
            ?: LocaleController.getInstance().currentLocale.language
        val biometryEnabled = global.solXPinRepository.isBiometryEnabled
        val night = Theme.getActiveTheme().isDark
        context.startActivity(
            SolXWebViewActivity.getIntent(
                context = context,
                night = night,
                language = language,
                chatId = chatId,
                address = address,
                page = page,
                biometryEnabled = biometryEnabled,
                dappOpenParams = params,
                forceOpen = forceOpen,
            )
        )
    }

    /**
     * Passes the theme's darkness and the action bar colour so the sheet can match the host
     * screen's colours.
     */
    private fun openBottomSheet(
        context: Context,
        mode: SolXBottomSheetActivity.Mode,
        params: DappOpenParams?,
    ) {
        setupDI()
        context.startActivity(
            SolXBottomSheetActivity.getIntent(
                context = context,
                isDarkTheme = Theme.getActiveTheme().isDark,
                statusBarColor = Theme.getColor(Theme.key_actionBarDefault),
                mode = mode,
                params = params,
            )
        )
    }

    /**
     * Creates a new SolXSignatureRepository for the currently selected account on every call and
     * installs an anonymous ExternalUtil that delegates signatures to it.
     */
    private fun setupDI() {
        val repository = SolXSignatureRepository(
            account = UserConfig.selectedAccount,
            walletUsername = "example_wallet_bot",
            walletBotApp = "app",
        )

        SolXDiModule.externalUtil = object : ExternalUtil {
            override fun language(): String {
                // Evaluated on each call, so a later language change in the wallet repository is
                // picked up without running setupDI again.
                return SolXGlobalRepositoryScope.solXWalletRepository.language
                    ?: LocaleController.getInstance().currentLocale.language
            }

            override suspend fun getSignature(): Result<String> {
                return repository.getSignature()
            }

            override fun createScanner(requestKey: String): ScannerFragment {
                return ScannerFragment.newInstance(requestKey)
            }
        }
        // Registers this singleton as the navigator, so code reached through SolXDiModule routes
        // back here.
        SolXDiModule.navigator = this
    }
}
