/*
 * Wraps a Retrofit call in a Result. A successful response yields its body. An unsuccessful one
 * yields specialCaseObject when given, or otherwise fails with the error body's text.
 */
package com.velvofen.network

import java.io.IOException
import java.util.concurrent.CancellationException
import retrofit2.Response

interface NetworkSource {
    suspend fun <T : Any> runRequest(specialCaseObject: T? = null, request: suspend () -> Response<T>): Result<T> {
        val result = runCatching {
            val response = request()
            if (response.isSuccessful) {
                // A successful response with a null body throws NullPointerException here, and the
                // code below turns that into a failure.
                response.body()!!
            } else if (specialCaseObject != null) {
                specialCaseObject
            } else {
                throw IOException("${response.errorBody()}")
            }
        }

        val exception = result.exceptionOrNull()
        if (exception != null) {
            // Cancellation is rethrown so coroutine cancellation propagates; any other error
            // becomes an IOException carrying only its message.
            when (exception) {
                is CancellationException -> throw exception
                else -> return Result.failure(IOException(exception.message))
            }
        }

        return result
    }
}
