/*
 * Shows a bottom-sheet dialog that asks the user to confirm a dApp request (connect, sign a
 * message, send a transaction, view advanced details or set up auto-confirm) and returns the
 * choice to the caller through the Fragment Result API. A caller builds it with newInstance, which
 * puts a ConfirmInput and a request key into the arguments. onViewCreated reads the input and
 * passes it to ConfirmViewModel.loadInput. Each ConfirmState then arrives in handleState, which
 * first resets the layout with renderClear and then calls one render method chosen by the input's
 * type. Button clicks go to the view model, which answers with a SendOutput event that sendResult
 * publishes under the request key before dismissing.
 */
package com.velvofen.presentation.confirm

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.velvofen.R
import com.velvofen.databinding.SolxBottomSheetConfirmBinding
import com.velvofen.presentation.base.fragment.BaseBottomSheet
import com.velvofen.presentation.confirm.views.CardInfoView
import com.velvofen.presentation.confirm.views.CardInfoViewOption
import com.velvofen.util.ext.dp
import com.velvofen.util.ext.formatWalletAddress
import com.velvofen.util.ext.getColorByAttribute
import com.velvofen.util.state.UiEvent

/**
 * The layout id given to the base class must contain every view that SolxBottomSheetConfirmBinding
 * binds, because the binding delegate binds to this fragment's view.
 */
class ConfirmBottomSheet : BaseBottomSheet<ConfirmState>(R.layout.solx_bottom_sheet_confirm) {

    companion object {
        /**
         * The caller must listen for results on the same requestKey. The input is read back with
         * getParcelable, so it has to be stored here as a Parcelable.
         */
        fun newInstance(input: ConfirmInput, requestKey: String) = ConfirmBottomSheet().apply {
            arguments = bundleOf(
                KEY_PAYLOAD to input,
                KEY_REQUEST_KEY to requestKey,
            )
        }


        /**
         * This is the argument key for the request key, and getRequestKey also uses it as the
         * fallback request key when none was passed.
         */
        const val KEY_REQUEST_KEY = "confirm_key_request_key"

        const val KEY_PAYLOAD = "confirm_key_payload"

        /**
         * This is the key in the result bundle under which the ConfirmOutput is published.
         */
        const val KEY_RESULT = "confirm_key_result"

        /**
         * Log tag for the navigation error and the output messages.
         */
        const val TAG = "ConfirmBottomSheet"
    }

    override val viewModel: ConfirmViewModel by viewModels()

    private val viewBinding by viewBinding(SolxBottomSheetConfirmBinding::bind)

    /**
     * A CardInfoView row reports its navigation string, which is turned back into a
     * ConfirmNavigation by constant name. That is why the render methods build navigation values
     * with toString() on enum constants. valueOf throws on an unknown name, runCatching catches
     * it, and the tap is only logged and not forwarded.
     */
    private val cardInfoViewActionListener: (String) -> Unit = { action: String ->
        kotlin.runCatching { ConfirmNavigation.valueOf(action) }
            .fold(
                onSuccess = {
                    viewModel.handleNavigation(it)
                },
                onFailure = {
                    Log.e(TAG, "ERROR NAVIGATION OUTPUT: $action")
                }
            )
    }

