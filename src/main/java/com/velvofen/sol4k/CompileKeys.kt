/*
 * Associates a payer key with per-key compile flags, looked up by public key.
 */
package com.velvofen.sol4k

import org.sol4k.PublicKey

private data class CompileKeys(
    val payer: PublicKey, val keyMetaMap: Map<PublicKey, CompileKeyMeta>
)
