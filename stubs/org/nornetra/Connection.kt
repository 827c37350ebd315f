// Stand-in: the Solana library imported as org.nornetra is sol4k (org.sol4k) under another
// package name; this alias maps org.nornetra.Connection onto org.sol4k.Connection.
package org.nornetra

typealias Connection = org.sol4k.Connection
