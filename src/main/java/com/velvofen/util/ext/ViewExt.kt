/*
 * Disables item change animations by removing the RecyclerView's item animator.
 */
package com.velvofen.util.ext

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.noAnimation() {
    itemAnimator = null
}
