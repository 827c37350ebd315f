/*
 * A full-screen view that steps a motion layout through five onboarding pages using one action
 * button, and then hands control to a caller. Construction inflates the layout, sets the
 * background and a top padding equal to the status bar, and then wires up the button. Each
 * accepted tap relabels the button and moves to the page indexed by next. That index advances and
 * wraps to 0 after the last page, and from then on taps go to onClickListener. The first page's
 * image follows the system language.
 */
package com.velvofen.presentation.onboarding

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvofen.R
import com.velvofen.databinding.SolxLayoutOnboardingBinding
import com.velvofen.util.ext.applyForegroundAppearance
import com.velvofen.util.ext.getColorByAttribute
import com.velvofen.util.ext.getStatusBarHeight
import java.util.Locale

class SolXOnboardingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Called on each accepted tap once every page has been shown; its return value is ignored.
     */
    var onClickListener: (() -> Any)? = null

    /**
     * Time of the last accepted tap, in elapsedRealtime milliseconds; rejected taps leave it
     * unchanged, so rapid tapping is measured against the last accepted tap.
     */
    private var lastClickTime = 0L

    /**
     * Motion states by page index; buttonText must keep the same length, since both arrays are
     * read with next.
     */
    private val pages = arrayOf(
        R.id.page0,
        R.id.page1,
        R.id.page2,
        R.id.page3,
        R.id.page4,
    )

    private val buttonText = arrayOf(
        R.string.solx_onboarding_button_0,
        R.string.solx_onboarding_button_1,
        R.string.solx_onboarding_button_2,
        R.string.solx_onboarding_button_3,
        R.string.solx_onboarding_button_4,
    )

    /**
     * Index of the page the next tap shows, starting at 1 because the first tap moves past page 0.
     * For example, taps show pages 1, 2, 3 and 4, then next becomes 0 and later taps call the
     * listener.
     */
    private var next = 1

    private val viewBinding = SolxLayoutOnboardingBinding.bind(
        View.inflate(context, R.layout.solx_layout_onboarding, this)
    )

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
        )

        setBackgroundColor(context.getColorByAttribute(R.attr.colorSolXBackgroundSecondary))
        val statusBarHeight = context.getStatusBarHeight()
        // Only the top padding changes, keeping content below the status bar; the start, end and
        // bottom padding keep their current values.
        setPaddingRelative(paddingStart, statusBarHeight, paddingEnd, paddingBottom)

        init()
    }

    private fun init() = with(viewBinding) {
        updateImagePage0Locale()
        actionButton.setOnClickListener {
            // A tap within 350 ms of the last accepted one is dropped, e.g. a tap at 1200 ms after
            // one accepted at 1000 ms.
            if (SystemClock.elapsedRealtime() - lastClickTime < 350L) {
                // reject click if the button is pressed too fast
                return@setOnClickListener
            }
            lastClickTime = SystemClock.elapsedRealtime()

            if (next == 0) {
                // after the last page the listener is notified
                // else switch slide
                onClickListener?.invoke()
            } else {
                actionButton.text = context.getString(buttonText[next])
                motionContainer.transitionToState(pages[next])
                next = if (next == pages.lastIndex) {
                    0
                } else {
                    next + 1
                }
            }
        }

        // Each call passes an uppercased span string and a text style to applyForegroundAppearance
        // and stores the result. titleLabel0 goes through this twice, and the second call works on
        // the text the first one returned.
        titleLabel0.text = titleLabel0.text.applyForegroundAppearance(
            context = context,
            span = context.getString(R.string.solx_onboarding_title_0_span_1).uppercase(Locale.ROOT),
            appearanceRes = R.style.TextAppearance_SolX_RobotoCondensedExtraBoldItalic_24,
        )
        titleLabel0.text = titleLabel0.text.applyForegroundAppearance(
            context = context,
            span = context.getString(R.string.solx_onboarding_title_0_span_2).uppercase(Locale.ROOT),
            appearanceRes = R.style.TextAppearance_SolX_RobotoCondensedExtraBoldItalic_24,
        )
        titleLabel1.text = titleLabel1.text.applyForegroundAppearance(
            context = context,
            span = context.getString(R.string.solx_onboarding_title_1_span_1).uppercase(Locale.ROOT),
            appearanceRes = R.style.TextAppearance_SolX_RobotoCondensedExtraBoldItalic_24,
        )
        titleLabel2.text = titleLabel2.text.applyForegroundAppearance(
            context = context,
            span = context.getString(R.string.solx_onboarding_title_2_span_1).uppercase(Locale.ROOT),
            appearanceRes = R.style.TextAppearance_SolX_RobotoCondensedExtraBoldItalic_24,
        )
        titleLabel3.text = titleLabel3.text.applyForegroundAppearance(
            context = context,
            span = context.getString(R.string.solx_onboarding_title_3_span_1).uppercase(Locale.ROOT),
            appearanceRes = R.style.TextAppearance_SolX_RobotoCondensedExtraBoldItalic_24,
        )
        titleLabel4.text = titleLabel4.text.applyForegroundAppearance(
            context = context,
            span = context.getString(R.string.solx_onboarding_title_4_span_1).uppercase(Locale.ROOT),
            appearanceRes = R.style.TextAppearance_SolX_RobotoCondensedExtraBoldItalic_24,
        )
    }

    private fun updateImagePage0Locale() {
        // Reads the system locale rather than this view's context configuration, and only the
        // first preferred locale counts.
        val language = Resources.getSystem().configuration.locales[0].language
        viewBinding.apply {
            when (language.lowercase(Locale.ROOT)) {
                "ru" -> imagePage0.setImageResource(R.drawable.img_onboarding_page_0_ru)
                "uk" -> imagePage0.setImageResource(R.drawable.img_onboarding_page_0_ua)
                else -> imagePage0.setImageResource(R.drawable.img_onboarding_page_0)
            }
        }
    }

    /**
     * Re-run on configuration changes so that a changed system language swaps the first page image
     * in place.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateImagePage0Locale()
    }
}
