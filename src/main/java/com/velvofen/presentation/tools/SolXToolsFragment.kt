/*
 * Shows two text inputs for the wallet and ad manager URLs, plus a save button. The view model
 * pushes the stored URLs as an InitEvent, and handleEvent writes them into the inputs. Pressing
 * save hands the current input text back to the view model, which validates and stores it.
 */
package com.velvofen.presentation.tools

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.velvofen.R
import com.velvofen.databinding.SolxFragmentToolsBinding
import com.velvofen.presentation.base.fragment.BaseFragment
import com.velvofen.util.ext.back
import com.velvofen.util.state.EmptyState
import com.velvofen.util.state.UiEvent

internal class SolXToolsFragment : BaseFragment<EmptyState>(R.layout.solx_fragment_tools) {

    override val viewModel by viewModels<SolXToolsViewModel>()

    override val applyTopInset = true

    override val applyBottomInset = true

    private val viewBinding by viewBinding(SolxFragmentToolsBinding::bind)

    override fun handleEvent(event: UiEvent) {
        // The base implementation runs first; only InitEvent gets extra handling here, and any
        // other event is left to the base.
        super.handleEvent(event)
        if (event is SolXToolsEvent.InitEvent) {
            with(viewBinding) {
                walletUrlInput.setText(event.walletUrl)
                adManagerUrlInput.setText(event.adManagerUrl)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            toolbar.setNavigationOnClickListener {
                back()
            }
            saveButton.setOnClickListener {
                // Null editable text becomes an empty string, so the view model always receives
                // non-null strings.
                viewModel.onSaveClick(
                    walletUrl = walletUrlInput.text?.toString().orEmpty(),
                    adManagerUrl = adManagerUrlInput.text?.toString().orEmpty(),
                )
            }
        }
    }
}
