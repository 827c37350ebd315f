// Stand-in: the Solana library imported as org.nornetra is sol4k (org.sol4k) under another
// package name; this alias maps org.nornetra.Constants onto org.sol4k.Constants.
package org.nornetra

typealias Constants = org.sol4k.Constants
