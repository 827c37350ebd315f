package com.velvofen.util.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvofen.databinding.SolxViewToolbarBinding

/**
 * The screens' own toolbar: a back button, a title and a divider below, from the merge layout
 * solx_view_toolbar laid out in this ConstraintLayout.
 */
class ToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = SolxViewToolbarBinding.inflate(LayoutInflater.from(context), this)

    var title: CharSequence?
        get() = binding.title.text
        set(value) {
            binding.title.text = value
        }

    /**
     * Called when the back button is tapped.
     */
    fun setNavigationOnClickListener(listener: OnClickListener?) {
        binding.backButton.setOnClickListener(listener)
    }
}
