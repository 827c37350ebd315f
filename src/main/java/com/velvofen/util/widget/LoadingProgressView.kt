package com.velvofen.util.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.velvofen.databinding.SolxLayoutStateProgressBinding

/**
 * The loading overlay: a background, a progress indicator and a message, from the merge layout
 * solx_layout_state_progress laid out in this FrameLayout.
 */
class LoadingProgressView(context: Context) : FrameLayout(context) {

    init {
        SolxLayoutStateProgressBinding.inflate(LayoutInflater.from(context), this)
    }
}
