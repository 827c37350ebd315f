/*
 * Measures, lays out and supplies drawables for the three text lines of a transfer item: a
 * sent/received status, the amount and the USD amount. The caller runs onMeasure first to get
 * pixel widths from each paint, can adjust the amount width with setAmountWidth, then runs
 * onLayout to build StaticLayouts at those widths. Getters return the layouts, sizes and tinted
 * icons to the drawing code. A null payload zeroes the widths and clears the layouts. Its
 * drawables are single shared instances that are retinted on each request.
 */
package com.velvofen.presentation

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.appcompat.content.res.AppCompatResources
import com.velvofen.R
import com.velvofen.model.Transfer
import kotlin.math.ceil
import kotlin.math.max

internal class TransferViewHolder(
    context: Context,
    private val primaryPaint: TextPaint,
    private val secondaryPaint: TextPaint,
    private val accentPaint: TextPaint,
    private val iconPaint: TextPaint,
    private val sentStatus: String,
    private val receivedStatus: String
) {
    /**
     * Loaded once per holder; !! throws if a resource resolves to null.
     */
    private val sentDrawable: Drawable = AppCompatResources.getDrawable(context, R.drawable.ic_transfer_sent)!!
    private val receivedDrawable: Drawable = AppCompatResources.getDrawable(context, R.drawable.ic_transfer_received)!!
    private val successFrontDrawable: Drawable = AppCompatResources.getDrawable(context, R.drawable.ic_transfer_success_front)!!
    private val successBackDrawable: Drawable = AppCompatResources.getDrawable(context, R.drawable.ic_transfer_success_back)!!
    private val explorerDrawable: Drawable = AppCompatResources.getDrawable(context, R.drawable.ic_transfer_explorer)!!

    /**
     * These stay null until onLayout runs with a non-null payload.
     */
    private var statusLayout: Layout? = null
    private var amountLayout: Layout? = null
    private var amountInUsdLayout: Layout? = null

    /**
     * Whole pixels, rounded up by onMeasure and read by onLayout and getWidth.
     */
    private var statusWidth = 0
    private var amountWidth = 0
    private var amountInUsdWidth = 0

    /**
     * Text is laid out at exactly the given width with no font padding, so a width narrower than
     * the text wraps it onto more lines.
     */
    private fun createLayout(text: String, paint: TextPaint, width: Int): StaticLayout {
        return StaticLayout(
            text,
            paint,
            width,
            Layout.Alignment.ALIGN_NORMAL,
            /* spacingmult = */ 1f,
            /* spacingadd = */ 0f,
            /* includepad = */ false,
        )
    }

    fun getAmountHeight(): Float = height(primaryPaint)

    private fun getAmountInUsdHeight(): Float = height(secondaryPaint)

    private fun getStatusHeight(): Float = height(accentPaint)

    /**
     * Ascent is negative, so the line height is descent minus ascent, rounded up. For example,
     * ascent -11.2 and descent 3.1 give 14.3, which becomes 15.
     */
    private fun height(paint: TextPaint): Float {
        val fontMetrics = paint.fontMetrics
        val lineHeight = fontMetrics.descent - fontMetrics.ascent
        return ceil(lineHeight.toDouble()).toFloat()
    }

    private fun status(isSent: Boolean): String = if (isSent) sentStatus else receivedStatus

    /**
     * mutate keeps the tint from spreading to other users of the same resource. The tint follows
     * accentPaint's current color and is reapplied on every call.
     */
    fun explorerDrawable(): Drawable {
        return explorerDrawable.apply {
            mutate()
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            setTint(accentPaint.color)
        }
    }

    fun getAmountLayout(): Layout? = amountLayout

    fun getAmountInUsdLayout(): Layout? = amountInUsdLayout

    fun getAmountWidth(): Int = amountWidth

    /**
     * Replaces the width from onMeasure. The next onLayout uses the new value, and getWidth
     * reports it.
     */
    fun setAmountWidth(amountWidth: Int) {
        this.amountWidth = amountWidth
    }

    fun getDividerPaint(): TextPaint = secondaryPaint

    /**
     * Each part is already a whole number because of ceil, so toInt drops nothing. For example, 15
     * + 20 + 15 gives 50.
     */
    fun getHeight(): Int = (getStatusHeight() + getAmountHeight() + getAmountInUsdHeight()).toInt()

    fun getStatusLayout(): Layout? = statusLayout

    /**
     * Returns the widest of the three lines.
     */
    fun getWidth(): Int = max(statusWidth, max(amountWidth, amountInUsdWidth))

    fun onLayout(payload: Transfer.Payload?, isSent: Boolean) {
        statusLayout = payload?.let { createLayout(status(isSent), accentPaint, statusWidth) }
        amountLayout = payload?.let { createLayout(it.amountValue, primaryPaint, amountWidth) }
        amountInUsdLayout = payload?.let { createLayout(it.amountInUsdValue, secondaryPaint, amountInUsdWidth) }
    }

    /**
     * measureText returns a float, which is rounded up so the layout is never narrower than the
     * text. For example, 42.3 becomes 43 and the line does not wrap.
     */
    fun onMeasure(payload: Transfer.Payload?, isSent: Boolean) {
        if (payload == null) {
            statusWidth = 0
            amountWidth = 0
            amountInUsdWidth = 0
            return
        }
        status(isSent).let { text ->
            statusWidth = ceil(accentPaint.measureText(text, 0, text.length).toDouble()).toInt()
        }
        payload.amountValue.let { text ->
            amountWidth = ceil(primaryPaint.measureText(text, 0, text.length).toDouble()).toInt()
        }
        payload.amountInUsdValue.let { text ->
            amountInUsdWidth = ceil(secondaryPaint.measureText(text, 0, text.length).toDouble()).toInt()
        }
    }

    /**
     * Returns the same instance on every call, retinted and resized to its intrinsic bounds.
     */
    fun statusDrawable(isSent: Boolean): Drawable {
        val drawable = if (isSent) sentDrawable else receivedDrawable
        return drawable.apply {
            mutate()
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            setTint(accentPaint.color)
        }
    }

    /**
     * Only the front layer is tinted, with iconPaint; the back keeps its own colors. Each call
     * builds a new LayerDrawable around the same two instances, with the back drawn first and
     * underneath.
     */
    fun successDrawable(): Drawable {
        successFrontDrawable.apply {
            mutate()
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            setTint(iconPaint.color)
        }
        successBackDrawable.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        return LayerDrawable(arrayOf(successBackDrawable, successFrontDrawable))
    }
}
