/*
 * Marker type for one-off events sent through StateViewModel.sendEvent.
 */
package com.velvofen.util.state

interface UiEvent
