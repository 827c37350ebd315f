/*
 * Runs a two-step sign-out bottom sheet backed by LogoutViewModel, which holds the mode and the
 * checkbox flag. The sheet opens in forgot-passcode mode with a continue button, and continuing
 * switches the state to logout mode, which shows a checkbox and a logout button. handleState
 * redraws the labels and visibility from each state it receives, and the logout button stays
 * disabled until the box is ticked. Tapping logout posts an empty fragment result under the key
 * given to newInstance and dismisses the sheet, while cancel only dismisses.
 */
package com.velvofen.presentation.pin.logout

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.velvofen.R
import com.velvofen.databinding.SolxBottomSheetLogoutBinding
import com.velvofen.presentation.base.fragment.BaseBottomSheet
import com.velvofen.util.ext.applyForeground
import com.velvofen.util.ext.getColorByAttribute
import com.velvofen.util.state.UiEvent

class LogoutBottomSheet :
    BaseBottomSheet<LogoutState>(R.layout.solx_bottom_sheet_logout) {
    companion object {
        private const val KEY_REQUEST_KEY = "request_key"

        /**
         * The request key goes into the arguments bundle, and the logout click reads it back with
         * a non-null assertion, so the sheet has to be built through this method.
         */
        fun newInstance(requestKey: String): LogoutBottomSheet {
            return LogoutBottomSheet().apply {
                arguments = bundleOf(KEY_REQUEST_KEY to requestKey)
            }
        }
    }

    override val viewModel: LogoutViewModel by viewModels()
    private val viewBinding: SolxBottomSheetLogoutBinding by viewBinding {
        SolxBottomSheetLogoutBinding.bind(it.requireView())
    }

    override fun handleEvent(event: UiEvent) {
        super.handleEvent(event)
        when (event) {
            // The when covers the only LogoutEvent there is, and that event needs no UI reaction.
            LogoutEvent.EmptyEvent -> {}
        }
    }

    override fun handleState(state: LogoutState) {
        with(viewBinding) {
            when (state.mode) {
                LogoutState.Mode.FORGOT -> {
                    titleLabel.setText(R.string.solx_pin_forgot_passcode)
                    descriptionLabel.setText(R.string.solx_pin_forgot_passcode_description)
                    checkbox.isGone = true
                    logoutButton.isGone = true
                    continueButton.isVisible = true
                }

                LogoutState.Mode.LOGOUT -> {
                    titleLabel.setText(R.string.solx_pin_logout)
                    val part1 = getString(R.string.solx_pin_logout_description_1)
                    val part2 = getString(R.string.solx_pin_logout_description_2)
                    // The two description strings are joined by a line break, and applyForeground
                    // is given part1 with the red accent colour resolved from the theme.
                    val text = """$part1
$part2"""
                    descriptionLabel.text = text.applyForeground(
                        part1,
                        requireContext().getColorByAttribute(R.attr.colorSolXAccentRed)
                    )
                    checkbox.isVisible = true
                    logoutButton.isVisible = true
                    continueButton.isGone = true
                }
            }
            // This applies in both modes, so the logout button is enabled only while state.checked
            // is true.
            checkbox.isChecked = state.checked
            logoutButton.isEnabled = state.checked
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            // Each toggle goes through the view model, and the checkbox is redrawn from the new
            // state rather than kept as view-only state.
            checkbox.setOnCheckedChangeListener { _, isChecked ->
                viewModel.onCheckChanged(isChecked)
            }
            logoutButton.setOnClickListener {
                // The result bundle is empty, so the request key alone tells the listener to log
                // out.
                parentFragmentManager.setFragmentResult(
                    requireArguments().getString(KEY_REQUEST_KEY)!!,
                    bundleOf()
                )
                dismiss()
            }
            continueButton.setOnClickListener {
                viewModel.onContinueClick()
            }
            cancelButton.setOnClickListener {
                dismiss()
            }
        }
    }
}
