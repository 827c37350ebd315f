/*
 * Bridges wallet requests from a web client to the bot, wallet, tools and PIN repositories and to
 * a logout step, and sends one answer per request back through handleResponseFromClient. Requests
 * that need a user step, such as PIN entry, a biometric prompt, confirmation, the scanner or a
 * dapp screen, store their event in tempEvent and ask the view to show a screen through runView. A
 * later result callback reads tempEvent and either replays the original handler with withPin set
 * to false or answers with an error string. Only one pending event is held, so a second deferred
 * request replaces the first. The repositories are built lazily from the init lambdas given to
 * lazy, on first use.
 */
package com.velvofen.presentation.webview

import androidx.lifecycle.viewModelScope
import com.velvofen.domain.SolXLogoutInteractor
import com.velvofen.model.DappOpenParams
import com.velvofen.model.WalletEvent
import com.velvofen.presentation.base.SolXViewModel
import com.velvofen.presentation.confirm.ConfirmInputHelper
import com.velvofen.repository.SolXBotRepository
import com.velvofen.repository.SolXPinRepository
import com.velvofen.repository.SolXToolsRepository
import com.velvofen.repository.SolXWalletRepository
import com.velvofen.util.ExternalUtil
import com.velvofen.util.WalletUtil
import java.net.URI
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.sol4k.Keypair

/**
 * Abstract, so only a subclass can be instantiated; it inherits runView and the view type
 * SolXWebViewView through SolXViewModel.
 */
abstract class SolXWebViewModel : SolXViewModel<SolXWebViewView>() {

    private val repository: SolXBotRepository by lazy(repositoryInit)
    private val walletRepository: SolXWalletRepository by lazy(walletRepositoryInit)
    private val toolsRepository: SolXToolsRepository by lazy(toolsRepositoryInit)
    private val pinRepository: SolXPinRepository by lazy(pinRepositoryInit)
    private val logoutInteractor: SolXLogoutInteractor by lazy(logoutInteractorProvider)
    private val externalUtil: ExternalUtil by lazy(externalUtilInit)

    /**
     * Read from the repository on every access, so a change of active account shows here at once;
     * onSignTransaction and onSignAndSendTransaction skip the request when it is null.
     */
    private val keypair get() = walletRepository.keypair
    /**
     * Re-evaluated on each read for the current host, so setting dappOpenParams changes which
     * host's confirmation setting applies.
     */
    private val needConfirmation get() = walletRepository.needConfirmation(host)
    /**
     * Evaluated during construction, which initialises toolsRepository early; URI.create throws
     * for a malformed walletUrl, and host is null for a URI without an authority, so host falls
     * back to an empty string.
     */
    open val baseHost: String? = URI.create(toolsRepository.walletUrl).host

    // Host of the opened dapp, falling back to the wallet host
    private val host get() = dappOpenParams?.url?.let { URI.create(it).host } ?: baseHost.orEmpty()

    /**
     * The one request waiting for a screen result; deferred handlers and withConfirmation write
     * it, and onPinResult, onConfirmationResult, onBiometricResult, onScanResult and onDappResult
     * read it.
     */
    private var tempEvent: WalletEvent? = null
    /**
     * When set, its url host replaces baseHost for confirmation settings, and it is passed to
     * ConfirmInputHelper.
     */
    var dappOpenParams: DappOpenParams? = null

    /**
     * Every reply to the web client goes through here. The result, success or failure, is passed
     * to handleResponseFromClientCoroutine together with the event it answers.
     */
    private fun handleResponseFromClient(
        event: WalletEvent,
        responseFromClient: suspend () -> Result<String>,
    ) {
        // The supplier runs inside the launched coroutine, so suspending repository calls do not
        // block the caller; handlers wrap work in runCatching so thrown errors become a failure
        // reply.
        launch { handleResponseFromClientCoroutine(responseFromClient, this, event) }
    }

