/*
 * Base ViewModel that holds four StateFlows: the subclass's screen state, a loading state for a
 * retryable load, a busy flag for actions, and a single event slot. Subclasses supply
 * createInitialState and change the screen state through sendState. Work runs in viewModelScope
 * through invokeAction or invokeLoadingAction, and each of these sets its flag before the suspend
 * call and clears it afterwards. An event stays in the slot until the observer passes it back to
 * onEventHandled.
 */
package com.velvofen.util.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

abstract class StateViewModel<S : UiState> : ViewModel() {
    private var loadingAction: (suspend () -> Result<*>)? = null
    /**
     * Lazy, so the abstract createInitialState runs on first access, after the subclass has
     * finished constructing, rather than inside this constructor.
     */
    private val _state: MutableStateFlow<S> by lazy { MutableStateFlow(createInitialState()) }
    internal val state: Flow<S> by lazy { _state }

    private val _loadingState: MutableStateFlow<LoadingState> by lazy { MutableStateFlow(LoadingState()) }
    internal val loadingState: Flow<LoadingState> by lazy { _loadingState }

    private val _actionState: MutableStateFlow<ActionState> by lazy { MutableStateFlow(ActionState()) }
    internal val actionState: Flow<ActionState> by lazy { _actionState }

    private val _event: MutableStateFlow<EventState> by lazy { MutableStateFlow(EventState()) }
    internal val event: Flow<EventState> by lazy { _event }

    private val currentActionState: ActionState
        get() = _actionState.value
    private val currentLoadingState: LoadingState
        get() = _loadingState.value
    val currentState: S
        get() = _state.value

    abstract fun createInitialState(): S

    /**
     * Marks the action state busy, runs action, then clears busy. A failed Result becomes an error
     * event only when handleError is true, and success sends no event.
     */
    fun invokeAction(handleError: Boolean = true, action: suspend () -> Result<*>) {
        viewModelScope.launch {
            sendActionState {
                copy(true)
            }
            val result = action()
            result.exceptionOrNull()?.let {
                if (handleError) {
                    sendError(it)
                }
            }
            sendActionState {
                copy(false)
            }
        }
    }

    /**
     * On failure, the loading state keeps the error and a retry lambda that calls this method
     * again with the same action, so a retry repeats the whole loading cycle.
     */
    fun invokeLoadingAction(action: suspend () -> Result<*>){
        loadingAction = action
        viewModelScope.launch {
            sendLoadingState {
                copy(true, null, null)
            }
            val result = action()
            if (result.isSuccess) {
                sendLoadingState {
                    copy(false, null, null)
                }
            }
            result.exceptionOrNull()?.let {
                sendLoadingState {
                    copy(false, error = it, action = {
                        invokeLoadingAction(action)
                    })
                }
            }
        }
    }

    /**
     * Events sit in a StateFlow that replays its last value, so each one stays until it is cleared
     * here. Only the handled one is cleared, so an event sent while it was handled stays.
     */
    fun onEventHandled(handled: EventState) {
        _event.compareAndSet(handled, EventState(null))
    }

    fun sendError(error: Throwable) {
        sendEvent(CommonEvent.Error(error = error))
    }

    fun sendError(error: CharSequence) {
        sendEvent(CommonEvent.Error(message = error))
    }

    fun sendError(messageResId: Int) {
        sendEvent(CommonEvent.Error(messageResId = messageResId))
    }

    fun sendSuccess(messageResId: Int? = null) {
        sendEvent(CommonEvent.Success(messageResId))
    }

    /**
     * The slot holds one value, so an event that has not been handled yet is replaced by this one.
     */
    fun sendEvent(event: UiEvent) {
        _event.update {
            EventState(event)
        }
    }

    fun back(){
        sendEvent(CommonEvent.Back)
    }

    fun close(){
        sendEvent(CommonEvent.Close)
    }

    /**
     * function gets the current state as receiver and must return the whole new state, which
     * replaces it.
     */
    fun sendState(function: S.() -> S) {
        _state.update {
            currentState.function()
        }
    }

    private fun sendActionState(update: ActionState.() -> ActionState) {
        _actionState.update {
            currentActionState.update()
        }
    }

    private fun sendLoadingState(update: LoadingState.() -> LoadingState) {
        _loadingState.update {
            currentLoadingState.update()
        }
    }
}
