package com.velvofen.presentation.pin.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.velvofen.R
import com.velvofen.util.ext.animateShakeError
import com.velvofen.util.ext.dpToPx
import com.velvofen.util.ext.getColorFromAttr
import kotlin.math.roundToInt

/**
 * Row of six PIN dots. The first filledCount dots are solid, the rest are outlined. In the error
 * state every dot turns red and the row shakes once.
 */
class PinCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private companion object {
        const val DOT_COUNT = 6
    }

    private val dotRadius = context.dpToPx(7f)
    private val dotSpacing = context.dpToPx(20f)
    private val strokeWidth = context.dpToPx(1.5f)

    private val colorFilled = context.getColorFromAttr(R.attr.colorSolXLabel)
    private val colorEmpty = context.getColorFromAttr(R.attr.colorSolXAccentGrey)
    private val colorError = context.getColorFromAttr(R.attr.colorSolXAccentRed)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var filledCount = 0
    private var isError = false

    init {
        // The layout editor preview shows a half-filled row.
        if (isInEditMode) filledCount = DOT_COUNT / 2
    }

    fun setData(filledCount: Int, isError: Boolean) {
        // Shakes only when the error appears, not on every state that still carries it.
        val errorStarted = isError && !this.isError
        this.filledCount = filledCount.coerceIn(0, DOT_COUNT)
        this.isError = isError
        invalidate()
        if (errorStarted) animateShakeError()
    }

    private val contentWidth: Float
        get() = DOT_COUNT * 2 * dotRadius + (DOT_COUNT - 1) * dotSpacing

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (contentWidth + paddingLeft + paddingRight).roundToInt()
        val height = (2 * dotRadius + paddingTop + paddingBottom).roundToInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The row is centred in the space left inside the padding.
        val left = paddingLeft + (width - paddingLeft - paddingRight - contentWidth) / 2f
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (index in 0 until DOT_COUNT) {
            val filled = index < filledCount
            paint.color = when {
                isError -> colorError
                filled -> colorFilled
                else -> colorEmpty
            }
            val centerX = left + dotRadius + index * (2 * dotRadius + dotSpacing)
            if (filled || isError) {
                paint.style = Paint.Style.FILL
                canvas.drawCircle(centerX, centerY, dotRadius, paint)
            } else {
                // The stroke is drawn inside the dot so empty and filled dots are the same size.
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = strokeWidth
                canvas.drawCircle(centerX, centerY, dotRadius - strokeWidth / 2f, paint)
            }
        }
    }
}
