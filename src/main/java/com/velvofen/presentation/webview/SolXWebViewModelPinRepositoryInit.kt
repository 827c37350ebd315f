/*
 * Lambda that returns the SolXPinRepository held by SolXGlobalRepositoryScope, reading it again
 * each time it is invoked.
 */
package com.velvofen.presentation.webview

import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.repository.SolXPinRepository

internal val pinRepositoryInit: () -> SolXPinRepository = {
    SolXGlobalRepositoryScope.solXPinRepository
}
