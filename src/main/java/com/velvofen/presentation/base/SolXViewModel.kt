package com.velvofen.presentation.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Generic ViewModel that provides a mechanism for emitting view events.
 *
 * The associated `View` is held through a `WeakReference`.
 *
 * @param T the type of [SolXView] this ViewModel can emit events to
 */
public abstract class SolXViewModel<T : SolXView> : ViewModel() {

  /**
   * Stays null until setView is called; until then every runView block is dropped.
   */
  private var weakReference: WeakReference<T>? = null

  /**
   * Safely retrieves the current [SolXView] if it is still in memory, otherwise returns `null`.
   */
  private val view: T?
    get() = weakReference?.get()

  /**
   * Assigns a [SolXView] to this ViewModel as a weak reference,
   * avoiding memory leaks when the view is destroyed.
   *
   * @param view the view to attach
   */
  public fun setView(view: T) {
    // Replaces any earlier view, so only the most recently set view receives events.
    weakReference = WeakReference(view)
  }

  /**
   * Executes an asynchronous block inside the ViewModel's [viewModelScope].
   *
   * @param block the suspending lambda to execute
   */
  public fun launch(block: suspend () -> Unit) {
    // Runs in viewModelScope, so the block is cancelled when the ViewModel is cleared.
    viewModelScope.launch {
      block()
    }
  }

  /**
   * Emits an event to the associated [SolXView] on the main dispatcher if the view is still alive.
   *
   * Switches to [Dispatchers.Main] internally.
   *
   * @param block lambda receiving the view instance and performing the UI action
   */
  public fun runView(block: T.() -> Unit) {
    viewModelScope.launch {
      withContext(Dispatchers.Main) {
        // The view is read on Main when the block runs, so a view collected by then skips it.
        view?.block()
      }
    }
  }
}
