// Stand-in: the Solana library imported as org.nornetra is sol4k (org.sol4k) under another
// package name; this alias maps org.nornetra.api.TransactionSimulationError onto org.sol4k.api.TransactionSimulationError.
package org.nornetra.api

typealias TransactionSimulationError = org.sol4k.api.TransactionSimulationError