    /**
     * Defaults to the message "error"; callers pass more specific texts such as "scan error" or
     * "confirmation cancelled".
     */
    private fun handleResponseFromClientWithError(event: WalletEvent, error: String = "error") {
        handleResponseFromClient(event) { Result.failure(Exception(error)) }
    }

    /**
     * The value is the reply text; onScanResult reuses it to return the scanned string.
     */
    private fun handleResponseFromClientWithSuccess(event: WalletEvent, value: String = "success") {
        handleResponseFromClient(event) { Result.success(value) }
    }

    private fun handleResponseFromClientWithPinCancelledError(event: WalletEvent) {
        handleResponseFromClientWithError(event, "pin cancelled")
    }

    fun onClose() {
        runView(closeAction)
    }

    /**
     * Saves the transfer in viewModelScope and sends no reply to the client.
     */
    fun onMobileEvent(event: WalletEvent) = viewModelScope.launch {
        repository.saveTransfer(event.transfer)
    }

    fun onCreateMnemonic(event: WalletEvent) {
        handleResponseFromClient(event) { walletRepository.generateMnemonic() }
    }

    fun onMnemonicAvailable(event: WalletEvent) {
        handleResponseFromClient(event) {
            runCatching {
                // A null mnemonic and a blank one both answer "no".
                if (walletRepository.mnemonic?.isNotBlank() == true) "yes" else "no"
            }
        }
    }

    fun onImportMnemonic(event: WalletEvent, withPin: Boolean) {
        // Defers only when a PIN is asked for and none exists yet; with a PIN already set the
        // import runs at once even if withPin is true. onPinResult later calls back with withPin
        // false.
        if (withPin && !pinRepository.hasPin) {
            tempEvent = event
            runView(importMnemonicAction)
        } else {
            handleResponseFromClient(event) {
                runCatching {
                    // Each getOrThrow turns a failed Result into an exception, so a failed import
                    // stops before the public key is read and the reply is that failure.
                    walletRepository.importMnemonic(event.mnemonic).getOrThrow()
                    walletRepository.publicKey().getOrThrow()
                }
            }
        }
    }

    fun onImportMnemonicAccounts(event: WalletEvent, withPin: Boolean) {
        if (withPin && !pinRepository.hasPin) {
            tempEvent = event
            runView(importMnemonicAccountsAction)
        } else {
            handleResponseFromClient(event) {
                runCatching {
                    // A missing importMnemonicAccounts block throws inside runCatching and becomes
                    // a failure reply.
                    val params = event.importMnemonicAccounts!!
                    walletRepository.importMnemonic(
                        params.mnemonic,
                        params.derivationIndex
                    ).getOrThrow()
                    walletRepository.publicKey().getOrThrow()
                }
            }
        }
    }

    fun onImportPrivateKey(event: WalletEvent, withPin: Boolean) {
        if (withPin && !pinRepository.hasPin) {
            tempEvent = event
            runView(importPrivateKeyAction)
        } else {
            handleResponseFromClient(event) {
                runCatching {
                    walletRepository.importPrivateKey(event.privateKey).getOrThrow()
                    walletRepository.publicKey().getOrThrow()
                }
            }
        }
    }

    fun onShowMnemonic(event: WalletEvent, withPin: Boolean) {
        // Unlike the import handlers, withPin always defers here, whether or not a PIN exists. For
        // example, onShowMnemonic(e, true) stores e, the PIN screen reports success, and
        // onPinResult calls onShowMnemonic(e, false), which replies with the mnemonic.
        if (withPin) {
            tempEvent = event
            runView(showMnemonicAction)
        } else {
            handleResponseFromClient(event) {
                runCatching {
                    // A null mnemonic for that key is sent as an empty string, not as an error.
                    walletRepository.mnemonic(event.publicKey!!.publicKey).getOrThrow() ?: ""
                }
            }
        }
    }

