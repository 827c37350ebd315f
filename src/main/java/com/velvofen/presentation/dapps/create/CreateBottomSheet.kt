/*
 * Shows a bottom sheet whose title, subtitle and buttons depend on a Mode argument, and sends the
 * user's choice back to the caller as a fragment result. newInstance puts the request key, dapp
 * name and mode into the arguments. onViewCreated reads them, fills in the texts and attaches the
 * click listeners. Each button, and cancelling the dialog, posts an Action under KEY_RESULT to the
 * parent fragment manager, keyed by the caller's request key.
 */
package com.velvofen.presentation.dapps.create

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.velvofen.R
import com.velvofen.databinding.SolxBottomSheetCreateBinding
import com.velvofen.presentation.base.fragment.BaseBottomSheet
import com.velvofen.util.ext.requireSerializableCompat
import com.velvofen.util.state.EmptyState

class CreateBottomSheet : BaseBottomSheet<EmptyState>(R.layout.solx_bottom_sheet_create) {

    private val viewBinding by viewBinding(SolxBottomSheetCreateBinding::bind)

    override val viewModel: CreateViewModel by viewModels()

    enum class Action { CREATE, OPEN, CANCEL }
    enum class Mode { DAPP, ADS }
    /**
     * Throws if the arguments have no request key, so the sheet must be built through newInstance.
     * The Action enum is stored as a Serializable under KEY_RESULT.
     */
    private fun setResult(action: Action) {
        parentFragmentManager.setFragmentResult(
            requireArguments().getString(REQUEST_KEY)!!,
            bundleOf(KEY_RESULT to action)
        )
    }

    private fun setupListeners() {
        viewBinding.createButton.setOnClickListener {
            setResult(action = Action.CREATE)
            dismiss()
        }
        viewBinding.openButton.setOnClickListener {
            setResult(action = Action.OPEN)
            dismiss()
        }
        viewBinding.closeImageButton.setOnClickListener {
            setResult(action = Action.CANCEL)
            dismiss()
        }
    }

    /**
     * Back press or tapping outside reports CANCEL, the same as the close button.
     */
    override fun onCancel(dialog: DialogInterface) {
        setResult(action = Action.CANCEL)
        super.onCancel(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the mode argument is missing.
        val mode = requireArguments().requireSerializableCompat(MODE_KEY, Mode::class.java)

        when (mode) {
            Mode.DAPP -> {
                viewBinding.titleLabel.setText(R.string.solx_dapps_better_with_solx)
                viewBinding.subtitleLabel.setText(R.string.solx_dapps_better_with_solx_subtitle)
                viewBinding.openButton.visibility = View.VISIBLE
            }
            Mode.ADS -> {
                viewBinding.titleLabel.setText(R.string.solx_ad_manager_promoting_title)
                viewBinding.subtitleLabel.setText(R.string.solx_ad_manager_promoting_description)

                // The open button is hidden in ADS mode, but its label is still set below.
                viewBinding.openButton.visibility = View.GONE
            }
        }
        // The dapp name from the arguments is formatted into the open button's label.
        viewBinding.openButton.text = getString(
            R.string.solx_dapps_action_open_in_browser,
            requireArguments().getString(DAPP_NAME_KEY)
        )
        setupListeners()
    }

    companion object {

        private const val REQUEST_KEY = "request_key"
        private const val DAPP_NAME_KEY = "dapp_name_key"
        private const val MODE_KEY = "mode_key"
        const val KEY_RESULT = "create_key_result"

        fun newInstance(requestKey: String, dappName: String, mode: Mode) =
            CreateBottomSheet().apply {
                arguments = bundleOf(
                    REQUEST_KEY to requestKey,
                    DAPP_NAME_KEY to dappName,
                    MODE_KEY to mode
                )
            }
    }
}
