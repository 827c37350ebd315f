/*
 * Adds no behaviour of its own to the base web-view view model.
 */
package com.velvofen.presentation.webview.dapp

import com.velvofen.presentation.webview.SolXWebViewModel

class SolXDappViewModel: SolXWebViewModel() {
}
