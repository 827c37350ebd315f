/*
 * Builds the ConfirmInput shown on a confirmation screen for a wallet event, which is a connect
 * request, a message to sign or a transaction to sign. createConfirmInput takes its title, icon
 * and logo from the dapp open parameters, or falls back to the app name and bundled logo, then
 * branches on the event's method. For transactions it decodes the base64 versioned transaction,
 * parses each compiled instruction through InstructionUtil, and turns each one into a labelled
 * key-value payload. All labels are localized strings read from the application context held by
 * the global repository scope.
 */
package com.velvofen.presentation.confirm

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.velvofen.R
import com.velvofen.model.DappOpenParams
import com.velvofen.model.WalletEvent
import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.sol4k.VersionedTransactionFork
import com.velvofen.sol4k.instruction.CreateAssociatedTokenAccountInstructionFork
import com.velvofen.sol4k.instruction.SplTransferInstructionCheckedFork
import com.velvofen.sol4k.instruction.SplTransferInstructionFork
import com.velvofen.sol4k.instruction.TransferInstructionFork
import com.velvofen.util.InstructionUtil
import com.velvofen.util.ext.encodeToString
import com.velvofen.util.ext.formatData
import com.velvofen.util.ext.formatLamports
import java.math.BigDecimal
import java.math.RoundingMode
import org.sol4k.instruction.Instruction

object ConfirmInputHelper {

    /**
     * Fixed decimal places for unchecked SPL transfers, which carry no decimals of their own, so
     * 1500000 base units shows as 1.5.
     */
    private const val DECIMALS = 6

    /**
     * Resolved lazily, so the global scope's context is first read when a string is needed rather
     * than when the object is initialized.
     */
    private val context: Context by lazy {
        SolXGlobalRepositoryScope.applicationContext
    }

    /**
     * Always empty, so transaction inputs carry no coin entries.
     */
    private fun createCoins(): Map<String, String> {
        return emptyMap()
    }

    /**
     * Yields one payload per instruction, in instruction order. Each known instruction class gets
     * its own title and fields, keyed by localized labels.
     */
    private fun createAdvanced(instructions: List<Instruction>): List<ConfirmInput.ConfirmTransaction.AdvancedPayload> {
        val list = mutableListOf<ConfirmInput.ConfirmTransaction.AdvancedPayload>()
        instructions.forEach { instruction ->
            val info = when (instruction) {
                is TransferInstructionFork -> ConfirmInput.ConfirmTransaction.AdvancedPayload(
                    label = getString(R.string.solx_confirm_transfer_title),
                    data = mapOf(
                        getString(R.string.solx_confirm_to) to instruction.to.toBase58(),
                        getString(R.string.solx_confirm_amount) to formatLamports(
                            lamports = instruction.lamports,
                        )
                    )
                )

                is SplTransferInstructionFork -> ConfirmInput.ConfirmTransaction.AdvancedPayload(
                    label = getString(R.string.solx_confirm_spl_transfer_title),
                    data = mapOf(
                        getString(R.string.solx_confirm_to) to instruction.to.toBase58(),
                        getString(R.string.solx_confirm_amount) to amount(instruction),
                    )
                )

                is SplTransferInstructionCheckedFork -> ConfirmInput.ConfirmTransaction.AdvancedPayload(
                    label = getString(R.string.solx_confirm_spl_transfer_title),
                    data = mapOf(
                        getString(R.string.solx_confirm_to) to instruction.to.toBase58(),
                        getString(R.string.solx_confirm_amount) to amount(instruction),
                    )
                )

                is CreateAssociatedTokenAccountInstructionFork -> ConfirmInput.ConfirmTransaction.AdvancedPayload(
                    label = getString(R.string.solx_confirm_create_token_title),
                    data = mapOf(
                        getString(R.string.solx_confirm_payer) to instruction.payer.toBase58(),
                        getString(R.string.solx_confirm_account) to instruction.associatedToken.toBase58(),
                        getString(R.string.solx_confirm_owner) to instruction.owner.toBase58(),
                        getString(R.string.solx_confirm_mint) to instruction.mint.toBase58(),
                    )
                )

                else -> {
                    // Any unrecognized instruction shows only its program id and its raw data as
                    // rendered by formatData.
                    ConfirmInput.ConfirmTransaction.AdvancedPayload(
                        label = getString(R.string.solx_confirm_unknown_title),
                        data = mapOf(
                            getString(R.string.solx_confirm_program_id) to instruction.programId.toBase58(),
                            getString(R.string.solx_confirm_data) to instruction.data.formatData(),
                        )
                    )
                }
            }

            list += info
        }
        return list
    }

    private fun getString(@StringRes res: Int): String {
        return context.getString(res)
    }

