/*
 * Only while focused, draws a blurred rounded-rectangle shadow and then a filled rounded rectangle
 * in an accent color behind its children. Colors come from MagicColorUtil at construction, on
 * updateColors, or from an HSV array set through magicColor, and each change calls invalidate.
 */
package com.tencent.qqmusictv.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusictv.player.ui.magicColor.MagicColorUtil
import com.tencent.qqmusictv.ui.core.svg.ShadowManager

class MagicShadowWrapper constructor(
    context: Context,
    attributes: AttributeSet
) :
    FrameLayout(context, attributes) {

    val paint = Paint()
    val rect = RectF()
    /**
     * Left and top stay at -50 and -40, so the shadow's blur margin reaches outside the view,
     * shifted 10 pixels down.
     */
    val shadowRect = RectF(-50f, -40f, 0f, 0f)
    private var color: Int
    private var alpha: Int

    init {
        // FrameLayout skips onDraw by default; without this the shadow and fill would never be
        // drawn.
        setWillNotDraw(false)
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        color = MagicColorUtil.getAccentColor()
        alpha = MagicColorUtil.getWhite()
    }

    fun updateColors() {
        color = MagicColorUtil.getAccentColor()
        alpha = MagicColorUtil.getTranslucentWhite()
        invalidate()
    }

    var magicColor: FloatArray? = null
        set(value) {
            // Assigning null is ignored and keeps the previous colors.
            if (value != null) {
                field = value
                color = MagicColorUtil.hsvToMagicColor(value)
                alpha = MagicColorUtil.hsvToBackgroundColor(value, 25)
                invalidate()
            }
        }

    override fun onDraw(canvas: Canvas) {
        MLog.i(TAG, isFocused.toString())
        if (!isFocused) {
            return
        }
        ShadowManager.getRectShadow()?.let {
            // For a 200 by 80 view, the shadow spans -50 to 250 horizontally and -40 to 140
            // vertically: a 50-pixel blur margin on each side, offset 10 pixels down.
            shadowRect.right = width.toFloat() + 100 - 50
            shadowRect.bottom = height.toFloat() + 100 - 40
            it.draw(canvas, shadowRect)
        }
        paint.color = color
        rect.right = width.toFloat()
        rect.bottom = height.toFloat()
        canvas.drawRoundRect(rect, 15f, 15f, paint)
    }

    companion object {
        const val TAG = "MagicShadowWrapper"
    }
}
