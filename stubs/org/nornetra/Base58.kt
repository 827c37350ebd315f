// Stand-in: the Solana library imported as org.nornetra is sol4k (org.sol4k) under another
// package name; this alias maps org.nornetra.Base58 onto org.sol4k.Base58.
package org.nornetra

typealias Base58 = org.sol4k.Base58
