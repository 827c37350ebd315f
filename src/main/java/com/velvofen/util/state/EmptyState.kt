/*
 * A single UiState object that carries no data, so every reference is the same instance.
 */
package com.velvofen.util.state

data object EmptyState : UiState
