/*
 * Decodes a message into a method tag and a list of raw JSON inputs, then exposes typed views of
 * those inputs on demand. Most typed views parse the first input's JSON text with globalJson on
 * each read and return null if parsing fails. The url, message, transaction and transfer getters
 * can throw instead. Text getters read the first input as a plain string, while mnemonic joins
 * every input. Which getter suits an event depends on method, and nothing here checks that
 * pairing.
 */
package com.velvofen.model

import com.velvofen.network.globalJson
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonPrimitive

/**
 * Only the three constructor fields are serialized. Every value below is a getter without a
 * backing field, so it is recomputed on each access.
 */
@Serializable
data class WalletEvent(
    val id: String,
    val method: Method?,
    val inputs: List<JsonElement>?
) {

    /**
     * Joins each input's primitive content with single spaces, so ["a","b"] gives "a b". Null
     * inputs give an empty string, but an object or array element throws.
     */
    val mnemonic: String
        get() = inputs?.joinToString(" ") { it.jsonPrimitive.content }.orEmpty()

    /**
     * Throws if inputs is null or empty. It yields the unquoted string value, unlike data, which
     * keeps the JSON text.
     */
    private val content get() = inputs!![0].jsonPrimitive.content

    val privateKey: String
        get() = content

    /**
     * runCatching turns any decode failure into null.
     */
    val shareParams: ShareParams?
        get() = kotlin.runCatching {
            globalJson.decodeFromString<ShareParams>(data)
        }.getOrNull()

    /**
     * Reads the same first input as privateKey.
     */
    val language: String get() = content

    /**
     * Throws when dappOpenParams is null, meaning data did not decode as DappOpenParams.
     */
    val url: String get() = dappOpenParams!!.url

    val dappOpenParams: DappOpenParams?
        get() = kotlin.runCatching {
            globalJson.decodeFromString<DappOpenParams>(data)
        }.getOrNull()

    val linkOpenParams: LinkOpenParams?
        get() = kotlin.runCatching {
            globalJson.decodeFromString<LinkOpenParams>(data)
        }.getOrNull()

    val signMessage: SignMessage?
        get() = kotlin.runCatching {
            globalJson.decodeFromString<SignMessage>(data)
        }.getOrNull()

    // A plain-text message is turned into a map of character index to character code.
    val message: Message
        get() =  signMessage?.run {
            // For example, "hi" becomes {"0": 104, "1": 105}. If SignMessage decoding fails, data
            // is decoded straight as Message, and that call is not wrapped, so a failure there
            // throws.
            val map = this.message
                .mapIndexed { i, c -> i.toString() to c.code }
                .toMap()
                Message(map)
        } ?: globalJson.decodeFromString<Message>(data)

    /**
     * Unlike the nullable getters above, this and transfer pass decode exceptions to the caller.
     */
    val transaction: Transaction get() = globalJson.decodeFromString(data)

    val transfer: Transfer get() = globalJson.decodeFromString(data)

    val addAccount: AddAccount?
        get() = kotlin.runCatching {
            globalJson.decodeFromString<AddAccount>(data)
        }.getOrNull()

    val importMnemonicAccounts: ImportMnemonicAccounts?
        get() = kotlin.runCatching {
            globalJson.decodeFromString<ImportMnemonicAccounts>(data)
        }.getOrNull()

    val publicKey: PublicKey?
        get() = kotlin.runCatching {
            globalJson.decodeFromString<PublicKey>(data)
        }.getOrNull()

    val setAccountName: SetAccountName?
        get() = kotlin.runCatching {
            globalJson.decodeFromString<SetAccountName>(data)
        }.getOrNull()

    /**
     * toString gives the element's JSON text, so an object stays an object literal and a string
     * keeps its quotes, ready for decodeFromString. It throws when inputs is null or empty.
     */
    private val data: String
        get() = inputs!![0].toString()

    /**
     * Each constant matches the exact string in its SerialName. Because method is nullable, a JSON
     * null there decodes to null.
     */
    enum class Method {

        @SerialName("solx:ready")
        READY,

        @SerialName("solx:createMnemonic")
        CREATE_MNEMONIC,

        @SerialName("solx:importMnemonic")
        IMPORT_MNEMONIC,

        @SerialName("solx:importPrivateKey")
        IMPORT_PRIVATE_KEY,

        @SerialName("solx:showMnemonic")
        SHOW_MNEMONIC,

        @SerialName("solx:showPrivateKey")
        SHOW_PRIVATE_KEY,

        @SerialName("solx:clear")
        CLEAR,

        @SerialName("standard:connect")
        CONNECT,

        @SerialName("solana:signMessage")
        SIGN_MESSAGE,

        @SerialName("solana:signTransaction")
        SIGN_TRANSACTION,

        @SerialName("solana:signAndSendTransaction")
        SIGN_AND_SEND_TRANSACTION,

        @SerialName("solana:mobileEvent")
        MOBILE_EVENT,

        @SerialName("solx:dapp:open")
        DAPP_OPEN,

        @SerialName("solx:scanner:open")
        SCANNER_OPEN,

        @SerialName("solx:closeWebView")
        CLOSE,

        @SerialName("solx:shareDialog:open")
        SHARE,

        @SerialName("solx:setLang")
        LANGUAGE_CHANGE,

        @SerialName("solx:mnemonic:checkIsAvailable")
        MNEMONIC_AVAILABLE,

        @SerialName("solx.link:open")
        LINK_OPEN,

        @SerialName("solx:passcodeChange")
        PASSCODE_CHANGE,

        @SerialName("solx:biometricOn")
        BIOMETRIC_ON,

        @SerialName("solx:biometricOff")
        BIOMETRIC_OFF,

        @SerialName("solx:getAccounts")
        GET_ACCOUNTS,

        @SerialName("solx:importMnemonic:accounts")
        IMPORT_MNEMONIC_ACCOUNTS,

        @SerialName("solx:addAccount")
        ADD_ACCOUNT,

        @SerialName("solx:setActiveAccount")
        SET_ACTIVE_ACCOUNT,

        @SerialName("solx:setAccountName")
        SET_ACCOUNT_NAME,

        @SerialName("solx:removeAccount")
        REMOVE_ACCOUNT,

        @SerialName("solx:signMessage")
        SIGN_MESSAGE_SOLX,

        @SerialName("solx:getTgSignature")
        GET_SIGNATURE

    }
}
