/*
 * Holds what the PIN screen shows: toolbar text, title and error string resources, button
 * visibility, and how many digits are filled.
 */
package com.velvofen.presentation.pin

import androidx.annotation.StringRes
import com.velvofen.util.state.UiState

internal data class PinState(
    val toolbarTitle: CharSequence? = null,
    @StringRes val titleResId: Int? = null,
    val isLogoutButtonVisible: Boolean = false,
    val isBiometricVisible: Boolean = false,
    val filledCount: Int = 0,
    @StringRes val errorResId: Int? = null,
) : UiState
