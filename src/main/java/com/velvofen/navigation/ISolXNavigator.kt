/*
 * Declares the screens wallet code can open from an Android Context; SolXNavigator implements it,
 * and setupDI registers that object as SolXDiModule.navigator before launching a screen.
 */
package com.velvofen.navigation

import android.content.Context
import com.velvofen.model.DappOpenParams

interface ISolXNavigator {
    fun openAdManager(context: Context)
    fun openDapp(context: Context, params: DappOpenParams, forceOpen: Boolean)
    fun openDapps(context: Context)
    fun openReceive(context: Context)
    fun openReorder(context: Context)
    fun openTest(context: Context)
    fun openTools(context: Context)
    fun openTransactions(context: Context)
    fun openTransfer(context: Context, chatId: Long, address: String?)
    fun openWallet(context: Context)
}
