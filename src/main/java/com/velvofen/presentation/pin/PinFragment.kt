/*
 * Shows a PIN entry screen that draws each PinState and sends every user action to PinViewModel.
 * handleState copies state into the toolbar, labels, error text, filled-digit indicator and
 * biometric key. handleEvent returns the outcome to the parent fragment manager under the caller's
 * request key, or starts a biometric prompt whose callbacks go back into the view model. Toolbar
 * navigation and system back both route through viewModel.onBackPressed, and logout confirmation
 * comes back as a child fragment result.
 */
package com.velvofen.presentation.pin

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.velvofen.R
import com.velvofen.databinding.SolxFragmentPinBinding
import com.velvofen.presentation.base.fragment.BaseFragment
import com.velvofen.presentation.pin.logout.LogoutBottomSheet
import com.velvofen.util.ext.back
import com.velvofen.util.state.UiEvent

internal class PinFragment : BaseFragment<PinState>(R.layout.solx_fragment_pin) {

    companion object {
        const val KEY_PIN_MODE = "pin_mode"
        private const val KEY_REQUEST_KEY = "request_key"
        private const val KEY_REQUEST_KEY_LOGOUT = "logout"
        private const val KEY_AUTO_BACK = "auto_back"

        fun newInstance(
            pinMode: PinMode,
            requestKey: String,
            autoBack: Boolean = true,
        ) = PinFragment().apply {
            // The enum travels as a Serializable, and the request key and auto-back flag are read
            // back in handleEvent.
            arguments = bundleOf(
                KEY_PIN_MODE to pinMode,
                KEY_REQUEST_KEY to requestKey,
                KEY_AUTO_BACK to autoBack,
            )
        }
    }

    override val applyTopInset: Boolean = true
    override val applyBottomInset: Boolean = true

    override val viewModel by viewModels<PinViewModel>()

    private val viewBinding by viewBinding(SolxFragmentPinBinding::bind)

    /**
     * Lazy, so the authenticator is only built when the first biometric prompt event arrives.
     */
    private val biometricPromptAuthenticator by lazy {
        BiometricPromptAuthenticator()
    }

    override fun handleState(state: PinState) = with(viewBinding) {
        toolbar.title = state.toolbarTitle
        titleLabel.text = state.titleResId?.let(::getString)
        errorTextView.text = state.errorResId?.let(::getString)
        errorTextView.isVisible = state.errorResId != null
        logoutButton.isVisible = state.isLogoutButtonVisible
        // The second argument is true whenever an error message is shown, so the dots and the
        // error text always change together.
        pinCodeView.setData(state.filledCount, state.errorResId != null)
        pinKeyboardView.setBiometricVisibility(state.isBiometricVisible)
    }

    override fun handleEvent(event: UiEvent) {
        super.handleEvent(event)
        when (event) {
            is PinEvent.PinResultEvent -> {
                // Fails fast if the fragment was created without newInstance, because there would
                // be no key to report under.
                val requestKey = requireArguments().getString(KEY_REQUEST_KEY)!!
                // The result is stored in the bundle under the same string as the request key, so
                // listeners must read it with that key.
                parentFragmentManager.setFragmentResult(
                    requestKey,
                    bundleOf(requestKey to event.result),
                )

                // getBoolean returns false when the argument is missing, while newInstance
                // defaults it to true.
                val autoBack = requireArguments().getBoolean(KEY_AUTO_BACK)
                if (autoBack) {
                    back()
                }
            }

            is PinEvent.BiometricPromptEvent -> {
                biometricPromptAuthenticator.authenticate(
                    fragment = this,
                    onSuccess = viewModel::onAddBiometricResult,
                    onFailure = viewModel::onBiometricFailure,
                    onInitFailure = viewModel::onBiometricInvalidate,
                )
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            toolbar.setNavigationOnClickListener { viewModel.onBackPressed() }
            logoutButton.setOnClickListener {
                LogoutBottomSheet
                    .newInstance(KEY_REQUEST_KEY_LOGOUT)
                    .show(childFragmentManager, "LogoutBottomSheet")
            }
            pinKeyboardView.setPressPinButtonListener(viewModel::onPinItemClick)
            // Enabled from the start, so system back never pops the screen directly; the view
            // model decides. Bound to viewLifecycleOwner, so it is removed with the view.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.onBackPressed()
                }
            })
            // Registered on childFragmentManager because the bottom sheet is shown there; any
            // result under this key triggers logout and the bundle is ignored.
            childFragmentManager.setFragmentResultListener(KEY_REQUEST_KEY_LOGOUT, this@PinFragment) { _, _ ->
                viewModel.onLogoutClick()
            }
        }
    }
}
