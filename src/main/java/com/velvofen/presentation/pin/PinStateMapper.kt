/*
 * Builds the starting PinState for each PinMode by choosing the toolbar text, the title resource
 * and which buttons show. Toolbar text is resolved to a string through the Context, while the
 * title stays a resource id. Filled count and error keep their defaults of zero and null.
 */
package com.velvofen.presentation.pin

import android.content.Context
import androidx.annotation.StringRes
import com.velvofen.R
import com.velvofen.repository.SolXPinRepository

internal class PinStateMapper(
    private val context: Context,
    private val pinRepository: SolXPinRepository,
) {

    private fun getString(@StringRes resId: Int): String = context.getString(resId)

    fun toPinState(pinMode: PinMode): PinState {
        // The biometric button is offered only when the repository reports both support and
        // enablement; this is read once per call and used only by ENTER and ENTER_WALLET.
        val isBiometryAvailable = pinRepository.isBiometrySupported && pinRepository.isBiometryEnabled

        return when (pinMode) {
            // SET, CONFIRM and ENTER_WALLET title the toolbar with the uppercased app name; the
            // other modes use the settings string unchanged.
            PinMode.SET -> PinState(
                toolbarTitle = getString(R.string.AppName).uppercase(),
                titleResId = R.string.solx_pin_set_passcode,
            )

            // SET and CONFIRM are the only modes that leave the logout button hidden.
            PinMode.CONFIRM -> PinState(
                toolbarTitle = getString(R.string.AppName).uppercase(),
                titleResId = R.string.solx_pin_confirm_passcode,
            )

            PinMode.ENTER -> PinState(
                toolbarTitle = getString(R.string.solx_pin_settings),
                titleResId = R.string.solx_pin_enter_passcode,
                isLogoutButtonVisible = true,
                isBiometricVisible = isBiometryAvailable,
            )

            // The three modes for changing an existing passcode never show the biometric button,
            // even when biometry is available.
            PinMode.ENTER_CURRENT -> PinState(
                toolbarTitle = getString(R.string.solx_pin_settings),
                titleResId = R.string.solx_pin_enter_current_passcode,
                isLogoutButtonVisible = true,
            )

            PinMode.ENTER_NEW -> PinState(
                toolbarTitle = getString(R.string.solx_pin_settings),
                titleResId = R.string.solx_pin_enter_new_passcode,
                isLogoutButtonVisible = true,
            )

            PinMode.CONFIRM_NEW -> PinState(
                toolbarTitle = getString(R.string.solx_pin_settings),
                titleResId = R.string.solx_pin_confirm_passcode,
                isLogoutButtonVisible = true,
            )

            PinMode.ENTER_WALLET -> PinState(
                toolbarTitle = getString(R.string.AppName).uppercase(),
                titleResId = R.string.solx_pin_enter_passcode,
                isLogoutButtonVisible = true,
                isBiometricVisible = isBiometryAvailable,
            )
        }
    }
}
