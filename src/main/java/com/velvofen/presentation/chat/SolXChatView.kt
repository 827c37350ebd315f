/*
 * View contract the chat screen's view model drives for transfer navigation.
 */
package com.velvofen.presentation.chat

import com.velvofen.presentation.base.SolXView

interface SolXChatView : SolXView {

    fun openTransfer()

    fun openCreateWalletAlert()

}
