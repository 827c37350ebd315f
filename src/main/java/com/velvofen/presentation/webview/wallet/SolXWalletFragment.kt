/*
 * Runs the wallet web view. It loads the URL from its arguments and answers the page's requests by
 * stacking dapp, scanner and PIN screens on top of itself in the shared container. Each child
 * screen reports back through a fragment result keyed by a request key. The listeners set in
 * onViewCreated pass those results to the view model, while biometric checks call the view model
 * directly with a true or false outcome.
 */
package com.velvofen.presentation.webview.wallet

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.velvofen.R
import com.velvofen.di.SolXDiModule
import com.velvofen.model.DappOpenParams
import com.velvofen.presentation.pin.BiometricPromptAuthenticator
import com.velvofen.presentation.pin.PinFragment
import com.velvofen.presentation.pin.PinMode
import com.velvofen.presentation.pin.PinResult
import com.velvofen.presentation.webview.SolXWebViewFragment
import com.velvofen.presentation.webview.dapp.SolXDappFragment
import com.velvofen.presentation.webview.dapp.SolXDappPayload
import com.velvofen.util.ext.openBrowser
import com.velvofen.util.ext.requireSerializableCompat
import com.velvofen.util.ext.showError
import java.util.Locale

class SolXWalletFragment : SolXWebViewFragment() {
    /**
     * The default factory seeds the SavedStateHandle from the fragment arguments, so the view
     * model can read KEY_URL.
     */
    override val viewModel: SolXWalletViewModel by viewModels()

    private val biometricPromptAuthenticator by lazy {
        BiometricPromptAuthenticator()
    }

    /**
     * Read on each access, and throws if the fragment was created without KEY_RELOAD_URL.
     */
    override val reloadUrl: String get() = requireArguments().getString(KEY_RELOAD_URL)!!

    override val confirmRequestKey = "wallet_confirm_request_key"

    /**
     * Adds rather than replaces, so this fragment stays underneath; the back-stack entry lets Back
     * remove the child.
     */
    private fun showFragment(fragment: Fragment) {
        parentFragmentManager.beginTransaction()
            .add(R.id.fragmentContainer, fragment).addToBackStack(null).commit()
    }

    override fun changeLanguage(language: String) {
        // Copies the activity configuration so only the locale changes, e.g. language "de" gives
        // Locale("de").
        val config = Configuration(requireActivity().resources.configuration)
        config.setLocale(Locale(language))
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    override fun dappOpen(params: DappOpenParams) =
        showFragment(SolXDappFragment.newInstance(SolXDappPayload(params, REQUEST_KEY_DAPP)))

    override fun linkOpen(url: String) = requireContext().openBrowser(url)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getProgressIndicator().isVisible = false

        val url = requireArguments().getString(KEY_URL)!!
        getWebView().loadUrl(url)

        // Listeners use the activity as lifecycle owner, so they outlive this view; registering a
        // key again replaces the earlier listener.
        parentFragmentManager.setFragmentResultListener(
            REQUEST_KEY_SCANNER, requireActivity()
        ) { _, result ->
            viewModel.onScanResult(result.getString(REQUEST_KEY_SCANNER))
        }
        // The dapp result carries no data; only its arrival is reported.
        parentFragmentManager.setFragmentResultListener(
            REQUEST_KEY_DAPP, requireActivity()
        ) { _, _ ->
            viewModel.onDappResult()
        }
        parentFragmentManager.setFragmentResultListener(
            REQUEST_KEY_PIN, requireActivity()
        ) { _, result ->
            val pinResult = result.requireSerializableCompat(REQUEST_KEY_PIN, PinResult::class.java)
            // SUCCESS and CANCEL become true and false for the view model; LOGOUT is passed on
            // unchanged under the key "activity_pin".
            when (pinResult) {
                PinResult.SUCCESS -> viewModel.onPinResult(true)
                PinResult.CANCEL -> viewModel.onPinResult(false)
                // Logout is handled by the hosting activity
                PinResult.LOGOUT -> parentFragmentManager.setFragmentResult(
                    "activity_pin", bundleOf(
                        "activity_pin" to pinResult
                    )
                )
            }
        }
    }

    override fun scannerOpen() {
        showFragment(SolXDiModule.externalUtil.createScanner(REQUEST_KEY_SCANNER))
    }

    override fun showBiometric() {
        // Only onSuccess reports true. Failure and init failure show an error before reporting
        // false, and cancel reports false without a message.
        biometricPromptAuthenticator.authenticate(
            this,
            onSuccess = { viewModel.onBiometricResult(true) },
            onFailure = {
                showError(it)
                viewModel.onBiometricResult(false)
            },
            onCancel = { viewModel.onBiometricResult(false) },
            onInitFailure = {
                showError(R.string.solx_pin_biometric_invalidate_message)
                viewModel.onBiometricResult(false)
            },
        )
    }

    override fun showPin(mode: PinMode) = showFragment(PinFragment.newInstance(mode, REQUEST_KEY_PIN))

    companion object {
        private const val REQUEST_KEY_DAPP = "dapp"
        private const val REQUEST_KEY_PIN = "pin"
        private const val REQUEST_KEY_SCANNER = "scanner"

        const val KEY_RELOAD_URL = "reload_url"
        const val KEY_URL = "url"

        // Both URLs are required: onViewCreated and reloadUrl read them with !! and throw if
        // either is missing.
        fun newInstance(url: String, reloadUrl: String) = SolXWalletFragment().apply {
            arguments = bundleOf(
                KEY_URL to url,
                KEY_RELOAD_URL to reloadUrl,
            )
        }
    }
}
