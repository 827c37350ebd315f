/*
 * Defines the parcelable input for a confirmation request, with one subclass per kind of request:
 * signing a message, a transaction, advanced payloads only, auto-confirm setup and connecting.
 * Every variant carries the same dApp, account, network and trust properties and fixes its own
 * action through a getter, so the action is never passed in or written to the parcel. copyInput
 * lets callers change just the auto-confirm flag without knowing which variant they hold.
 */
package com.velvofen.presentation.confirm

import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.velvofen.presentation.confirm.ConfirmAction.ACTION_AUTO_CONFIRM
import com.velvofen.presentation.confirm.ConfirmAction.ACTION_CONNECT
import com.velvofen.presentation.confirm.ConfirmAction.ACTION_SIGN
import com.velvofen.presentation.confirm.ConfirmAction.ACTION_TRANSACTION
import kotlinx.parcelize.Parcelize

/**
 * Being sealed and Parcelable lets one value travel through a Bundle or Intent and still be
 * matched exhaustively with when.
 */
sealed class ConfirmInput : Parcelable {
    abstract val allowAutoConfirm: Boolean
    abstract val dAppName: String
    abstract val dAppImageUrl: String?

    @get:DrawableRes
    abstract val dAppImageRes: Int?
    abstract val account: String
    abstract val network: String
    abstract val action: ConfirmAction
    abstract val trusted: Boolean

    /**
     * Each subclass answers with its data class copy, so the result keeps the same subclass and
     * every other property, with only allowAutoConfirm replaced.
     */
    abstract fun copyInput(
        autoConfirm: Boolean
    ): ConfirmInput

    @Parcelize
    data class ConfirmSignMessage(
        val message: String,
        override val allowAutoConfirm: Boolean,
        override val account: String,
        override val network: String,
        override val dAppName: String,
        override val dAppImageUrl: String?,
        @DrawableRes override val dAppImageRes: Int?,
        override val trusted: Boolean
    ) : ConfirmInput() {

        /**
         * This getter has no backing field, so Parcelize does not serialize it, and the value
         * comes back from the subclass after unparceling.
         */
        override val action: ConfirmAction
            get() = ACTION_SIGN

        override fun copyInput(autoConfirm: Boolean): ConfirmInput =
            copy(
                allowAutoConfirm = autoConfirm
            )
    }

    @Parcelize
    data class ConfirmTransaction(
        val coins: Map<String, String>,
        val networkFee: String,
        val messageBase64: String,
        val advanced: List<AdvancedPayload>,
        override val account: String,
        override val network: String,
        override val dAppName: String,
        override val dAppImageUrl: String?,
        @DrawableRes override val dAppImageRes: Int?,
        override val allowAutoConfirm: Boolean,
        override val trusted: Boolean
    ) : ConfirmInput() {
        override val action: ConfirmAction
            get() = ACTION_TRANSACTION

        /**
         * This class is also used by ConfirmAdvanced, so it must stay Parcelable for both variants
         * to parcel.
         */
        @Parcelize
        data class AdvancedPayload(
            val label: String,
            val data: Map<String, String>
        ) : Parcelable

        override fun copyInput(autoConfirm: Boolean): ConfirmInput =
            copy(
                allowAutoConfirm = autoConfirm
            )
    }

    @Parcelize
    data class ConfirmAdvanced(
        val advanced: List<ConfirmTransaction.AdvancedPayload>,
        override val allowAutoConfirm: Boolean,
        override val dAppName: String,
        override val dAppImageUrl: String?,
        @DrawableRes override val dAppImageRes: Int?,
        override val account: String,
        override val network: String,
        override val trusted: Boolean
    ) : ConfirmInput() {
        /**
         * This reports the same action as ConfirmTransaction, so code that branches on action
         * alone cannot tell the two apart and must check the subclass.
         */
        override val action: ConfirmAction
            get() = ACTION_TRANSACTION

        override fun copyInput(autoConfirm: Boolean): ConfirmInput =
            copy(
                allowAutoConfirm = autoConfirm
            )
    }

    @Parcelize
    data class ConfirmAutoSetup(
        override val allowAutoConfirm: Boolean,
        override val dAppName: String,
        override val dAppImageUrl: String?,
        @DrawableRes override val dAppImageRes: Int?,
        override val account: String,
        override val network: String,
        override val trusted: Boolean
    ) : ConfirmInput() {
        /**
         * copyInput here still replaces only allowAutoConfirm, so the setup request can be toggled
         * in the same way as the other variants.
         */
        override val action: ConfirmAction
            get() = ACTION_AUTO_CONFIRM

        override fun copyInput(autoConfirm: Boolean): ConfirmInput =
            copy(
                allowAutoConfirm = autoConfirm
            )
    }

    @Parcelize
    data class ConfirmConnect(
        override val allowAutoConfirm: Boolean,
        override val account: String,
        override val network: String,
        override val dAppName: String,
        override val dAppImageUrl: String?,
        @DrawableRes override val dAppImageRes: Int?,
        override val trusted: Boolean
    ) : ConfirmInput() {
        /**
         * Like ConfirmAutoSetup, this variant has no payload beyond the shared properties, so
         * apart from the class itself, only action tells the two apart.
         */
        override val action: ConfirmAction
            get() = ACTION_CONNECT

        override fun copyInput(autoConfirm: Boolean): ConfirmInput =
            copy(
                allowAutoConfirm = autoConfirm
            )
    }
}
