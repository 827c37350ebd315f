package com.velvofen.repository

/**
 * Holds the version of the stored data.
 */
object Versions {
    /**
     * Stored as text, so compare versions as strings, not numbers.
     */
    const val DATA_VERSION = "1"
}
