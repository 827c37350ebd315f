/*
 * Runs a QR scanner screen that decodes codes continuously from the camera or from a picked image
 * and returns the text to its parent as a fragment result. Camera permission is checked on start
 * and requested if missing. The preview resumes only in onResume or after a grant, and pauses in
 * onPause. Decoded text, camera errors and picked images go to ScannerViewModel; its ScannerResult
 * event stores the text and navigates back. The stored value is published in onDestroy, so every
 * exit delivers a result, null if nothing was scanned.
 */
package com.velvofen.scanner

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.zxing.client.android.Intents
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.ScanOptions
import com.velvofen.presentation.base.fragment.BaseFragment
import com.velvofen.util.ext.alert
import com.velvofen.util.ext.back
import com.velvofen.util.ext.openPermissionSettings
import com.velvofen.util.state.EmptyState
import com.velvofen.util.state.UiEvent
import org.telegram.messenger.R

class ScannerFragment : BaseFragment<EmptyState>(R.layout.solx_fragment_scanner) {

    companion object {
        private const val KEY_REQUEST_KEY = "key_request_key"

        /**
         * The parent must listen on its fragment manager under this same requestKey, which is also
         * the key inside the result bundle.
         */
        fun newInstance(requestKey: String): ScannerFragment =
            ScannerFragment().apply {
                arguments = bundleOf(KEY_REQUEST_KEY to requestKey)
            }
    }

    override val viewModel: ScannerViewModel by lazy {
        ViewModelProvider(this).get(ScannerViewModel::class.java)
    }
    override val applyBottomInset: Boolean = true

    private val requestKey: String by lazy {
        // Throws if the fragment was created without newInstance, because the argument is
        // force-unwrapped.
        requireArguments().getString(KEY_REQUEST_KEY)!!
    }

    /**
     * Stays null unless a ScannerResult event arrives, so leaving by back or the toolbar sends a
     * null result.
     */
    private var result: String? = null
    /**
     * Prevents stacking rationale alerts; it is cleared each time permission is requested again.
     */
    private var cameraRationaleShown = false
    private val cameraPermission = Manifest.permission.CAMERA
    /**
     * Both launchers are assigned in onCreate so that they are registered before the fragment
     * starts.
     */
    private lateinit var cameraPermissionLauncher: ActivityResultLauncher<String>
    private lateinit var getContentLauncher: ActivityResultLauncher<String>

    /**
     * These lazy lookups resolve on first access, so they must only be read after onViewCreated
     * has a view.
     */
    private val toolbar: MaterialToolbar by lazy {
        view?.findViewById<MaterialToolbar>(R.id.toolbar)!!
    }
    private val zxingBarcodeScanner: DecoratedBarcodeView by lazy {
        view?.findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner)!!
    }
    private val scanFromPhotoButton: MaterialButton by lazy {
        view?.findViewById<MaterialButton>(R.id.scanFromPhotoButton)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        cameraPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                // onResume may already have run without permission and skipped the preview, so a
                // grant starts it here.
                resumeBarcode()
            } else {
                showCameraRationale()
            }
        }

        // Cancelling the picker yields a null uri, which is passed unchanged to the view model.
        getContentLauncher = registerForActivityResult(
            ActivityResultContracts.GetContent()
        ) { uri ->
            viewModel.onImagePickComplete(requireContext(), uri)
        }
    }

    override fun handleEvent(event: UiEvent) {
        super.handleEvent(event)

        when (event) {
            is ScannerEvent.ScannerResult -> {
                result = event.qr
                back()
            }
        }
    }

    override fun onDestroy() {
        // Publishing here instead of on scan covers every exit path; e.g. backing out without a
        // scan sends bundleOf(requestKey to null).
        parentFragmentManager.setFragmentResult(requestKey, bundleOf(requestKey to result))
        super.onDestroy()
    }

    override fun onInsetsChanged(top: Int, bottom: Int) {
        // Only the top inset is applied, pushing the toolbar below the status bar.
        val lParams = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        lParams.topMargin = top
        toolbar.layoutParams = lParams
    }

    override fun onPause() {
        super.onPause()
        pauseBarcode()
    }

    override fun onResume() {
        super.onResume()
        if (hasCameraPermission()) {
            resumeBarcode()
        }
    }

    override fun onStart() {
        super.onStart()
        // Because the check runs on every start, returning from settings without granting triggers
        // a fresh request.
        if (hasCameraPermission().not()) {
            requestCameraPermission()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    back()
                }
            }
        )

        toolbar.setNavigationOnClickListener { back() }

        with(zxingBarcodeScanner) {
            clipToOutline = true
            initializeFromIntent(
                ScanOptions()
                    .setDesiredBarcodeFormats(ScanOptions.QR_CODE)
                    .createScanIntent(context)
                    // Both normal and inverted codes
                    .putExtra(Intents.Scan.SCAN_TYPE, Intents.Scan.MIXED_SCAN)
            )
            // Camera failures are forwarded to the view model.
            barcodeView.addStateListener(object : SimpleCameraPreviewStateListener() {
                override fun cameraError(error: Exception) {
                    viewModel.onCameraError()
                }
            })
            // Fires for each decoded frame, so the view model can receive the same code several
            // times before back() completes.
            decodeContinuous { result ->
                viewModel.onScanComplete(result.toString())
            }
        }

        scanFromPhotoButton.setOnClickListener { getContentLauncher.launch("image/*") }
    }

    private fun hasCameraPermission(): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), cameraPermission) ==
            PackageManager.PERMISSION_GRANTED

    private fun pauseBarcode() {
        zxingBarcodeScanner.pause()
    }

    private fun requestCameraPermission() {
        cameraPermissionLauncher.launch(cameraPermission)
        // Cleared after each launch so that the next denial can show the alert again.
        cameraRationaleShown = false
    }

    private fun resumeBarcode() {
        zxingBarcodeScanner.resume()
    }

    private fun showCameraRationale() {
        if (cameraRationaleShown) return
        alert(
            title = getString(com.velvofen.R.string.solx_scanner_alert_camera_access_title),
            message = getString(com.velvofen.R.string.solx_scanner_alert_camera_access_subtitle),
            positive = getString(com.velvofen.R.string.solx_common_ok),
            negative = getString(com.velvofen.R.string.solx_scanner_do_not_allow)
        ) {
            // If the system will still show its prompt, ask again; otherwise the request would
            // return denied with no dialog, so open the app's permission settings instead.
            if (shouldShowRequestPermissionRationale(cameraPermission)) {
                requestCameraPermission()
            } else {
                requireContext().openPermissionSettings()
            }
        }
        // Set after the alert is shown so that repeated denials in a row show it only once.
        cameraRationaleShown = true
    }
}
