package com.velvofen.presentation.confirm

/**
 * Destinations the confirm flow can navigate to from its screen.
 */
enum class ConfirmNavigation {
    NAVIGATE_AUTO_CONFIRM, NAVIGATE_ADVANCED
}
