package com.velvofen.presentation.base

/**
 * Marker interface for all presentation layer views.
 *
 * Implement this interface to mark a UI component as a SolX view
 * that receives events from a [SolXViewModel].
 */
public interface SolXView
