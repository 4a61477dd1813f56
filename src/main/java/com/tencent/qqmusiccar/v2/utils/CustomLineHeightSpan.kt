/*
 * Widens a line's font metrics toward the target lineHeight, splitting the extra space evenly
 * above and below. It never shrinks a line, and the default of 0 leaves the metrics unchanged.
 */
package com.tencent.qqmusiccar.v2.utils

import android.graphics.Paint
import android.text.style.LineHeightSpan

// 自定义 LineHeightSpan
class CustomLineHeightSpan(private val lineHeight: Int = 0) : LineHeightSpan {

    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanstartv: Int,
        v: Int,
        fm: Paint.FontMetricsInt?
    ) {
        if (fm == null) return
        val originalHeight = fm.descent - fm.ascent
        val newHeight = lineHeight
        // v - spanstartv is zero on the span's first line. For example, lineHeight 60 with ascent
        // -20 and descent 10 gives 30 extra, so ascent becomes -35 and descent becomes 25.
        val descentDiff = newHeight - originalHeight - (v - spanstartv)
        if (descentDiff > 0) {
            // Integer halving loses one pixel when the difference is odd.
            val halfDiff = descentDiff / 2
            fm.descent = fm.descent + halfDiff
            fm.ascent = fm.ascent - halfDiff
        }

        val diff = newHeight - (fm.bottom - fm.top) - (v - spanstartv)
        if (diff > 0) {
            // 行高仍小于目标高度时，上下平分补足
            val halfDiff = diff / 2
            fm.bottom = fm.bottom + halfDiff
            fm.top = fm.top - halfDiff
        }
    }
}
