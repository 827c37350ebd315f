/*
 * Holds a table key together with its ordered list of address public keys.
 */
package com.velvofen.sol4k

import org.sol4k.PublicKey

data class AddressLookupTableAccount(val key: PublicKey, val addresses: List<PublicKey>)
