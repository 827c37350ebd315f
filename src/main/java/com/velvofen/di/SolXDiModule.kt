package com.velvofen.di

import com.velvofen.navigation.ISolXNavigator
import com.velvofen.util.ExternalUtil

/**
 * A container for globally shared dependencies.
 */
object SolXDiModule {

    /**
     * [ISolXNavigator] used throughout the app.
     */
    lateinit var navigator: ISolXNavigator

    /**
     * Global [ExternalUtil] instance used throughout the entire app.
     */
    lateinit var externalUtil: ExternalUtil

}