    fun onShowPrivateKey(event: WalletEvent, withPin: Boolean) {
        if (withPin) {
            tempEvent = event
            runView(showPrivateKeyAction)
        } else {
            handleResponseFromClient(event) {
                runCatching {
                    walletRepository.privateKey(event.publicKey!!.publicKey).getOrThrow()
                }
            }
        }
    }

    fun onReady(event: WalletEvent) {
        handleResponseFromClient(event) { walletRepository.publicKey() }
    }

    fun onLinkOpen(event: WalletEvent) {
        // An event without a url does nothing and sends no reply.
        event.linkOpenParams?.url?.let { url -> runView(LinkOpenAction(url)) }
    }

    fun onLanguageChange(event: WalletEvent) {
        // Stored first, then the view is told, so both agree on the language.
        walletRepository.setLanguage(event.language)
        runView { changeLanguage(event.language) }
    }

    /**
     * The connect result goes back through the view callbacks, not through
     * handleResponseFromClientCoroutine.
     */
    fun onConnect(event: WalletEvent) {
        // The client learns the result only through the view action: with a key it gets a connect
        // action, and on failure an empty connect action.
        launch {
            walletRepository.publicKey()
                .onSuccess { publicKey -> runView(SolanaConnectAction(event, publicKey)) }
                .onFailure { runView(SolanaConnectEmptyAction(event)) }
        }
    }

    fun onSignMessage(event: WalletEvent) {
        handleResponseFromClient(event) {
            runCatching {
                // With signMessage params, the key pair is rebuilt from the stored private key of
                // that public key; without them, the active key pair is used, and a null one
                // throws into runCatching.
                val keypair: Keypair =
                    event.signMessage?.let {
                        WalletUtil.importPrivateKey(walletRepository.privateKey(it.publicKey).getOrThrow())
                    } ?: this@SolXWebViewModel.keypair!!
                val signature = walletRepository.signMessage(keypair, event.message).getOrThrow()

                // The reply is a one-element JSON array holding the message values as
                // signedMessage and the signature.
                JSONArray()
                    .put(
                        JSONObject()
                            .put("signedMessage", JSONArray(event.message.message.values))
                            .put("signature", signature)
                    )
                    .toString()
            }
        }
    }

    fun onSignTransaction(event: WalletEvent) {
        keypair?.let { keypair ->
            handleResponseFromClient(event) {
                // map wraps only a success; a signing failure passes through unchanged.
                walletRepository.signTransaction(keypair, event.transaction).map {
                    JSONArray()
                        .put(
                            JSONObject().put("signedTransaction", it)
                        )
                        .toString()
                }
            }
        }
    }

    fun onSignAndSendTransaction(event: WalletEvent) {
        keypair?.let {
            handleResponseFromClient(event) { walletRepository.signAndSendTransaction(it, event.transaction) }
        }
    }

    /**
     * Called after the confirm screen and also from withConfirmation when building the screen
     * input fails. A confirmed request replays its handler directly, so the onConfirm lambda given
     * to withConfirmation is not run on this path.
     */
    fun onConfirmationResult(confirmed: Boolean, remember: Boolean) {
        val event = tempEvent
        if (confirmed) {
            // Runs before the replay, so later withConfirmation calls for this host skip the
            // prompt.
            if (remember) walletRepository.setNeedConfirmation(host, false)
            when (event?.method) {
                WalletEvent.Method.CONNECT -> onConnect(event!!)
                WalletEvent.Method.SIGN_MESSAGE,
                WalletEvent.Method.SIGN_MESSAGE_SOLX -> onSignMessage(event!!)

                WalletEvent.Method.SIGN_TRANSACTION -> onSignTransaction(event!!)
                WalletEvent.Method.SIGN_AND_SEND_TRANSACTION -> onSignAndSendTransaction(event!!)
                else -> Unit
            }
        } else {
            // Only the connect and signing methods get "confirmation cancelled"; any other pending
            // event gets no reply.
            when (event?.method) {
                WalletEvent.Method.CONNECT,
                WalletEvent.Method.SIGN_MESSAGE,
                WalletEvent.Method.SIGN_MESSAGE_SOLX,
                WalletEvent.Method.SIGN_TRANSACTION,
                WalletEvent.Method.SIGN_AND_SEND_TRANSACTION -> handleResponseFromClientWithError(
                    event!!,
                    "confirmation cancelled"
                )

                else -> Unit
            }
        }
    }

