// Stand-in: the Solana library imported as org.nornetra is sol4k (org.sol4k) under another
// package name; this alias maps org.nornetra.AccountMeta onto org.sol4k.AccountMeta.
package org.nornetra

typealias AccountMeta = org.sol4k.AccountMeta
