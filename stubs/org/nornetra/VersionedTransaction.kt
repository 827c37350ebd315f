// Stand-in: the Solana library imported as org.nornetra is sol4k (org.sol4k) under another
// package name; this alias maps org.nornetra.VersionedTransaction onto org.sol4k.VersionedTransaction.
package org.nornetra

typealias VersionedTransaction = org.sol4k.VersionedTransaction
