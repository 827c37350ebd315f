// Stand-in: the Solana library imported as org.nornetra is sol4k (org.sol4k) under another
// package name; this alias maps org.nornetra.instruction.Instruction onto org.sol4k.instruction.Instruction.
package org.nornetra.instruction

typealias Instruction = org.sol4k.instruction.Instruction
