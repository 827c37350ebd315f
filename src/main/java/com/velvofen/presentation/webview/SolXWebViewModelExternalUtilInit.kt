/*
 * Supplies the ExternalUtil by reading it from SolXDiModule each time the lambda is invoked.
 */
package com.velvofen.presentation.webview

import com.velvofen.di.SolXDiModule
import com.velvofen.util.ExternalUtil

internal val externalUtilInit: () -> ExternalUtil = {
    SolXDiModule.externalUtil
}
