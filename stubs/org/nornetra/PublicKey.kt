// Stand-in: the Solana library imported as org.nornetra is sol4k (org.sol4k) under another
// package name; this alias maps org.nornetra.PublicKey onto org.sol4k.PublicKey.
package org.nornetra

typealias PublicKey = org.sol4k.PublicKey
