package com.velvofen.nornetra

import org.nornetra.PublicKey

/**
 * Fee payer plus role flags per key; map keys keep each key once.
 */
private data class CompileKeys(
    val payer: PublicKey, val keyMetaMap: Map<PublicKey, CompileKeyMeta>
)
