package com.velvofen.util.ext

/**
 * dp to pixels with the system density, rounded like getDp: at density 2.625, 3.dp is 8.
 */
val Int.dp: Int get() = getDp()

val Float.dp: Float get() = getDp().toFloat()
