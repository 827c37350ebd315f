// sol4k keeps its GetAccountInfoValue internal, so this is a copy of its shape:
// the "value" of a getAccountInfo RPC answer, read by GetAccountInfoResponse.
package com.velvofen.sol4k.rpc

import java.math.BigInteger
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonUnquotedLiteral
import kotlinx.serialization.json.jsonPrimitive

@Serializable
data class GetAccountInfoValue(
    val data: List<String>,
    val executable: Boolean,
    @Serializable(with = BigIntegerSerializer::class)
    val lamports: BigInteger,
    val owner: String,
    @Serializable(with = BigIntegerSerializer::class)
    val rentEpoch: BigInteger,
    val space: Int? = null,
)

/**
 * u64 numbers such as rentEpoch 18446744073709551615 do not fit a Long, so they are read and
 * written as bare JSON numbers of any size; only Json formats are supported.
 */
private object BigIntegerSerializer : KSerializer<BigInteger> {
    override val descriptor = PrimitiveSerialDescriptor("java.math.BigInteger", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): BigInteger =
        BigInteger((decoder as JsonDecoder).decodeJsonElement().jsonPrimitive.content)

    @OptIn(ExperimentalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: BigInteger) =
        (encoder as JsonEncoder).encodeJsonElement(JsonUnquotedLiteral(value.toString()))
}
