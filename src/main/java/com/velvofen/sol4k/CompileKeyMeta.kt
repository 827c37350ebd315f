/*
 * Mutable flags that record whether a key signs, is writable, or is invoked.
 */
package com.velvofen.sol4k

internal data class CompileKeyMeta(var signer: Boolean, var writable: Boolean, var invoked: Boolean)
