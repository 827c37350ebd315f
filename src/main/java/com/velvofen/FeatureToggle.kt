/*
 * Two compile-time boolean switches, both currently set to true.
 */
package com.velvofen

object FeatureToggle {
    const val EMPTY = true
    const val PIN = true
}
