/*
 * Fragment navigation helpers: intercepting back presses, popping the back stack or finishing the
 * activity, and finding the outermost parent fragment.
 */
package com.velvofen.util.ext

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

fun Fragment.onBackPressed(onBackPressed: () -> Unit) {
    // Call this only after the view exists. The callback is removed when the view is destroyed,
    // and while it is enabled it takes back presses away from the default handling.
    requireActivity().onBackPressedDispatcher.addCallback(
        this.viewLifecycleOwner,
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed.invoke()
            }
        }
    )
}

fun Fragment.back() {
    // popBackStackImmediate returns false when nothing was popped.
    if (parentFragmentManager.popBackStackImmediate().not()) {
        requireActivity().finish()
    }
}

fun Fragment.getRootParentFragment(): Fragment {
    var currentFragment: Fragment = this
    while (true) {
        if (currentFragment.parentFragment == null) {
            return currentFragment
        }
        // The walk stops at a bottom-sheet parent and returns the sheet, even if more fragments
        // sit above it.
        if (currentFragment.parentFragment is BottomSheetDialogFragment) {
            return currentFragment.parentFragment!!
        }
        currentFragment = currentFragment.parentFragment!!
    }
}
