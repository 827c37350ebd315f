/*
 * Context helpers for vibration, unit conversion, theme lookups, locale wrapping, the clipboard
 * and launching system screens. Each function stands alone on its receiver. The launchers call
 * startActivity without adding a new-task flag, so they need an activity context.
 */
package com.velvofen.util.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import java.util.Locale
import kotlin.math.ceil

/**
 * If the vibrator service is absent, the safe cast gives null and nothing happens. millis must be
 * positive, because createOneShot rejects zero or less.
 */
fun Context.vibration(millis: Long = 500) {
    (getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(
        VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE)
    )
}

/**
 * The fraction is kept. For example, 1.5 dp at density 2.0 gives 3.0.
 */
fun Context.dpToPx(dp: Float): Float {
    val displayMetrics = resources.displayMetrics
    return dp * displayMetrics.density
}

/**
 * This rounds up, unlike Int.getDp, which rounds to nearest. For example, 3 dp at density 2.75
 * gives 8.25, which becomes 9 here but 8 there.
 */
fun Context.dpToPx(dp: Int): Int {
    val displayMetrics = resources.displayMetrics
    return ceil(dp * displayMetrics.density).toInt()
}

fun Context.spToPx(sp: Float): Float {
    // The SP unit also follows the user's font-size setting, which dpToPx does not.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)
}

fun Context.getDimensionByAttribute(attr: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true)
    // The attribute must point to a dimension resource. If the theme holds an inline value or
    // lacks the attribute, resourceId is 0 and getDimensionPixelSize throws
    // Resources.NotFoundException.
    return resources.getDimensionPixelSize(typedValue.resourceId)
}

@ColorInt
fun Context.getColorByAttribute(attr: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true)
    // This needs a resource id, unlike getColorFromAttr, which reads data. As a result, an inline
    // colour value fails here.
    return ContextCompat.getColor(this, typedValue.resourceId)
}

fun Context.wrapWithLocale(locale: Locale): ContextWrapper {
    val conf = Configuration(resources.configuration)
    conf.setLocale(locale)
    // The configuration is copied, so the receiver's own configuration is left unchanged. Only the
    // returned wrapper uses the new locale.
    val wrappedContext = createConfigurationContext(conf)
    return ContextWrapper(wrappedContext)
}

fun Context.getAppName(): String {
    return applicationInfo.loadLabel(packageManager).toString()
}
fun Context.copyToClipboard(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The clip label is the app's name, taken from getAppName.
    val clip = ClipData.newPlainText(getAppName(), text)
    clipboard.setPrimaryClip(clip)
}

/**
 * Opens this app's system settings page, where the user can grant a denied permission.
 */
fun Context.openPermissionSettings() {
    startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
    )
}

/**
 * The status bar height from the system dimension, or 0 when the system has none.
 */
fun Context.getStatusBarHeight(): Int {
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    // getIdentifier returns 0 when the dimension is not found.
    return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
}

/**
 * Shows the system chooser for sending [text] as plain text; [title] heads the chooser.
 */
fun Context.share(text: String, title: String) {
    val intent = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, text)
    startActivity(Intent.createChooser(intent, title))
}

/**
 * Hands [url] to whichever app views it, usually the browser.
 */
fun Context.openBrowser(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
