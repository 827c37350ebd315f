/*
 * Shows alerts from fragments: a Material dialog with title, optional message and buttons, plus
 * colored top snackbars for error and success. The snackbar path inflates a custom card and picks
 * a root view depending on whether the fragment or its root parent is a bottom sheet. It then
 * chains addCustomView, onTop and show on an empty Snackbar. Resource-id overloads resolve their
 * strings and delegate to the CharSequence versions.
 */
package com.velvofen.util.ext

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.velvofen.R

@SuppressLint("RestrictedApi")
fun Snackbar.addCustomView(
    customView: View,
    horizontalPadding: Int,
    verticalPadding: Int,
): Snackbar =
    apply {
        // If the layout is not a SnackbarLayout, the snackbar is returned unchanged with no custom
        // view added.
        val snackbarLayout = view as? Snackbar.SnackbarLayout ?: return@apply
        // Clearing the default background lets the custom view's own tinted background be the only
        // visible card.
        snackbarLayout.setBackgroundColor(Color.TRANSPARENT)
        snackbarLayout.setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        // Index 0 puts the view before the default content.
        snackbarLayout.addView(customView, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply { this.gravity = Gravity.CENTER_HORIZONTAL })
    }

@SuppressLint("InflateParams")
fun Fragment.alert(
    @StringRes title: Int,
    @StringRes positive: Int,
    @StringRes negative: Int,
    onPositiveClick: () -> Unit,
) {
    // This overload never shows a message, so the subtitle stays hidden.
    alert(getString(title), message = null, positive = getString(positive), negative = getString(negative), onPositiveClick = onPositiveClick)
}

@SuppressLint("InflateParams")
fun Fragment.alert(
    title: CharSequence,
    positive: CharSequence,
    message: CharSequence? = null,
    negative: CharSequence? = null,
    cancelable: Boolean = true,
    onPositiveClick: () -> Unit = {},
) {
    val context = requireContext()
    // The view is inflated with no parent because the dialog attaches it through setView.
    val dialogView = LayoutInflater.from(context).inflate(R.layout.solx_dialog_alert, null)

    dialogView.findViewById<TextView>(R.id.titleLabel).apply {
        this.text = title
    }

    dialogView.findViewById<TextView>(R.id.subtitleLabel).apply {
        this.text = message
        // A null, empty or whitespace-only message hides the subtitle instead of leaving a blank
        // row.
        this.isVisible = !message.isNullOrBlank()
    }

    val positiveButton = dialogView.findViewById<MaterialButton>(R.id.positiveButton)
    positiveButton.text = positive

    dialogView.findViewById<MaterialButton>(R.id.negativeButton).apply {
        this.text = negative
        // The negative button appears only for non-blank text, though its dismiss listener is
        // still attached below.
        this.isVisible = negative.isNullOrBlank().not()
    }

    // show() returns the dialog that the click listeners below need in order to dismiss it.
    val dialog =
        MaterialAlertDialogBuilder(context)
            .setView(dialogView)
            .setCancelable(cancelable)
            .show()

    positiveButton.setOnClickListener {
        // The callback runs before dismissal, so it still executes while the dialog is showing.
        onPositiveClick()
        dialog.dismiss()
    }
    dialogView.findViewById<MaterialButton>(R.id.negativeButton).setOnClickListener {
        dialog.dismiss()
    }
}

/**
 * Moves the snackbar to the top edge when its parent uses FrameLayout or CoordinatorLayout params;
 * with any other params the position stays unchanged.
 */
fun Snackbar.onTop() =
    apply {
        view
            .apply {
                when (layoutParams) {
                    is FrameLayout.LayoutParams -> {
                        (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.TOP
                    }
                    is CoordinatorLayout.LayoutParams -> {
                        (layoutParams as CoordinatorLayout.LayoutParams).gravity = Gravity.TOP
                        // Reassigning layoutParams requests a new layout, so the changed gravity
                        // takes effect.
                        layoutParams = layoutParams
                    }
                    else -> return@apply
                }
            }
    }

fun Fragment.showError(
    @StringRes message: Int,
) {
    showError(getString(message))
}

fun Fragment.showError(message: CharSequence) {
    val title = getString(R.string.solx_common_error)
    // The error color is read from a theme attribute, so it follows the current theme.
    val color = requireContext().getColorByAttribute(R.attr.colorSolXAccentRed)
    snackbar(title, R.drawable.ic_alert_error, color, message)
}

fun Fragment.showSuccess(message: CharSequence? = null) {
    val title = getString(R.string.solx_common_success)
    val color = requireContext().getColorByAttribute(R.attr.colorSolXAccentGreen)
    snackbar(title, R.drawable.ic_alert_success, color, message)
}

fun Fragment.showSuccess(
    @StringRes message: Int?,
) {
    // A null id gives a null message, which hides the snackbar subtitle.
    showSuccess(message?.let { getString(it) })
}

@SuppressLint("InflateParams")
private fun Fragment.snackbar(
    title: CharSequence,
    @DrawableRes icon: Int,
    @ColorInt color: Int,
    message: CharSequence?,
    onActivityLevel: Boolean = true,
) {
    val context = requireContext()
    // The cast requires the layout's root element to be a FrameLayout.
    val snackbarView = layoutInflater.inflate(R.layout.solx_snackbar_alert, null) as FrameLayout
    // A single empty state set matches every view state, so the tint is always the given color.
    snackbarView.backgroundTintList = ColorStateList(arrayOf(intArrayOf()), intArrayOf(color))
    snackbarView.findViewById<TextView>(R.id.warningTitleLabel).apply {
        this.text = title
        this.setTextColor(color)
    }

    snackbarView.findViewById<TextView>(R.id.warningSubtitleLabel).apply {
        // Only null hides the subtitle here; an empty string still shows an empty line.
        this.isVisible = message != null
        this.text = message ?: ""
    }
    snackbarView.findViewById<AppCompatImageView>(R.id.warningImage).setImageResource(icon)
    // The toolbar height is used as vertical padding, which keeps the card clear of a toolbar at
    // the top.
    val toolbarHeight = context.resources.getDimensionPixelSize(R.dimen.toolbar_height)
    val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.snackbar_padding_horizontal)

    // Bottom sheets use the activity content view by default, or their dialog window's decor view
    // when onActivityLevel is false. Other fragments check the fragment returned by
    // getRootParentFragment with the same rule, falling back to its view. If no root is found,
    // nothing is shown.
    val rootView =
        when (this) {
            is BottomSheetDialogFragment -> {
                if (!onActivityLevel) {
                    dialog?.window?.decorView
                } else {
                    activity
                        ?.findViewById<ViewGroup>(android.R.id.content)
                }
            }

            else -> {
                getRootParentFragment().run {
                    when (this) {
                        is BottomSheetDialogFragment -> {
                            if (!onActivityLevel) {
                                dialog?.window?.decorView
                            } else {
                                // The label is needed because inside run, this is the root parent
                                // fragment and not the calling fragment.
                                this@snackbar.activity
                                    ?.findViewById<ViewGroup>(android.R.id.content)
                            }
                        }
                        else -> view
                    }
                }
            }
        } ?: return

    rootView.apply {
        // The text is empty because all visible content comes from the custom view.
        Snackbar.make(this, "", Snackbar.LENGTH_SHORT).addCustomView(snackbarView, horizontalPadding, toolbarHeight).onTop().show()
    }
}