    private fun createConfirmMessage(
        event: WalletEvent,
        account: String,
        network: String,
        title: String,
        icon: String?,
        @DrawableRes
        logo: Int?,
        isQrConnect: Boolean
    ): ConfirmInput.ConfirmSignMessage {
        return ConfirmInput.ConfirmSignMessage(
            event.message.messageString,
            false,
            account,
            network,
            title,
            icon,
            logo,
            isQrConnect
        )
    }

    /**
     * Divides by 10^6, which always terminates, so the unrounded divide cannot throw. It then
     * fixes six places and strips zeros: 1234500 gives 1.2345. toPlainString turns 10000000, which
     * strips to 1E+1, into 10.
     */
    private fun amount(instruction: SplTransferInstructionFork): String {
        return BigDecimal(instruction.amount).divide(BigDecimal(10).pow(DECIMALS))
            .setScale(DECIMALS, RoundingMode.CEILING).stripTrailingZeros().toPlainString()
    }

    /**
     * Same formatting, but uses the instruction's own decimals. With 9 decimals, 2500000000 shows
     * as 2.5.
     */
    private fun amount(instruction: SplTransferInstructionCheckedFork): String {
        return BigDecimal(instruction.amount).divide(BigDecimal(10).pow(instruction.decimals))
            .setScale(instruction.decimals, RoundingMode.CEILING).stripTrailingZeros().toPlainString()
    }

    private fun createConfirmTransaction(
        event: WalletEvent,
        account: String,
        network: String,
        title: String,
        icon: String?,
        @DrawableRes
        logo: Int?,
        isQrConnect: Boolean
    ): ConfirmInput.ConfirmTransaction {
        // The decoded message feeds both the readable payloads and the serialized bytes the input
        // carries.
        val versionedTransaction = VersionedTransactionFork.from(
            event.transaction.transactionBase64
        )

        val message = versionedTransaction.message

        // Each compiled instruction is parsed with its message as context, giving the Instruction
        // objects that createAdvanced matches by class.
        val instructions =
            message.instructions.map { InstructionUtil.parseInstruction(message, it) }

        val coins = createCoins()

        val advanced = createAdvanced(instructions)

        val serialized = message.serialize()

        return ConfirmInput.ConfirmTransaction(
            coins,
            "",
            serialized.encodeToString(),
            advanced,
            account,
            network,
            title,
            icon,
            logo,
            false,
            isQrConnect
        )

    }

    private fun createConfirmConnect(
        account: String,
        network: String,
        title: String,
        icon: String?,
        @DrawableRes
        logo: Int?,
        isQrConnect: Boolean
    ): ConfirmInput.ConfirmConnect {
        return ConfirmInput.ConfirmConnect(
            false,
            account,
            network,
            title,
            icon,
            logo,
            isQrConnect
        )
    }

    /**
     * CONNECT, both sign-message methods and both transaction methods each produce their matching
     * input. Any other method throws IllegalStateException.
     */
    fun createConfirmInput(
        account: String,
        event: WalletEvent,
        openParams: DappOpenParams?
    ): ConfirmInput {
        // With open params, the dapp's name and icon are used and there is no logo. Without them,
        // the app name and bundled wallet logo are used, and isQrConnect is true.
        val (defaultTitle, defaultIcon, defaultLogo) = openParams?.let { params ->
            Triple(params.name, params.icon, null)
        } ?: Triple(getString(R.string.AppName), null, R.drawable.solx_wallet_logo)

        return when (event.method) {
            WalletEvent.Method.CONNECT -> {
                createConfirmConnect(
                    account = account,
                    network = "Solana",
                    title = defaultTitle,
                    icon = defaultIcon,
                    logo = defaultLogo,
                    isQrConnect = openParams == null
                )
            }

            // Both message methods build the same input from event.message.messageString.
            WalletEvent.Method.SIGN_MESSAGE, WalletEvent.Method.SIGN_MESSAGE_SOLX -> {
                createConfirmMessage(
                    event = event,
                    account = account,
                    network = "Solana",
                    title = defaultTitle,
                    icon = defaultIcon,
                    logo = defaultLogo,
                    isQrConnect = openParams == null
                )
            }

            // Signing and signing-and-sending build identical inputs, because the method is not
            // passed on.
            WalletEvent.Method.SIGN_TRANSACTION, WalletEvent.Method.SIGN_AND_SEND_TRANSACTION -> {
                createConfirmTransaction(
                    event = event,
                    account = account,
                    network = "Solana",
                    title = defaultTitle,
                    icon = defaultIcon,
                    logo = defaultLogo,
                    isQrConnect = openParams == null
                )
            }

            else -> throw IllegalStateException("Illegal method")

        }
    }

}
