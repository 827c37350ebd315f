/*
 * Callbacks the web view screen receives; most have empty defaults, so an implementer must supply
 * only handleSolanaConnect, handleResponseFromClient and showConfirmBottomSheet.
 */
package com.velvofen.presentation.webview

import com.velvofen.model.DappOpenParams
import com.velvofen.presentation.base.SolXView
import com.velvofen.presentation.confirm.ConfirmInput
import com.velvofen.presentation.pin.PinMode

interface SolXWebViewView : SolXView {

    /**
     * With these no-op defaults, a callback left unimplemented does nothing when called.
     */
    fun linkOpen(url: String) {}

    fun changeLanguage(language: String) {}


    fun closeWallet() {}

    fun reloadPage() {}

    fun handleSolanaConnect(id: String, address: String)
    fun handleResponseFromClient(id: String, result: String, error: String)

    fun showConfirmBottomSheet(input: ConfirmInput)

    fun dappOpen(params: DappOpenParams) {}

    fun share(text: String, title: String) {}

    fun scannerOpen() {}

    fun showBiometric() {}

    fun showPin(mode: PinMode) {}

}
