package com.velvofen.util.ext

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.math.roundToInt

/** 소비된 영역 제외하고 패딩 반영 */
@RequiresApi
fun View.applyWindowInsets(
    isTopPadding: Boolean = false,
    isBottomPadding: Boolean = false,
    isTopMargin: Boolean = false,
    isBottomMargin: Boolean = false
) {
    // WindowInsetsCompat를 컴팩트한 방식으로 처리
    this.getWindowInsetsCompat { windowInsets ->
        // statusBars의 상단 인셋 가져오기
        val statusBarTop = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        // navigationBars의 하단 인셋 가져오기
        val navigationBarBottom = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

        // 인셋만큼 패딩 추가
        if (isTopPadding) {
            // The top padding becomes the inset instead of being added to it, so repeated inset
            // passes do not pile up. The previous top padding is lost.
            this.setPadding(
                this.paddingLeft,
                statusBarTop,
                this.paddingRight,
                this.paddingBottom
            )
        }

        if (isBottomPadding) {
            // This reads paddingTop after the block above, so when both flags are set the status
            // bar padding is kept.
            this.setPadding(
                this.paddingLeft,
                this.paddingTop,
                this.paddingRight,
                navigationBarBottom
            )
        }

        // 인셋만큼 마진 추가
        if (isTopMargin || isBottomMargin) {
            // The cast throws when layoutParams is null or is not a MarginLayoutParams.
            val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
            if (isTopMargin) layoutParams.topMargin = statusBarTop
            if (isBottomMargin) layoutParams.bottomMargin = navigationBarBottom
            // Assigning the params again requests a layout, so the new margins take effect.
            this.layoutParams = layoutParams
        }
    }
}

/** 테마 attribute에서 색상 가져오기 */
@ColorInt
fun Context.getColorFromAttr(
    @AttrRes attrColor: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int {
    // If the attribute does not resolve, data keeps the value the passed TypedValue already had,
    // which is 0 for a fresh one.
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}

/** Float dp 값을 픽셀로 변환 */
fun Float.getDp(): Int {
    // Uses the system display density, not a context's. At density 2.625, 10 dp is 26.25, which
    // rounds to 26.
    return (this * Resources.getSystem().displayMetrics.density).roundToInt()
}

/** Int dp 값을 픽셀로 변환 */
fun Int.getDp(): Int {
    return (this * Resources.getSystem().displayMetrics.density).roundToInt()
}

/** 소비되었던 영역을 대상으로 윈도우 인섯 가져오기 */
@RequiresApi
private inline fun View.getWindowInsetsCompat(
    crossinline onGetWindowInsetsCompat: (windowInset: WindowInsetsCompat) -> Unit
) {
    // Replaces any listener already on this view, so only the last applyWindowInsets call per view
    // takes effect. Returning CONSUMED stops the insets from reaching child views. If the platform
    // insets are null, nothing is applied.
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        val windowInset = insets.toWindowInsets()?.let { WindowInsetsCompat.toWindowInsetsCompat(it) }
            ?: return@setOnApplyWindowInsetsListener WindowInsetsCompat.CONSUMED

        onGetWindowInsetsCompat.invoke(windowInset)

        return@setOnApplyWindowInsetsListener WindowInsetsCompat.CONSUMED
    }
}

inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelableExtra(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        this.getParcelableExtra(key)
    }
}

inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        this.getParcelable(key)
    }
}
