/*
 * Draws the text of this view twice: first as an outline in a semi-transparent dark stroke color,
 * then as a normal fill in the view's own text color, so the glyphs get a thin dark edge.
 */
package com.tencent.qqmusiccar.v3.desk

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class DeskTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * 描边宽度
     */
    private var strokeWidth = 0F

    /**
     * 描边颜色
     */
    @ColorInt
    private var strokeColor = Color.parseColor("#73000000")

    init {
        // 0.13 dp converted to pixels using the display density, e.g. about 0.39 px at density 3.
        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 0.13f, context.resources.displayMetrics
        )
    }

    override fun onDraw(canvas: Canvas) {
        val switches3 = SwordSwitches.switches3
        // When this switch bit is set and the proxy reports the call as supported, nothing is
        // drawn.
        if (switches3 != null && (switches3[1193].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyOneArg(canvas, this, 31952).isSupported
        ) {
            return
        }

        // The color is saved before setTextColor replaces it so the second pass can restore it.
        // The fill pass then draws on top of the stroke.
        val textColor = textColors.defaultColor
        setTextColor(strokeColor)
        paint.isAntiAlias = true
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        super.onDraw(canvas)

        setTextColor(textColor)
        paint.style = Paint.Style.FILL
        // This leaves the shared paint in fill mode with no stroke after drawing.
        paint.strokeWidth = 0F
        super.onDraw(canvas)
    }

}
