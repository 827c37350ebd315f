/*
 * Drives the PIN fragment that guards the wallet page by clicking its digit keys, back button and
 * logout sheet, and checks titles, error text, the filled-dot count and what the PIN repository
 * holds. Flows start either from opening the wallet, where the PIN acts as a gate, or from the
 * page posting solx:passcodeChange, solx:biometricOn or solx:biometricOff, whose outcome comes
 * back to the WebView as a handleResponseFromClient call. Biometrics run on Robolectric's shadow
 * BiometricManager and BiometricPrompt. A new enrolment is modelled by replacing the keystore
 * entry the fragment uses. Each test starts from TestHost.init, and open() follows the navigator
 * into a fresh activity.
 */
package com.velvofen.pin

import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.velvofen.R
import com.velvofen.TestHost
import com.velvofen.TestHost.answer
import com.velvofen.TestHost.post
import com.velvofen.TestHost.waitFor
import com.velvofen.navigation.SolXNavigator
import com.velvofen.presentation.pin.widget.PinCodeView
import com.velvofen.repository.SolXGlobalRepositoryScope
import java.security.KeyStore
import java.time.Duration
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

/** The PIN screen (set, confirm, enter, change), its logout sheet and biometrics, played on the module's own views. */
@RunWith(RobolectricTestRunner::class)
class PinTest {

    /**
     * Getters, not stored values, so each access reads whatever repository the scope holds at that
     * moment.
     */
    private val pins get() = SolXGlobalRepositoryScope.solXPinRepository
    private val wallet get() = SolXGlobalRepositoryScope.solXWalletRepository
    /**
     * Views of keys 0 to 9, indexed by digit, so type can map a character straight to its key.
     */
    private val keys = listOf(R.id.label0, R.id.label1, R.id.label2, R.id.label3, R.id.label4,
        R.id.label5, R.id.label6, R.id.label7, R.id.label8, R.id.label9)

    @Before
    fun setUp() = TestHost.init()

