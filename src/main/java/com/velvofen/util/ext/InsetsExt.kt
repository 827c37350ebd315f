/*
 * Converts system bar and keyboard insets into margins, padding and callbacks for views. The
 * fragment helpers read the root insets of the fragment's view once and return null or 0 before a
 * view is attached. applyInsets instead installs a listener that recomputes on every inset
 * dispatch, so later changes are followed.
 */
package com.velvofen.util.ext

import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

fun Fragment.getInsets(): Insets? = view?.let {
    ViewCompat.getRootWindowInsets(it)
        ?.getInsets(WindowInsetsCompat.Type.systemBars())
}

/**
 * Both helpers fall back to 0 when there is no view or no root insets yet.
 */
fun Fragment.getTopInset(): Int = getInsets()?.top ?: 0
fun Fragment.getBottomInset(): Int = getInsets()?.bottom ?: 0


fun View.applyInsets(
    applyTopInset: Boolean = true,
    applyBottomInset: Boolean = true,
    applyKeyboardInset: Boolean = true,
    onInsetsChanged: (top: Int, bottom: Int) -> Unit = { _, _ -> },
    onKeyboardShown: (shown: Boolean, height: Int) -> Unit = { _, _ -> },
) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, windowInsets ->
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val keyboardHeight = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom

        val topMargin = if (applyTopInset) insets.top else 0
        val bottomMargin = if (applyBottomInset) insets.bottom else 0

        // The cast throws unless the parent gives this view margin layout params. Reassigning
        // layoutParams makes the new margins take effect.
        val params = layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = topMargin
        params.bottomMargin = bottomMargin
        layoutParams = params

        // Example: keyboard inset 900 with a bottom bar of 48 gives bottom padding 852. With the
        // keyboard closed, 0 minus 48 is clamped to 0.
        if (applyKeyboardInset) {
            // The bottom margin already covers the system bar part of the keyboard inset
            setPaddingRelative(paddingStart, paddingTop, paddingEnd, (keyboardHeight - bottomMargin).coerceAtLeast(0))
        }

        onInsetsChanged(insets.top, insets.bottom)
        onKeyboardShown(keyboardHeight > 0, keyboardHeight)

        // The insets are returned unchanged rather than consumed.
        windowInsets
    }
}
