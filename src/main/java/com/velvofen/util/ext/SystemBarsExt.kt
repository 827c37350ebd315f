/*
 * Sets the activity's status bar color, first enabling the flag that lets the window draw system
 * bar backgrounds.
 */
package com.velvofen.util.ext

import android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity

@Suppress("DEPRECATION")
fun AppCompatActivity.setStatusBarColor(@ColorInt color: Int) {
    window.addFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = color
}