    fun onPinResult(success: Boolean) {
        val event = tempEvent
        // Success replays the stored request with withPin false, so the second call takes the
        // direct branch; failure answers "pin cancelled", except for BIOMETRIC_OFF.
        when (event?.method) {
            // The PIN gates turning biometry off; a failure here sends the generic "error" text
            // rather than "pin cancelled".
            WalletEvent.Method.BIOMETRIC_OFF -> {
                if (success) {
                    handleResponseFromClient(event!!) {
                        runCatching {
                            pinRepository.isBiometryEnabled = false
                            "success"
                        }
                    }
                } else {
                    handleResponseFromClientWithError(event!!)
                }
            }

            WalletEvent.Method.IMPORT_MNEMONIC -> {
                if (success) {
                    onImportMnemonic(event!!, false)
                } else {
                    handleResponseFromClientWithPinCancelledError(event!!)
                }
            }

            WalletEvent.Method.IMPORT_MNEMONIC_ACCOUNTS -> {
                if (success) {
                    onImportMnemonicAccounts(event!!, false)
                } else {
                    handleResponseFromClientWithPinCancelledError(event!!)
                }
            }

            WalletEvent.Method.IMPORT_PRIVATE_KEY -> {
                if (success) {
                    onImportPrivateKey(event!!, false)
                } else {
                    handleResponseFromClientWithPinCancelledError(event!!)
                }
            }

            WalletEvent.Method.SHOW_MNEMONIC -> {
                if (success) {
                    onShowMnemonic(event!!, false)
                } else {
                    handleResponseFromClientWithPinCancelledError(event!!)
                }
            }

            WalletEvent.Method.SHOW_PRIVATE_KEY -> {
                if (success) {
                    onShowPrivateKey(event!!, false)
                } else {
                    handleResponseFromClientWithPinCancelledError(event!!)
                }
            }

            // Success only replies "success"; no repository is changed in this branch.
            WalletEvent.Method.PASSCODE_CHANGE -> {
                if (success) {
                    handleResponseFromClientWithSuccess(event!!)
                } else {
                    handleResponseFromClientWithPinCancelledError(event!!)
                }
            }

            else -> Unit
        }
    }

    /**
     * The answer is sent from onBiometricResult.
     */
    fun onBiometricOn(event: WalletEvent) {
        tempEvent = event
        runView(biometricOnAction)
    }

    /**
     * The answer for this method is produced in the BIOMETRIC_OFF branch of onPinResult.
     */
    fun onBiometricOff(event: WalletEvent) {
        tempEvent = event
        runView(biometricOffAction)
    }

    /**
     * Acts only when the pending event is BIOMETRIC_ON; any other pending event is left
     * unanswered.
     */
    fun onBiometricResult(biometric: Boolean) {
        tempEvent?.let { event ->
            if (event.method == WalletEvent.Method.BIOMETRIC_ON) {
                if (biometric) {
                    handleResponseFromClient(event) {
                        runCatching {
                            pinRepository.isBiometryEnabled = true
                            "success"
                        }
                    }
                } else {
                    handleResponseFromClientWithError(event)
                }
            }
        }
    }

    fun onRemoveAccount(event: WalletEvent) {
        handleResponseFromClient(event) {
            runCatching {
                walletRepository.removeAccount(event.publicKey!!.publicKey).getOrThrow()
                // Removing the last wallet triggers logout before the reply reads the public key.
                if (!walletRepository.hasWallet) {
                    logoutInteractor.logout()
                }
                walletRepository.publicKey().getOrThrow()
            }
        }
    }

