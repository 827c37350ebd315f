/*
 * Keeps one shared instance of each repository and the logout interactor for the whole process,
 * all created together by initialize.
 */
package com.velvofen.repository

import android.annotation.SuppressLint
import android.content.Context
import com.velvofen.domain.SolXLogoutInteractor

object SolXGlobalRepositoryScope {

    lateinit var applicationContext: Context

    @SuppressLint("StaticFieldLeak")
    lateinit var solXBotRepository: SolXBotRepository

    @SuppressLint("StaticFieldLeak")
    lateinit var solXWalletRepository: SolXWalletRepository

    @SuppressLint("StaticFieldLeak")
    lateinit var solXToolsRepository: SolXToolsRepository

    @SuppressLint("StaticFieldLeak")
    lateinit var solXPushTokenRepository: SolXPushTokenRepository

    @SuppressLint("StaticFieldLeak")
    lateinit var solXPinRepository: SolXPinRepository

    @SuppressLint("StaticFieldLeak")
    lateinit var solXBadgeRepository: SolXBadgeRepository

    @SuppressLint("StaticFieldLeak")
    lateinit var solXDappsRepository: SolXDappsRepository

    @SuppressLint("StaticFieldLeak")
    lateinit var solXLogoutInteractor: SolXLogoutInteractor

    /**
     * Must run before any property here is read, since an unset lateinit property throws. The
     * wallet repository is built before the push token, badge and dapps repositories and the
     * logout interactor that take it, and the PIN repository is built before the interactor. A
     * second call replaces every instance.
     */
    fun initialize(context: Context) {
        // Only this field keeps the application context; the repositories below get the context
        // exactly as passed.
        applicationContext = context.applicationContext
        solXBotRepository = SolXBotRepository(context)
        solXWalletRepository = SolXWalletRepository(context)
        solXPushTokenRepository = SolXPushTokenRepository(solXWalletRepository)
        solXToolsRepository = SolXToolsRepository(context)
        solXPinRepository = SolXPinRepository(context)
        solXLogoutInteractor = SolXLogoutInteractor(
            solXPinRepository,
            solXWalletRepository
        )
        solXBadgeRepository = SolXBadgeRepository(solXWalletRepository)
        solXDappsRepository = SolXDappsRepository(solXWalletRepository)
    }

}
