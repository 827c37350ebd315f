package com.velvofen.repository.base

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Base interface for all repositories. Provides a helper for executing suspend functions
 * on the IO dispatcher and wrapping the result in a [Result].
 */
interface SolXRepository {

    /**
     * Executes a suspending [block] on [Dispatchers.IO] and wraps its result in a [Result].
     */
    suspend fun <T> execute(block: suspend () -> T): Result<T> = withContext(Dispatchers.IO) {
        // runCatching catches every Throwable thrown by block, including CancellationException,
        // and returns it as a failed Result.
        runCatching { block() }
    }
}
