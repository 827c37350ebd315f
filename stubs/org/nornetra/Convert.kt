// Stand-in: the Solana library imported as org.nornetra is sol4k (org.sol4k) under another
// package name; this alias maps org.nornetra.Convert onto org.sol4k.Convert.
package org.nornetra

typealias Convert = org.sol4k.Convert
