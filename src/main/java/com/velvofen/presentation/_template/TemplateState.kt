package com.velvofen.presentation._template

import com.velvofen.util.state.UiState

/**
 * State of the template screen. It carries no data yet; TemplateViewModel starts from a new instance.
 */
internal class TemplateState : UiState
