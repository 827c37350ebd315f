/*
 * Extension helpers for views, contexts and intents. applyWindowInsets registers a listener
 * through getWindowInsetsCompat and, on each insets dispatch, copies the status bar's top inset
 * and the navigation bar's bottom inset into the chosen padding or margins. The file also reads
 * theme colours, converts dp to pixels using the system display density, and reads typed
 * Parcelables from an Intent or Bundle with an API-level split.
 */
package com.velvofen.util.ext

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.math.roundToInt

/** Applies the insets, without the consumed area, as padding or margins. */
@RequiresApi
fun View.applyWindowInsets(
    isTopPadding: Boolean = false,
    isBottomPadding: Boolean = false,
    isTopMargin: Boolean = false,
    isBottomMargin: Boolean = false
) {
    // Handles WindowInsetsCompat in a compact way
    this.getWindowInsetsCompat { windowInsets ->
        // The status bars' top inset
        val statusBarTop = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        // The navigation bars' bottom inset
        val navigationBarBottom = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

        // Padding by the insets
        if (isTopPadding) {
            // The top padding is replaced with the inset rather than added to it, so repeated
            // dispatches do not stack up.
            this.setPadding(
                this.paddingLeft,
                statusBarTop,
                this.paddingRight,
                this.paddingBottom
            )
        }

        // This runs after the top branch and reads paddingTop, so when both flags are set the top
        // value just written is kept.
        if (isBottomPadding) {
            this.setPadding(
                this.paddingLeft,
                this.paddingTop,
                this.paddingRight,
                navigationBarBottom
            )
        }

        // Margins by the insets
        if (isTopMargin || isBottomMargin) {
            // The cast throws ClassCastException unless the parent gives this view margin layout
            // params.
            val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
            if (isTopMargin) layoutParams.topMargin = statusBarTop
            if (isBottomMargin) layoutParams.bottomMargin = navigationBarBottom
            // Reassigning layoutParams makes the view request a new layout, which is how the
            // changed margins take effect.
            this.layoutParams = layoutParams
        }
    }
}

/** Reads a colour from a theme attribute. */
@ColorInt
fun Context.getColorFromAttr(
    @AttrRes attrColor: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int {
    // The Boolean result is ignored, so an attribute that is missing from the theme yields
    // whatever data the TypedValue already held.
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}

/** Converts a Float dp value to pixels. */
fun Float.getDp(): Int {
    // This uses the system resources, not a context's, so any per-context density override is
    // ignored. For example, 1.25 at density 2.0 gives 2.5, which rounds to 3.
    return (this * Resources.getSystem().displayMetrics.density).roundToInt()
}

/** Converts an Int dp value to pixels. */
fun Int.getDp(): Int {
    // For example, 3 at density 2.75 gives 8.25, which rounds to 8.
    return (this * Resources.getSystem().displayMetrics.density).roundToInt()
}

/** Gets the window insets, including the area already consumed. */
@RequiresApi
private inline fun View.getWindowInsetsCompat(
    crossinline onGetWindowInsetsCompat: (windowInset: WindowInsetsCompat) -> Unit
) {
    // A view holds only one such listener, so a later applyWindowInsets call replaces the flags of
    // an earlier one. The body runs on every insets dispatch, not immediately.
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        val windowInset = insets.toWindowInsets()?.let { WindowInsetsCompat.toWindowInsetsCompat(it) }
            ?: return@setOnApplyWindowInsetsListener WindowInsetsCompat.CONSUMED

        // This is reached only when the platform insets converted. When toWindowInsets gives null,
        // the listener has already returned without calling back, while still reporting the insets
        // as consumed.
        onGetWindowInsetsCompat.invoke(windowInset)

        // Returning CONSUMED keeps these insets from being passed on to child views.
        return@setOnApplyWindowInsetsListener WindowInsetsCompat.CONSUMED
    }
}

/**
 * A missing key gives null. From TIRAMISU on, the class-typed getter is used; below it, the
 * deprecated untyped getter is used.
 */
inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelableExtra(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        this.getParcelableExtra(key)
    }
}

/**
 * This is the Bundle counterpart of the Intent version above, with the same TIRAMISU split and
 * null for a missing key.
 */
inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        this.getParcelable(key)
    }
}
