/*
 * Renders a vertical card of key/value rows from CardInfoViewOption lists, with 1dp grey dividers
 * between rows. Callers set actionListener and then call addOptions. Each call rebuilds the card
 * from scratch. A row whose option has a navigation string becomes clickable, shows the action
 * image and passes that string to actionListener. In the layout editor, sample options fill the
 * card.
 */
package com.velvofen.presentation.confirm.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.velvofen.R
import com.velvofen.databinding.SolxLayoutCardInfoBinding
import com.velvofen.util.ext.dp
import com.velvofen.util.ext.getColorFromAttr

class CardInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private val testData = listOf(
            CardInfoViewOption("Title 1", "Subtitle 1", null, null, null),
            CardInfoViewOption("Title 2", "Subtitle 2", "Image 2", null, null),
            CardInfoViewOption("Title 3", "Subtitle 3", "Image 3", null, null),
            CardInfoViewOption("Title 4", "Subtitle 4", null, "Action 4", null),
            CardInfoViewOption("Title 5", "Subtitle 5", null, "Action 5", null)
        )
    }

    var actionListener: ((tag: String) -> Unit)? = null

    private val viewBinding = SolxLayoutCardInfoBinding.bind(inflate(context, R.layout.solx_layout_card_info, this))

    init {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.solx_bg_card_info)

        // isInEditMode is true only in the layout preview, so the sample rows never appear at
        // runtime.
        if (isInEditMode) {
            addOptions(testData)
        }
    }

    @SuppressLint("InflateParams")
    fun addOptions(options: List<CardInfoViewOption>) {
        // Clears every child, so repeated calls replace the rows instead of appending to them.
        removeAllViews()

        val inflater = LayoutInflater.from(context)
        // Resolved once and reused for every divider.
        val colorGrey = context.getColorFromAttr(R.attr.colorSolXAccentGrey)

        options.forEachIndexed { index, option ->
            val view = inflater.inflate(R.layout.solx_layout_card_info_option, null) as LinearLayout
            view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            view.orientation = HORIZONTAL
            val titleView = view.findViewById<TextView>(R.id.titleLabel)
            val subtitleView = view.findViewById<TextView>(R.id.subtitleLabel)
            val actionView = view.findViewById<ImageView>(R.id.actionImage)

            titleView.text = option.key
            subtitleView.text = option.value

            // When colorRes is null, the subtitle keeps the layout's own color.
            option.colorRes?.let { subtitleView.setTextColor(ContextCompat.getColor(view.context, it)) }

            val iconView = view.findViewById<ImageView>(R.id.iconImage)

            iconView.visibility = if (option.iconImage != null) View.VISIBLE else View.GONE

            // An icon also promotes the title to medium weight at 17sp.
            if (option.iconImage != null) {
                TextViewCompat.setTextAppearance(titleView, R.style.TextAppearance_SolX_RobotoMedium)
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            }

            val clickable = option.navigation != null

            // apply sets focusable to the same boolean and returns it, so the row is clickable and
            // focusable exactly when navigation is non-null.
            view.isClickable = clickable.apply { view.isFocusable = this }

            actionView.visibility = if (clickable) View.VISIBLE else View.GONE

            if (clickable) {
                // The click listener reads the navigation string back from this tag.
                view.tag = option.navigation

                view.isClickable = true
                // Called with the row's tag, which is the option's navigation.
                view.setOnClickListener { actionListener?.invoke(view.tag.toString()) }
            }

            addView(view)

            // Dividers go only between rows: three options give two dividers and one option gives
            // none.
            if (index != options.lastIndex) {
                val dividerView = View(context)
                dividerView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 1.dp)
                dividerView.setBackgroundColor(colorGrey)
                addView(dividerView)
            }
        }
    }
}