    /**
     * Makes BiometricManager report that authentication is possible; the biometric tests call it
     * before opening the wallet.
     */
    private fun biometricSensor() = Shadow.extract<ShadowBiometricManager>(TestHost.app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
    private fun open() = TestHost.follow { SolXNavigator.openWallet(it) } as FragmentActivity
    /**
     * The fragment currently in fragmentContainer; !! fails the test if there is none.
     */
    private fun top(a: FragmentActivity) = a.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
    private fun shows(a: FragmentActivity) = top(a).javaClass.simpleName
    private fun web(a: FragmentActivity) = top(a).requireView().findViewById<WebView>(R.id.webView)
    /**
     * Fails the test unless the PIN fragment is on top, so every helper built on it also checks
     * which screen shows.
     */
    private fun pin(a: FragmentActivity) = top(a).also { assertEquals("PinFragment", shows(a)) }.requireView()
    private fun title(a: FragmentActivity) = pin(a).findViewById<TextView>(R.id.titleLabel).text.toString()
    /**
     * Null while the error view is hidden, so a cleared error reads as null rather than as stale
     * text.
     */
    private fun error(a: FragmentActivity) = pin(a).findViewById<TextView>(R.id.errorTextView).takeIf { it.isVisible }?.text?.toString()
    /**
     * Reads PinCodeView's private filledCount by reflection, giving the number of filled dots.
     */
    private fun dots(a: FragmentActivity) = PinCodeView::class.java.getDeclaredField("filledCount")
        .apply { isAccessible = true }.getInt(pin(a).findViewById(R.id.pinCodeView))
    private fun str(id: Int) = TestHost.app.getString(id)
    /**
     * Sends back through the dispatcher, then idles so the fragment's response is applied before
     * the caller asserts.
     */
    private fun back(a: FragmentActivity) = a.onBackPressedDispatcher.onBackPressed().also { TestHost.idle() }
    /**
     * Advances the main looper's clock by ms and runs what was posted for that time, such as the
     * delayed clearing of an error.
     */
    private fun idleFor(ms: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Taps the PIN keyboard: digits, '<' for backspace. */
    private fun type(a: FragmentActivity, keysTyped: String) = keysTyped.forEach {
        // A digit minus '0' gives its index 0..9 into keys and '<' taps backspace, so only digits
        // and '<' are meant to be passed.
        pin(a).findViewById<View>(if (it == '<') R.id.backspaceImage else keys[it - '0']).performClick()
        // Idles after each tap so every key is handled before the next one.
        TestHost.idle()
    }

    @Test
    fun walletGateSetsThePinThenEntersIt() {
        // A wallet exists but no PIN, so opening the wallet shows the set-passcode screen.
        TestHost.createWallet()
        val a = open()
        assertEquals(str(R.string.solx_pin_set_passcode), title(a))
        type(a, "123456")
        assertEquals(str(R.string.solx_pin_confirm_passcode), title(a))
        type(a, "123456")
        // Setting and confirming with the same digits stores the PIN and lets the wallet page
        // through.
        assertEquals("123456", pins.pin)
        assertEquals("SolXWalletFragment", shows(a))

        val b = open()
        assertEquals(str(R.string.solx_pin_enter_passcode), title(b))
        type(b, "111111") // the dots' shake animation moves the clock on by half a second
        assertEquals(str(R.string.solx_pin_local_error_pin_doesnt_match), error(b))
        // A wrong PIN keeps all six dots filled while the error shows; a second later both the
        // error and the dots are cleared.
        assertEquals(6, dots(b))
        idleFor(1000)
        assertNull(error(b))
        assertEquals(0, dots(b))
        type(b, "123456")
        assertEquals("SolXWalletFragment", shows(b))
    }

    @Test
    fun mismatchBackspaceAndBackOnSetAndConfirm() {
        TestHost.createWallet()
        val a = open()
        // Two digits and then a backspace leave one dot.
        type(a, "12<")
        assertEquals(1, dots(a))
        type(a, "23456")
        // The five digits complete 123456 and move to confirm, where 654321 mismatches.
        type(a, "654321")
        assertEquals(str(R.string.solx_pin_local_error_pin_doesnt_match), error(a))
        type(a, "1") // the next digit clears the error at once
        assertNull(error(a))
        assertEquals(1, dots(a))
        // Back from confirm returns to set with no dots and nothing stored; back again at set
        // closes the activity.
        back(a)
        assertEquals(str(R.string.solx_pin_set_passcode), title(a))
        assertEquals(0, dots(a))
        assertNull(pins.pin)
        back(a)
        assertTrue(a.isFinishing) // CANCEL at the gate closes the wallet
    }

    @Test
    fun passcodeChangeFromThePage() {
        // A PIN is already set, so the page's change request starts by asking for the current one.
        pins.pin = "123456"
        val a = open()
        val web = web(a)
        // Posted with TestHost.post's default id, which the answer later carries as "1".
        post(web, "solx:passcodeChange")
        waitFor { shows(a) == "PinFragment" }
        assertEquals(str(R.string.solx_pin_enter_current_passcode), title(a))
        // A wrong current PIN shows the mismatch error and keeps the screen at enter-current.
        type(a, "000000")
        assertEquals(str(R.string.solx_pin_local_error_pin_doesnt_match), error(a))
        type(a, "123456")
        assertEquals(str(R.string.solx_pin_enter_new_passcode), title(a))
        back(a)
        // Back from new returns to current; the twelve digits then give 123456 as current and
        // 654321 as new, which reaches confirm.
        assertEquals(str(R.string.solx_pin_enter_current_passcode), title(a))
        type(a, "123456654321")
        assertEquals(str(R.string.solx_pin_confirm_passcode), title(a))
        // Back from confirm returns to new; 654321 twice then sets and confirms it, and the page
        // gets success for id 1.
        back(a)
        assertEquals(str(R.string.solx_pin_enter_new_passcode), title(a))
        type(a, "654321654321")
        waitFor { answer(web) == """handleResponseFromClient("1", "success", "");""" }
        assertEquals("654321", pins.pin)
        assertEquals("SolXWalletFragment", shows(a))

        // A second change cancelled by back on its first screen answers id 2 with an empty result
        // and "pin cancelled".
        post(web, "solx:passcodeChange", id = "2")
        waitFor { shows(a) == "PinFragment" }
        back(a)
        waitFor { answer(web) == """handleResponseFromClient("2", "", "pin cancelled");""" }
    }

    @Test
    fun logoutSheetWipesTheWalletAndReopensThePageWithBiometricOff() {
        TestHost.createWallet()
        pins.pin = "123456"
        pins.isBiometryEnabled = true
        val a = open()
        // The PIN screen's logout button opens the sheet as a child fragment of the PIN fragment.
        pin(a).findViewById<View>(R.id.logoutButton).performClick()
        TestHost.idle()
        val sheet = (top(a).childFragmentManager.findFragmentByTag("LogoutBottomSheet") as DialogFragment).requireView()
        val checkbox = sheet.findViewById<View>(R.id.checkbox)
        val logout = sheet.findViewById<View>(R.id.logoutButton)
        assertEquals(str(R.string.solx_pin_forgot_passcode), sheet.findViewById<TextView>(R.id.titleLabel).text.toString())
        // The first step shows the forgot-passcode title with neither the checkbox nor logout;
        // both appear after continue.
        assertFalse(checkbox.isVisible || logout.isVisible)
        sheet.findViewById<View>(R.id.continueButton).performClick()
        TestHost.idle()
        assertEquals(str(R.string.solx_pin_logout), sheet.findViewById<TextView>(R.id.titleLabel).text.toString())
        // Logout stays disabled until the checkbox is ticked.
        assertTrue(checkbox.isVisible && logout.isVisible && !logout.isEnabled)
        checkbox.performClick()
        TestHost.idle()
        assertTrue(logout.isEnabled)
        logout.performClick()
        // After logout the wallet page returns with PIN, wallet and biometry all cleared, and the
        // page is reloaded at a URL ending in biometric_off.
        waitFor { shows(a) == "SolXWalletFragment" }
        assertNull(pins.pin)
        assertFalse(wallet.hasWallet || pins.isBiometryEnabled)
        assertTrue(shadowOf(web(a)).lastLoadedUrl.endsWith("biometric_off"))
    }

    @Test
    fun biometricOnAndOffFromThePage() {
        biometricSensor()
        pins.pin = "123456"
        val a = open()
        val web = web(a)
        // Enabling biometry opens a prompt; a successful authentication answers success for id 1
        // and turns the flag on.
        post(web, "solx:biometricOn")
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        waitFor { answer(web) == """handleResponseFromClient("1", "success", "");""" }
        assertTrue(pins.isBiometryEnabled)

        // Turning it off first asks for the PIN on the enter screen, which shows the biometric key
        // and opens a prompt by itself; typing the PIN still completes the request.
        post(web, "solx:biometricOff", id = "2")
        waitFor { shows(a) == "PinFragment" }
        assertEquals(str(R.string.solx_pin_enter_passcode), title(a))
        assertTrue(pin(a).findViewById<View>(R.id.biometricImage).isVisible)
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt()) // ENTER opens the prompt by itself
        type(a, "123456")
        waitFor { answer(web) == """handleResponseFromClient("2", "success", "");""" }
        assertFalse(pins.isBiometryEnabled)
    }

    @Test
    fun biometricFailureAndCancelAnswerError() {
        biometricSensor()
        val a = open()
        val web = web(a)
        post(web, "solx:biometricOn")
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // A lockout error answers "error" to the page and shows the prompt's message on screen.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts")
        waitFor { answer(web) == """handleResponseFromClient("1", "", "error");""" }
        assertTrue(TestHost.texts(a.window.decorView).contains("Too many attempts"))

        post(web, "solx:biometricOn", id = "2")
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // A user cancel also answers "error", and biometry is still off after both attempts.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
        waitFor { answer(web) == """handleResponseFromClient("2", "", "error");""" }
        assertFalse(TestHost.texts(a.window.decorView).contains("Cancelled")) // a cancel is no failure: no message
        assertFalse(pins.isBiometryEnabled)
    }

    @Test
    fun biometricUnlocksTheWalletGateUnlessTheKeyWasInvalidated() {
        biometricSensor()
        TestHost.createWallet()
        pins.pin = "123456"
        pins.isBiometryEnabled = true
        val a = open()
        // With biometry on, the gate shows the biometric key and opens a prompt as soon as it
        // appears.
        val key = pin(a).findViewById<View>(R.id.biometricImage)
        assertTrue(key.isVisible)
        // A timeout shows its message and leaves the PIN screen up.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_TIMEOUT, "Timed out")
        waitFor { TestHost.texts(a.window.decorView).contains("Timed out") }
        key.performClick() // the biometric key opens the prompt again
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        waitFor { shows(a) == "SolXWalletFragment" }

        // a new enrolment invalidates the key: the cipher can't be initialised with it any more
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            .setKeyEntry("key_biometry_security", SecretKeySpec(ByteArray(8), "DES"), null, null)
        // With the key replaced, the gate opens no prompt, hides the biometric key, turns biometry
        // off and shows the settings-changed message; the PIN alone still unlocks.
        val b = open()
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
        assertFalse(pin(b).findViewById<View>(R.id.biometricImage).isVisible)
        assertFalse(pins.isBiometryEnabled)
        waitFor { TestHost.texts(b.window.decorView).contains("Biometric settings have changed") }
        type(b, "123456")
        assertEquals("SolXWalletFragment", shows(b))
    }
}
