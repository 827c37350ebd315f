/*
 * Routes each WalletEvent sent to SolXWebViewModel to one of the model's own handlers, chosen only
 * by event.method. Connect and message-signing requests go straight to their handler when
 * dappOpenParams is null, and are otherwise passed as a lambda to withConfirmation, so whether and
 * when that handler runs is up to withConfirmation. Both transaction-signing methods always take
 * the withConfirmation path. Any method with no branch here falls to the empty else branch and is
 * dropped without any handler running.
 */
package com.velvofen.presentation.webview

import com.velvofen.model.WalletEvent

internal fun SolXWebViewModel.dispatchEvent(event: WalletEvent) {
    when (event.method) {
        WalletEvent.Method.READY -> onReady(event)
        WalletEvent.Method.CREATE_MNEMONIC -> onCreateMnemonic(event)
        // The import and show flows all pass withPin = true; the other handlers take no such flag.
        WalletEvent.Method.IMPORT_MNEMONIC -> onImportMnemonic(event, withPin = true)
        WalletEvent.Method.IMPORT_PRIVATE_KEY -> onImportPrivateKey(event, withPin = true)
        WalletEvent.Method.SHOW_MNEMONIC -> onShowMnemonic(event, withPin = true)
        WalletEvent.Method.SHOW_PRIVATE_KEY -> onShowPrivateKey(event, withPin = true)
        WalletEvent.Method.CLEAR -> onClear(event)
        // Requests coming from an opened dapp need the user's confirmation first
        WalletEvent.Method.CONNECT -> if (dappOpenParams == null) onConnect(event) else withConfirmation(event) { onConnect(event) }
        // SIGN_MESSAGE and SIGN_MESSAGE_SOLX share one branch, so both reach onSignMessage under
        // the same dappOpenParams check.
        WalletEvent.Method.SIGN_MESSAGE, WalletEvent.Method.SIGN_MESSAGE_SOLX -> if (dappOpenParams == null) onSignMessage(event) else withConfirmation(event) { onSignMessage(event) }
        // Unlike connect and message signing, transaction signing is wrapped in withConfirmation
        // whether or not dappOpenParams is set, so onSignTransaction is called only from inside
        // that lambda.
        WalletEvent.Method.SIGN_TRANSACTION -> withConfirmation(event) { onSignTransaction(event) }
        WalletEvent.Method.SIGN_AND_SEND_TRANSACTION -> withConfirmation(event) { onSignAndSendTransaction(event) }
        WalletEvent.Method.MOBILE_EVENT -> onMobileEvent(event)
        WalletEvent.Method.DAPP_OPEN -> onDappOpen(event)
        WalletEvent.Method.SCANNER_OPEN -> onScannerOpen(event)
        // onClose is the only handler in this dispatch that is not given the event.
        WalletEvent.Method.CLOSE -> onClose()
        WalletEvent.Method.SHARE -> onShare(event)
        WalletEvent.Method.LANGUAGE_CHANGE -> onLanguageChange(event)
        WalletEvent.Method.MNEMONIC_AVAILABLE -> onMnemonicAvailable(event)
        WalletEvent.Method.LINK_OPEN -> onLinkOpen(event)
        WalletEvent.Method.PASSCODE_CHANGE -> onPasscodeChange(event)
        WalletEvent.Method.BIOMETRIC_ON -> onBiometricOn(event)
        WalletEvent.Method.BIOMETRIC_OFF -> onBiometricOff(event)
        WalletEvent.Method.GET_ACCOUNTS -> onGetAccounts(event)
        WalletEvent.Method.IMPORT_MNEMONIC_ACCOUNTS -> onImportMnemonicAccounts(event, withPin = true)
        WalletEvent.Method.ADD_ACCOUNT -> onAddAccount(event)
        WalletEvent.Method.SET_ACTIVE_ACCOUNT -> onSetActiveAccount(event)
        WalletEvent.Method.SET_ACCOUNT_NAME -> onSetAccountName(event)
        WalletEvent.Method.REMOVE_ACCOUNT -> onRemoveAccount(event)
        WalletEvent.Method.GET_SIGNATURE -> onGetSignature(event)
        else -> {}
    }
}
