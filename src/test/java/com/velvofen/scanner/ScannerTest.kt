/*
 * Opens the QR scanner from the wallet page by posting solx:scanner:open and checks the
 * handleResponseFromClient answer the page gets back. Three paths are covered: a decoded camera
 * result, a photo picked through a content Uri, and leaving or failing. Camera access is granted
 * or refused through Robolectric's shadow application and activity, so the refusal dialog, the
 * second request and the settings intent can be driven directly. Photos are real PNGs drawn from a
 * ZXing QR matrix, which is why native graphics are on. a and web are set by openScanner, so every
 * test calls it first.
 */
package com.velvofen.scanner

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.velvofen.R
import com.velvofen.TestHost
import com.velvofen.TestHost.answer
import com.velvofen.TestHost.waitFor
import com.velvofen.navigation.SolXNavigator
import java.io.ByteArrayOutputStream
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The QR scanner opened by the wallet page: camera (as far as Robolectric has one), permission, photo. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels for the photos
class ScannerTest {

    private lateinit var a: FragmentActivity
    private lateinit var web: WebView
    /**
     * Counts picks so each picked photo gets its own content Uri.
     */
    private var picks = 0

    @Before
    fun setUp() = TestHost.init()

    private fun top() = a.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
    private fun texts() = TestHost.texts(a.window.decorView)
    private fun str(id: Int) = TestHost.app.getString(id)

    /** The page asks for the scanner over the wallet page. */
    private fun openScanner(grantCamera: Boolean): ScannerFragment {
        // Granted before the wallet opens, so the scanner already holds the permission when it
        // starts.
        if (grantCamera) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA)
        a = TestHost.follow { SolXNavigator.openWallet(it) } as FragmentActivity
        web = top().requireView().findViewById(R.id.webView)
        TestHost.post(web, "solx:scanner:open")
        // Waits until the scanner has replaced the wallet fragment in the container.
        waitFor { top() is ScannerFragment }
        return top() as ScannerFragment
    }

    /** A PNG of a QR code holding [text], or a blank one. */
    private fun photo(text: String?): ByteArray {
        val size = 240
        // Null text leaves the matrix null, so every pixel comes out white.
        val matrix = text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, size, size) }
        // Pixel i sits at column i % size and row i / size: with size 240, i = 481 is column 1,
        // row 2; set cells are black.
        val pixels = IntArray(size * size) { if (matrix?.get(it % size, it / size) == true) Color.BLACK else Color.WHITE }
        return ByteArrayOutputStream().also {
            // PNG is lossless, so the quality value of 100 has no effect.
            Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
    }

    /** "Scan from photo", and the picker hands back [png] as a content Uri. */
    private fun pick(png: ByteArray) {
        top().requireView().findViewById<View>(R.id.scanFromPhotoButton).performClick()
        // The click starts a GET_CONTENT for images, which the shadow records instead of opening a
        // picker.
        val request = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", request.action to request.type)
        val uri = Uri.parse("content://media/external/images/media/${++picks}")
        // The resolver hands back these PNG bytes when the scanner opens this Uri.
        shadowOf(a.contentResolver).registerInputStream(uri, png.inputStream())
        // Delivers the Uri as an OK result for the same request, as a picker would.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun aCodeTheCameraDecodesGoesBackToThePage() {
        val preview = openScanner(grantCamera = true).requireView().findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner)
        // no camera frames under Robolectric: the decoder's callback is called as the decoder thread would
        val callback = BarcodeView::class.java.getDeclaredField("callback")
            .apply { isAccessible = true }.get(preview.barcodeView) as BarcodeCallback
        // The decoded text goes back to the page under request id 1, and the scanner then closes
        // back to the wallet fragment.
        callback.barcodeResult(BarcodeResult(Result("solana:Addr111", null, null, BarcodeFormat.QR_CODE), null))
        waitFor { answer(web) == """handleResponseFromClient("1", "solana:Addr111", "");""" }
        assertEquals("SolXWalletFragment", top().javaClass.simpleName)
    }

    @Test
    fun aCameraErrorShowsItsMessageAndLeavingWithoutCodeAnswersScanError() {
        openScanner(grantCamera = true)
        // With no working camera, the scanner shows ZXing's camera error text.
        waitFor { texts().contains(str(com.google.zxing.client.android.R.string.zxing_msg_camera_framework_bug)) }
        // Leaving with no code answers the page with an empty result and "scan error".
        a.onBackPressedDispatcher.onBackPressed()
        waitFor { answer(web) == """handleResponseFromClient("1", "", "scan error");""" }
    }

    @Test
    fun aRefusedCameraShowsTheRationaleThatAsksAgainOrOpensSettings() {
        openScanner(grantCamera = false)
        // The scanner asked for CAMERA on opening, since it was not granted.
        val first = shadowOf(a).lastRequestedPermission
        assertArrayEquals(arrayOf(CAMERA), first.requestedPermissions)
        a.onRequestPermissionsResult(first.requestCode, arrayOf(CAMERA), intArrayOf(PERMISSION_DENIED))
        TestHost.idle()
        val alert = ShadowDialog.getLatestDialog()
        assertEquals(str(R.string.solx_scanner_alert_camera_access_title), alert.findViewById<TextView>(R.id.titleLabel).text)
        // With rationale allowed, the dialog's positive button asks for the permission again as a
        // new request.
        shadowOf(a.packageManager).setShouldShowRequestPermissionRationale(CAMERA, true)
        alert.findViewById<View>(R.id.positiveButton).performClick()
        val second = shadowOf(a).lastRequestedPermission
        assertNotSame(first, second)

        a.onRequestPermissionsResult(second.requestCode, arrayOf(CAMERA), intArrayOf(PERMISSION_DENIED))
        TestHost.idle()
        // With rationale no longer allowed, the same button opens the app's settings page instead.
        shadowOf(a.packageManager).setShouldShowRequestPermissionRationale(CAMERA, false)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positiveButton).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).nextStartedActivity.action)
    }

    @Test
    fun aQrCodeInAPickedPhotoGoesBackToThePage() {
        openScanner(grantCamera = false)
        pick(photo("solana:Photo222?amount=1"))
        waitFor { answer(web) == """handleResponseFromClient("1", "solana:Photo222?amount=1", "");""" }
    }

    @Test
    fun aPhotoWithoutCodeShowsTheScanErrorAndAnotherPhotoIsScannedAfterThePause() {
        openScanner(grantCamera = false)
        // A blank photo decodes to nothing and shows the scan error text.
        pick(photo(null))
        waitFor { texts().contains(str(R.string.solx_scanner_local_error_scan_qr)) }
        // Three seconds of looper time let the pause after the error pass before the next photo is
        // scanned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        pick(photo("solana:Photo333"))
        waitFor { answer(web) == """handleResponseFromClient("1", "solana:Photo333", "");""" }
    }
}
