package com.velvofen.util.widget

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvofen.databinding.SolxLayoutStateProgressBinding

/**
 * The loading overlay: a background, a progress indicator and a message, from the merge layout
 * solx_layout_state_progress laid out in this ConstraintLayout.
 */
class LoadingProgressView(context: Context) : ConstraintLayout(context) {

    init {
        SolxLayoutStateProgressBinding.inflate(LayoutInflater.from(context), this)
    }
}
