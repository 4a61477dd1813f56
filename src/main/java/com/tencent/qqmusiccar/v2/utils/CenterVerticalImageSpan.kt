/*
 * Overrides only the drawing of an ImageSpan, so width and line space still come from ImageSpan's
 * own measuring.
 */
package com.tencent.qqmusiccar.v2.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * 使ImageSpan与文字居中
 */
class CenterVerticalImageSpan(
    drawable: Drawable
) : ImageSpan(drawable) {

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val drawable = drawable
        // The drawable's bottom is placed at the line bottom and then raised by half the descent:
        // bottom 60, bounds bottom 40 and descent 10 give a shift of 15.
        canvas.save()

        // 计算纵向偏移，使图片居中
        val transY = (bottom - drawable.bounds.bottom) - paint.fontMetricsInt.descent / 2f

        // 绘制drawable
        canvas.translate(x, transY)
        drawable.draw(canvas)
        canvas.restore()
    }
}
