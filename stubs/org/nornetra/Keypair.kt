// Stand-in: the Solana library imported as org.nornetra is sol4k (org.sol4k) under another
// package name; this alias maps org.nornetra.Keypair onto org.sol4k.Keypair.
package org.nornetra

typealias Keypair = org.sol4k.Keypair
