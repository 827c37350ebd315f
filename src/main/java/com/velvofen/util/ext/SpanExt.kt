package com.velvofen.util.ext

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes

/**
 * Sets ForegroundColorSpan for a [text] in the CharSequence.
 *
 * @param text The text to give color.
 * @param color The color to set.
 */
fun CharSequence.applyForeground(
    text: String,
    @ColorInt color: Int,
) = SpannableString(this).also {
    // Matching ignores case and colors only the first match. An empty text matches at 0 and adds a
    // zero-length span.
    val start = it.indexOf(text, ignoreCase = true)
    if (start >= 0) {
        // If the text is not found, an unstyled copy is still returned.
        it.setSpan(ForegroundColorSpan(color),
            start, start + text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}

/**
 * Sets TextAppearanceSpan for a [span] in the CharSequence.
 *
 * @param context The context to use.
 * @param span The text to apply appearance.
 * @param appearanceRes The resource id of the text style to set.
 */
fun CharSequence.applyForegroundAppearance(
    context: Context,
    span: String,
    @StyleRes appearanceRes: Int,
) = SpannableString(this).also {
    // Only the first case-insensitive match is styled.
    val start = it.indexOf(span, ignoreCase = true)
    if (start >= 0) {
        it.setSpan(TextAppearanceSpan(context, appearanceRes),
            start, start + span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