    /**
     * Appends an empty Space of dpHeight dp as a vertical gap between cards. The height is
     * converted with the dp extension, and the default gap is 12 dp.
     */
    private fun addOptionsDividerView(dpHeight: Int = 12) {
        viewBinding.rootConfirm.cardInfoViewContainer.addView(
            Space(requireContext()).apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dpHeight.dp,
                )
            }
        )
    }


    /**
     * Each call appends a new, separate card at the end of the container, so calling it twice
     * gives two stacked cards. The card is attached first and then filled with the rows in list
     * order.
     */
    private fun addOptionsView(list: List<CardInfoViewOption>) {
        val cardInfoView = CardInfoView(requireContext()).apply {
            actionListener = cardInfoViewActionListener
        }
        viewBinding.rootConfirm.cardInfoViewContainer.addView(
            cardInfoView,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ),
        )
        cardInfoView.addOptions(list)
    }

    /**
     * If arguments are missing or hold no request key, the constant itself is used, so a sheet
     * created without newInstance publishes under that constant.
     */
    private fun getRequestKey(): String = arguments?.getString(KEY_REQUEST_KEY) ?: KEY_REQUEST_KEY

    /**
     * Read once, on first access. On API 33 and above the typed getParcelable is used. Older
     * versions cast the untyped value with as?, so a value of another type gives null. A null
     * input means onViewCreated never calls loadInput.
     */
    private val args: ConfirmInput? by lazy {
        arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(KEY_PAYLOAD, ConfirmInput::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>(KEY_PAYLOAD) as? ConfirmInput
            }
        }
    }

    /**
     * Leaves the back button as the only button, so the user can only leave this view through
     * onCloseClick. Every advanced item adds four views: a label, a 6 dp gap, a card with the
     * item's entries in map order, and a 12 dp gap. For example, two items add eight children to
     * the container.
     */
    private fun renderAdvanced(advanced: ConfirmInput.ConfirmAdvanced) {
        renderHeader(
            title = getString(R.string.solx_confirm_title_advanced),
            subtitle = advanced.dAppName,
            imageUrl = advanced.dAppImageUrl,
            imageRes = advanced.dAppImageRes
        )
        viewBinding.rootConfirm.root.isVisible = true
        viewBinding.rootConfirm.warningViewsContainer.isVisible = false
        viewBinding.rootConfirm.messageInfoViewContainer.isVisible = false
        viewBinding.rootAutoConfirm.root.isVisible = false
        viewBinding.rootConfirm.confirmWarningSpace.isVisible = false
        viewBinding.rootConfirm.cardInfoViewContainer.isVisible = true
        viewBinding.actionButton.isVisible = false
        viewBinding.spaceButtons.isVisible = false
        viewBinding.closeButton.isVisible = false
        viewBinding.backButton.isVisible = true
        advanced.advanced.forEach { item ->
            val title = TextView(requireContext()).apply {
                TextViewCompat.setTextAppearance(this, R.style.TextAppearance_SolX_RobotoMedium)
                // A plain float passed to textSize is taken as sp.
                textSize = 17f
                text = item.label
                setTextColor(
                    requireContext().getColorByAttribute(
                        R.attr.colorSolXLabelSecondary,
                    )
                )
            }
            // The first entry holds a wallet address and is shown shortened and highlighted
            val options = item.data.entries.mapIndexed { index, entry ->
                CardInfoViewOption(
                    key = entry.key,
                    value = if (index == 0) entry.value.formatWalletAddress() else entry.value,
                    colorRes = if (index == 0) R.color.color_solx_dark_indigo else null,
                )
            }
            viewBinding.rootConfirm.cardInfoViewContainer.addView(title)
            addOptionsDividerView(6)
            addOptionsView(options)
            addOptionsDividerView()
        }
    }


    /**
     * Shows the auto-confirm panel with the toggle preset from allowAutoConfirm. The empty
     * subtitle makes renderHeader hide the subtitle label. The back button is shown here with the
     * close label, and renderClear restores its usual back label on the next state.
     */
    private fun renderAutoConfirm(autoSetup: ConfirmInput.ConfirmAutoSetup) = with(viewBinding) {
        rootConfirm.cardInfoViewContainer.isVisible = false
        rootAutoConfirm.root.isVisible = true
        renderHeader(
            title = autoSetup.dAppName,
            subtitle = "",
            imageUrl = autoSetup.dAppImageUrl,
            imageRes = autoSetup.dAppImageRes
        )
        rootAutoConfirm.autoConfirmToggleButton.isChecked = autoSetup.allowAutoConfirm
        actionButton.text = getString(R.string.solx_confirm_button_confirm)
        backButton.text = getString(R.string.solx_confirm_button_close)
        backButton.isVisible = true
        closeButton.isVisible = false
    }


    /**
     * Puts the layout back into one baseline before each render. removeAllViews is needed because
     * every render method appends new cards. Without it, each new state would stack its cards
     * under the previous ones. The button texts are reset because renderAutoConfirm relabels the
     * back button.
     */
    private fun renderClear() {
        with(viewBinding) {
            rootConfirm.cardInfoViewContainer.removeAllViews()
            rootConfirm.root.isVisible = false
            rootAutoConfirm.root.isVisible = false
            rootConfirm.cardInfoViewContainer.isVisible = true
            rootConfirm.confirmWarningSpace.isVisible = true
            actionButton.isVisible = true
            closeButton.isVisible = true
            backButton.isVisible = false
            closeButton.text = getString(R.string.solx_confirm_button_close)
            backButton.text = getString(R.string.solx_confirm_button_back)
            spaceButtons.isVisible = true
        }
    }

    /**
     * Builds one card with three rows: the shortened account, the network, and an auto-confirm row
     * showing on or off. Tapping the auto-confirm row reaches the view model as
     * NAVIGATE_AUTO_CONFIRM through cardInfoViewActionListener.
     */
    private fun renderConnect(connectInput: ConfirmInput.ConfirmConnect) {
        viewBinding.rootConfirm.root.isVisible = true
        renderHeader(
            title = getString(R.string.solx_confirm_title_connect),
            subtitle = connectInput.dAppName,
            imageUrl = connectInput.dAppImageUrl,
            imageRes = connectInput.dAppImageRes
        )
        renderWarning(connectInput)
        renderMessage(connectInput)
        val account = CardInfoViewOption(
            key = getString(R.string.solx_confirm_param_account),
            value = connectInput.account.formatWalletAddress()
        )
        val network = CardInfoViewOption(
            key = getString(R.string.solx_confirm_param_network),
            value = connectInput.network
        )
        val autoConfirm = CardInfoViewOption(
            key = getString(R.string.solx_confirm_auto_confirm),
            value = getString(
                if (connectInput.allowAutoConfirm) {
                    R.string.solx_scanner_switch_on
                } else {
                    R.string.solx_scanner_switch_off
                }
            ),
            navigation = ConfirmNavigation.NAVIGATE_AUTO_CONFIRM.toString()
        )
        addOptionsView(
            listOf(
                account,
                network,
                autoConfirm,
            ),
        )
        viewBinding.actionButton.text = getString(R.string.solx_confirm_button_connect)
    }

    /**
     * A drawable resource takes priority over the URL, and Glide loads imageUrl only when imageRes
     * is null. A blank title or subtitle hides its label and clears its text. For example, the ""
     * subtitle from renderAutoConfirm leaves only the title showing.
     */
    private fun renderHeader(
        title: String,
        subtitle: String,
        imageUrl: String?,
        @DrawableRes imageRes: Int?,
    ) = with(viewBinding) {
        with(headerViewsContainer) {
            if (imageRes != null) {
                iconImage.setImageResource(imageRes)
            } else {
                Glide.with(headerViewsContainer.root).load(imageUrl).centerCrop().into(iconImage)
            }
            titleLabel.isVisible = title.isNotBlank()
            titleLabel.text = if (title.isBlank()) {
                ""
            } else {
                title
            }
            subtitleLabel.isVisible = subtitle.isNotBlank()
            subtitleLabel.text = if (subtitle.isBlank()) {
                ""
            } else {
                subtitle
            }
        }
    }

    /**
     * Only sign-message and connect inputs get text. Sign-message fills in the message itself, and
     * connect fills in the dApp name and the full, unshortened account. Any other input sets the
     * text to null. This method does not change the visibility of the message container.
     */
    private fun renderMessage(inputData: ConfirmInput) {
        viewBinding.rootConfirm.messageSubtitleLabel.text = when (inputData) {
            is ConfirmInput.ConfirmSignMessage -> getString(
                R.string.solx_confirm_sign_message,
                inputData.message
            )

            is ConfirmInput.ConfirmConnect -> getString(
                R.string.solx_confirm_connect_to,
                inputData.dAppName,
                inputData.account,
            )

            else -> null
        }
    }


    /**
     * Uses the same row layout as renderConnect, but with the sign-message title, the sign-message
     * warning and the confirm button label.
     */
    private fun renderSignMessage(signMessageInput: ConfirmInput.ConfirmSignMessage) {
        viewBinding.rootConfirm.root.isVisible = true
        renderHeader(
            title = getString(R.string.solx_confirm_title_sign_message),
            subtitle = signMessageInput.dAppName,
            imageUrl = signMessageInput.dAppImageUrl,
            imageRes = signMessageInput.dAppImageRes
        )
        renderWarning(signMessageInput)
        renderMessage(signMessageInput)
        val account = CardInfoViewOption(
            key = getString(R.string.solx_confirm_param_account),
            value = signMessageInput.account.formatWalletAddress()
        )
        val network = CardInfoViewOption(
            key = getString(R.string.solx_confirm_param_network),
            value = signMessageInput.network
        )
        val autoConfirm = CardInfoViewOption(
            key = getString(R.string.solx_confirm_auto_confirm),
            value = getString(
                if (signMessageInput.allowAutoConfirm) {
                    R.string.solx_scanner_switch_on
                } else {
                    R.string.solx_scanner_switch_off
                }
            ),
            navigation = ConfirmNavigation.NAVIGATE_AUTO_CONFIRM.toString()
        )
        addOptionsView(
            listOf(
                account,
                network,
                autoConfirm,
            ),
        )
        viewBinding.actionButton.text = getString(R.string.solx_confirm_button_confirm)
    }

    /**
     * Builds three cards separated by 12 dp gaps: coin amounts, then account, network, network fee
     * and auto-confirm, then a single advanced row that has only a key and NAVIGATE_ADVANCED.
     */
    private fun renderTransaction(transactionInput: ConfirmInput.ConfirmTransaction) {
        viewBinding.rootConfirm.root.isVisible = true
        viewBinding.rootConfirm.messageInfoViewContainer.isVisible = false
        renderHeader(
            title = getString(R.string.solx_confirm_transaction_title),
            subtitle = transactionInput.dAppName,
            imageUrl = transactionInput.dAppImageUrl,
            imageRes = transactionInput.dAppImageRes
        )
        renderWarning(transactionInput)
        // Outgoing amounts (with a minus sign) are shown in red, incoming ones in green
        val coinsOptions = transactionInput.coins.map {
            CardInfoViewOption(
                key = it.key,
                value = it.value,
                colorRes = if (it.value.contains("-")) {
                    R.color.color_solx_dark_red
                } else {
                    R.color.color_solx_dark_green
                }
            )
        }
        addOptionsView(coinsOptions)

        addOptionsDividerView()

        val account = CardInfoViewOption(
            key = getString(R.string.solx_confirm_param_account),
            value = transactionInput.account.formatWalletAddress()
        )
        val network = CardInfoViewOption(
            key = getString(R.string.solx_confirm_param_network),
            value = transactionInput.network
        )
        val networkFee = CardInfoViewOption(
            key = getString(R.string.solx_confirm_param_network_fee),
            value = transactionInput.networkFee
        )
        val autoConfirm = CardInfoViewOption(
            key = getString(R.string.solx_confirm_auto_confirm),
            value = getString(
                if (transactionInput.allowAutoConfirm) {
                    R.string.solx_scanner_switch_on
                } else {
                    R.string.solx_scanner_switch_off
                }
            ),
            navigation = ConfirmNavigation.NAVIGATE_AUTO_CONFIRM.toString()
        )
        addOptionsView(
            listOf(
                account,
                network,
                networkFee,
                autoConfirm,
            ),
        )
        addOptionsDividerView()
        val advanced = CardInfoViewOption(
            getString(R.string.solx_confirm_title_advanced),
            navigation = ConfirmNavigation.NAVIGATE_ADVANCED.toString()
        )
        addOptionsView(listOf(advanced))
        viewBinding.actionButton.text = getString(R.string.solx_confirm_button_confirm)
    }

    /**
     * Picks a pair of warning strings by input type. Inputs without a pair leave both labels
     * unchanged and hide the container. For example, a ConfirmTransaction with trusted = false
     * shows its warning, and the same input with trusted = true hides it.
     */
    private fun renderWarning(inputData: ConfirmInput) = with(viewBinding.rootConfirm) {
        val titleString: Int?
        val subtitleString: Int?
        when (inputData) {
            is ConfirmInput.ConfirmConnect -> {
                titleString = R.string.solx_confirm_connect_warning_title
                subtitleString = R.string.solx_confirm_connect_warning_subtitle
            }

            is ConfirmInput.ConfirmSignMessage -> {
                titleString = R.string.solx_confirm_sign_warning_title
                subtitleString = R.string.solx_confirm_sign_warning_subtitle
            }

            is ConfirmInput.ConfirmTransaction -> {
                titleString = R.string.solx_confirm_transaction_warning_title
                subtitleString = R.string.solx_confirm_transaction_warning_subtitle
            }

            else -> {
                titleString = null
                subtitleString = null
            }
        }
        titleString?.let { warningTitleLabel.text = getString(it) }
        subtitleString?.let { warningSubtitleLabel.text = getString(it) }
        // The warning is only shown for untrusted dApps
        warningViewsContainer.isVisible = (
                    titleString != null && subtitleString != null && !inputData.trusted
                )
        // The spacer follows the warning's visibility, so no empty gap is left when the warning is
        // hidden.
        confirmWarningSpace.isVisible = warningViewsContainer.isVisible
    }

    /**
     * Publishes the output under the caller's request key and then dismisses. The result is set
     * before the dismiss call.
     */
    private fun sendResult(output: ConfirmOutput) {
        Log.w(TAG, "ACTION OUTPUT: $output")
        setFragmentResult(
            getRequestKey(),
            bundleOf(
                KEY_RESULT to output
            ),
        )
        dismiss()
    }

    /**
     * The close icon skips the view model and publishes CLOSE directly. The close and back buttons
     * both go through onCloseClick, so the view model decides what happens next. The toggle and
     * the action button only forward to the view model.
     */
    private fun setupListeners() {
        viewBinding.closeImageButton.setOnClickListener {
            setFragmentResult(
                requestKey = getRequestKey(),
                result = bundleOf(KEY_RESULT to ConfirmOutput(ConfirmAction.CLOSE)),
            )
            dismiss()
        }
        viewBinding.closeButton.setOnClickListener {
            viewModel.onCloseClick()
        }
        viewBinding.backButton.setOnClickListener {
            viewModel.onCloseClick()
        }
        viewBinding.rootAutoConfirm.autoConfirmToggleButton.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onToggleAutoConfirm(isChecked)
        }
        viewBinding.actionButton.setOnClickListener {
            viewModel.onActionClick()
        }
    }

    /**
     * Hides both content panels until the first state arrives. The render methods then show the
     * panel they need.
     */
    private fun setupUI() {
        viewBinding.rootConfirm.root.isVisible = false
        viewBinding.rootAutoConfirm.root.isVisible = false
    }

    /**
     * Events that are not a ConfirmEvent become null through the safe cast and are ignored, as is
     * EmptyEvent.
     */
    override fun handleEvent(event: UiEvent) {
        super.handleEvent(event)
        when (val actualEvent = event as? ConfirmEvent) {
            is ConfirmEvent.SendOutput -> {
                sendResult(actualEvent.output)
            }

            ConfirmEvent.EmptyEvent, null -> Unit
        }
    }


    /**
     * renderClear runs first so that every render method starts from the same visibility and an
     * empty card container. Any input not matched here dismisses the sheet without publishing a
     * result.
     */
    override fun handleState(state: ConfirmState) {
        renderClear()
        when (val inputData = state.input) {
            is ConfirmInput.ConfirmSignMessage -> renderSignMessage(inputData)
            is ConfirmInput.ConfirmConnect -> renderConnect(inputData)
            is ConfirmInput.ConfirmAutoSetup -> renderAutoConfirm(inputData)
            is ConfirmInput.ConfirmTransaction -> renderTransaction(inputData)
            is ConfirmInput.ConfirmAdvanced -> renderAdvanced(inputData)
            else -> dismiss()
        }
    }

    /**
     * CLOSE is published before the base class handles the cancel, so the caller gets a result
     * when the dialog is cancelled.
     */
    override fun onCancel(dialog: DialogInterface) {
        setFragmentResult(
            requestKey = getRequestKey(),
            result = bundleOf(KEY_RESULT to ConfirmOutput(ConfirmAction.CLOSE)),
        )
        super.onCancel(dialog)
    }
    /**
     * Back is handled on ACTION_UP by calling onCloseClick, and returning true consumes that key
     * event. All other keys return false and keep their default handling.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnKeyListener { _, keyCode, event ->
            when {
                keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP -> {
                    viewModel.onCloseClick()
                    true
                }
                else -> false
            }
        }
        return dialog
    }

    /**
     * setupUI runs before the input is loaded so that no panel shows before the first state.
     * Listeners are attached before loading as well.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupListeners()
        args?.let { viewModel.loadInput(it) }
    }
}
