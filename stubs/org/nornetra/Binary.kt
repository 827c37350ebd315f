// Stand-in: the Solana library imported as org.nornetra is sol4k (org.sol4k) under another
// package name; this alias maps org.nornetra.Binary onto org.sol4k.Binary.
package org.nornetra

typealias Binary = org.sol4k.Binary
