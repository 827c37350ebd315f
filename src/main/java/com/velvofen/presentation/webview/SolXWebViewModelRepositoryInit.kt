/*
 * Lambda that returns the SolXBotRepository held by SolXGlobalRepositoryScope, reading it again
 * each time it is invoked.
 */
package com.velvofen.presentation.webview

import com.velvofen.repository.SolXBotRepository
import com.velvofen.repository.SolXGlobalRepositoryScope

internal val repositoryInit: () -> SolXBotRepository = {
    SolXGlobalRepositoryScope.solXBotRepository
}
