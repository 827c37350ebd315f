/*
 * Marker type that bounds the screen state a StateViewModel holds.
 */
package com.velvofen.util.state

interface UiState
