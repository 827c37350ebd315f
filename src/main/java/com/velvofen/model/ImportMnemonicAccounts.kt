/*
 * Serializable import request that pairs seed words with derivation indexes; mnemonic rebuilds the
 * phrase on each read.
 */
package com.velvofen.model

import android.text.TextUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonPrimitive

@Serializable
data class ImportMnemonicAccounts(
    val seed: List<JsonElement>,
    val derivationIndex: List<Int>
) {
    /**
     * A seed element that is not a JSON primitive makes jsonPrimitive throw; strings join
     * unquoted, so ["a","b"] yields "a b".
     */
    val mnemonic: String
        get() = TextUtils.join(" ", seed.map { it.jsonPrimitive.content})
}
