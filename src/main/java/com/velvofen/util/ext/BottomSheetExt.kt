/*
 * Adjusts bottom sheet dialogs: opening fully expanded, or fixing the sheet height to a clamped
 * value that is applied when the dialog is shown.
 */
package com.velvofen.util.ext

import android.app.Dialog
import android.content.res.Resources
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.math.min

fun Dialog.expanded() =
    apply {
        (this as? BottomSheetDialog)?.behavior?.apply {
            // skipCollapsed means a downward drag hides the sheet instead of stopping at the
            // collapsed state.
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

fun Dialog.fullscreen(fragment: Fragment) = height(fragment, Resources.getSystem().displayMetrics.heightPixels - fragment.getBottomInset())

fun Dialog.height(
    fragment: Fragment,
    height: Int,
) = apply {
    // The height is clamped to screen height minus bottom inset; for example, 3000 requested on a
    // 2400 screen with a 100 inset gives 2300.
    val newHeight = min(height, Resources.getSystem().displayMetrics.heightPixels - fragment.getBottomInset())
    // This replaces any earlier show listener, because the sheet view is looked up only once the
    // dialog shows.
    this.setOnShowListener {
        (it as? BottomSheetDialog)?.findViewById<View>(R.id.design_bottom_sheet)?.apply {
            val params = layoutParams
            params.height = newHeight
            layoutParams = params
        }
    }
}
