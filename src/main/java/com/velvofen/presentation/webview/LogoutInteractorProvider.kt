/*
 * Supplies the logout interactor by reading it from the global repository scope each time it is
 * called.
 */
package com.velvofen.presentation.webview

import com.velvofen.domain.SolXLogoutInteractor
import com.velvofen.repository.SolXGlobalRepositoryScope

internal val logoutInteractorProvider: () -> SolXLogoutInteractor = {
    SolXGlobalRepositoryScope.solXLogoutInteractor
}