    fun onClear(event: WalletEvent) {
        handleResponseFromClient(event) {
            runCatching {
                // On success the reply is an empty string.
                logoutInteractor.logout()
                ""
            }
        }
    }

    fun reloadPage() {
        runView(reloadPageAction)
    }

    fun onGetAccounts(event: WalletEvent) {
        handleResponseFromClient(event) { walletRepository.getAccounts() }
    }

    fun onAddAccount(event: WalletEvent) {
        handleResponseFromClient(event) {
            runCatching {
                walletRepository.addAccount(event.addAccount!!.seedNumber).getOrThrow()
            }
        }
    }

    fun onSetActiveAccount(event: WalletEvent) {
        handleResponseFromClient(event) {
            runCatching {
                walletRepository.setActiveAccount(event.publicKey!!.publicKey).getOrThrow()
                walletRepository.publicKey().getOrThrow()
            }
        }
    }

    fun onSetAccountName(event: WalletEvent) {
        handleResponseFromClient(event) {
            runCatching {
                val params = event.setAccountName!!
                walletRepository.setAccountName(params.publicKey, params.name).getOrThrow()
                walletRepository.publicKey().getOrThrow()
            }
        }
    }

    fun onGetSignature(event: WalletEvent) {
        handleResponseFromClient(event) {
            // onSuccess only stores the signature as a side effect; the reply is the same Result,
            // so the client gets the signature or the failure.
            externalUtil.getSignature().onSuccess {
                walletRepository.setSignatureFragment(it)
            }
        }
    }

    fun onShare(event: WalletEvent) {
        event.shareParams?.let { shareParams -> runView(shareAction(shareParams)) }
    }

    fun onDappOpen(event: WalletEvent) {
        tempEvent = event
        runView(DappOpenAction(event))
    }

    fun onDappResult() {
        // Replies success only when the pending event is DAPP_OPEN.
        tempEvent?.let { event ->
            if (event.method == WalletEvent.Method.DAPP_OPEN) {
                handleResponseFromClientWithSuccess(event)
            }
        }
    }

    fun onScannerOpen(event: WalletEvent) {
        tempEvent = event
        runView(scannerOpenAction)
    }

    fun onScanResult(scanResult: String?) {
        tempEvent?.let { event ->
            if (event.method == WalletEvent.Method.SCANNER_OPEN) {
                // A null or blank scan gives "scan error"; otherwise the scanned text itself is
                // the reply.
                if (scanResult.isNullOrBlank()) {
                    handleResponseFromClientWithError(event, "scan error")
                } else {
                    handleResponseFromClientWithSuccess(event, scanResult)
                }
            }
        }
    }

    fun onPasscodeChange(event: WalletEvent) {
        tempEvent = event
        runView(passcodeChangeAction)
    }

    fun withConfirmation(event: WalletEvent, onConfirm: () -> Unit) {
        // When the host needs confirmation, the event is stored and the confirm screen is built
        // from the signMessage public key, or from the active public key when there is none.
        if (needConfirmation) {
            tempEvent = event
            launch {
                runCatching {
                    ConfirmInputHelper.createConfirmInput(
                        event.signMessage?.publicKey ?: walletRepository.publicKey().getOrThrow(),
                        event,
                        dappOpenParams
                    )
                }.onSuccess { confirmInput ->
                    runView(showConfirmAction(confirmInput))
                }.onFailure {
                    // Any failure while building the input is handled as a declined confirmation,
                    // so connect and signing requests get "confirmation cancelled".
                    onConfirmationResult(false, false)
                }
            }
        } else {
            // With no confirmation needed, onConfirm runs at once on the caller's thread.
            onConfirm()
        }
    }

    fun onNewEvent(event: WalletEvent) {
        // Runs dispatchEvent in viewModelScope, so the work is cancelled together with the view
        // model.
        viewModelScope.launch {
            dispatchEvent(event)
        }
    }

    private companion object {
        const val TAG = "SolXBotWebViewModel"
    }
}
