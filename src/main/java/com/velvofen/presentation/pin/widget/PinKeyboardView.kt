package com.velvofen.presentation.pin.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import com.velvofen.databinding.SolxViewPinKeyboardBinding

/**
 * Numeric PIN keyboard: ten digit keys, backspace and a biometric key, arranged by the layout's
 * Flow. Each press is reported as a PinInputSymbol.
 */
class PinKeyboardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val viewBinding = SolxViewPinKeyboardBinding.inflate(LayoutInflater.from(context), this)

    private var pressPinButtonListener: ((PinInputSymbol) -> Unit)? = null

    init {
        with(viewBinding) {
            // labelN enters the digit N.
            listOf(label0, label1, label2, label3, label4, label5, label6, label7, label8, label9)
                .forEachIndexed { digit, label ->
                    label.setOnClickListener { pressPinButtonListener?.invoke(PinInputSymbol.Digit(digit)) }
                }
            backspaceImage.setOnClickListener { pressPinButtonListener?.invoke(PinInputSymbol.Backspace) }
            biometricImage.setOnClickListener { pressPinButtonListener?.invoke(PinInputSymbol.BioPrompt) }
        }
    }

    /**
     * A hidden biometric key keeps its place, so the other keys stay where they are.
     */
    fun setBiometricVisibility(visible: Boolean) {
        viewBinding.biometricImage.isInvisible = !visible
    }

    /**
     * Replaces any earlier listener.
     */
    fun setPressPinButtonListener(listener: (PinInputSymbol) -> Unit) {
        pressPinButtonListener = listener
    }
}
