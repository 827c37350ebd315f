/*
 * Provides two view feedback animations: a simultaneous X and Y scale toward a target for long
 * taps, and a short horizontal shake for errors.
 */
package com.velvofen.util.ext

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation

fun View.animateLongTapScale(
    targetScale: Float = 1.1f,
    duration: Long = 150,
) {
    // The animators start from the view's current scale, and nothing restores it afterwards.
    val scaleUpX = ObjectAnimator.ofFloat(this, "scaleX", targetScale).apply { this.duration = duration }
    val scaleUpY = ObjectAnimator.ofFloat(this, "scaleY", targetScale).apply { this.duration = duration }
    AnimatorSet()
        .apply {
            play(scaleUpX).with(scaleUpY)
            start()
        }
}

fun View.animateShakeError() {
    val shakeAnimation: Animation =
        TranslateAnimation(0f, 10f, 0f, 0f).apply {
            duration = 500
            interpolator = CycleInterpolator(3f)
        }
    startAnimation(shakeAnimation)
}
