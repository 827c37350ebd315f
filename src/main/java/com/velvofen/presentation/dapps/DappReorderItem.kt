/*
 * Wraps a Dapp for the reorder list, taking its item id and open params from it.
 */
package com.velvofen.presentation.dapps

import com.velvofen.model.Dapp
import com.velvofen.model.DappOpenParams
import com.velvofen.util.adapter.DisplayableItem

data class DappReorderItem(
    val dapp: Dapp
) : DisplayableItem {
    override val itemId: String
        get() = dapp.id

    val params: DappOpenParams
        get() = dapp.params
}
