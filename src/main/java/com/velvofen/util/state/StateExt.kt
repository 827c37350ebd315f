/*
 * Collects flows only while a lifecycle is at least in a given state, and shows or hides overlay
 * views (progress, error) inside a ViewGroup. Each collectState launches in a lifecycle scope, and
 * repeatOnLifecycle restarts collection every time the owner reaches the state again and cancels
 * it when the owner drops below it. collectLatest cancels an unfinished onCollect when a newer
 * value arrives. The show helpers all route through showView, which keys each overlay by a fixed
 * view id, so repeated calls with the same flag change nothing.
 */
package com.velvofen.util.state

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.velvofen.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

fun <S> AppCompatActivity.collectState(flow : Flow<S>,
                                       onCollect : (S?) -> Unit) {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collectLatest { onCollect(it) }
        }
    }
}

fun <S> Fragment.collectState(flow : Flow<S>,
                              onCollect : (S?) -> Unit) {
    // Uses the view lifecycle, not the fragment's own, so collection stops in onDestroyView;
    // reading viewLifecycleOwner throws while the fragment has no view.
    val owner = viewLifecycleOwner
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collectLatest { onCollect(it) }
        }
    }
}


/**
 * The caller chooses the state, for example RESUMED to collect only while the owner is in the
 * foreground.
 */
fun <S> LifecycleOwner.collectState(flow : Flow<S>,
                                    onState: Lifecycle.State,
                                    onCollect : (S?) -> Unit) {
    lifecycleScope.launch {
        repeatOnLifecycle(onState) {
            flow.collectLatest { onCollect(it) }
        }
    }
}

fun ViewGroup.showActionProgress(show : Boolean,
                                 createView: () -> View) {
    showView(R.id.solx_state_action_progress_id,
             show,
             createView)
}

/**
 * The overlay is shown exactly when error is non-null; the throwable is not handed to createView.
 */
fun ViewGroup.showError(error                : Throwable?,
                        createView : () -> View) {
    showView(R.id.solx_state_error_id,
             error != null,
             createView)
}

fun ViewGroup.showLoadingProgress(show       : Boolean,
                                  createView : () -> View) {
    showView(R.id.solx_state_loading_progress_id,
             show,
             createView)
}

fun ViewGroup.showView(viewID     : Int,
                       show       : Boolean,
                       createView : () -> View) {
    val vg = this
    if (show) {
        // Keeps a single instance per id: when the overlay is already present, createView is not
        // called again.
        if (vg.findViewById<View>(viewID) != null) return

        val v = createView().apply { id = viewID }

        // we want to lay it out on top of the ViewGroup, but not obscure the toolbar
        if (vg is ConstraintLayout) {
            // MATCH_CONSTRAINT sizes the view from the four connections applied below, filling the
            // area between the top anchor and the parent's other edges.
            val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                                                       ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
            vg.addView(v, params)

            // Cloning the layout's current constraints first keeps the existing children's
            // constraints when applyTo writes the set back.
            fun ConstraintLayout.applyConstraints(constraints : ConstraintSet.() -> Unit) {
                ConstraintSet().apply {
                    clone(this)
                    constraints.invoke(this)
                    applyTo(this@applyConstraints)
                }
            }

            vg.applyConstraints {
                // below the toolbar if there is one, otherwise at the parent's top
                val toolbar = vg.findViewById<View>(R.id.solx_state_toolbar_id)
                if (toolbar == null) {
                    connect(v.id, TOP, PARENT_ID, TOP)
                }
                else {
                    // Anchoring the top to the toolbar's bottom keeps the toolbar visible above
                    // the overlay.
                    connect(v.id, TOP, toolbar.id, BOTTOM)
                }
                connect(v.id, BOTTOM, PARENT_ID, BOTTOM)
                connect(v.id, START, PARENT_ID, START)
                connect(v.id, END, PARENT_ID, END)
            }
        }
        else {
            val params : ViewGroup.MarginLayoutParams = when (vg) {
                is FrameLayout      -> {
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                             FrameLayout.LayoutParams.MATCH_PARENT)
                }
                is CoordinatorLayout-> {
                    CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT,
                                                   CoordinatorLayout.LayoutParams.MATCH_PARENT)
                }
                else                -> {
                    // For any other ViewGroup type, the view already built by createView is not
                    // added, and nothing is shown.
                    return
                }
            }
            vg.addView(v, params)
        }
    }
    else {
        // Hiding with no matching view does nothing, so repeated hide calls are harmless.
        vg.findViewById<View>(viewID)?.also { view -> vg.removeView(view) }
    }
}
