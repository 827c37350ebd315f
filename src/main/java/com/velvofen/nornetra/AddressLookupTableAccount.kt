package com.velvofen.nornetra

import org.nornetra.PublicKey

/**
 * Pairs a lookup table key with the addresses it holds.
 */
data class AddressLookupTableAccount(val key: PublicKey, val addresses: List<PublicKey>)
