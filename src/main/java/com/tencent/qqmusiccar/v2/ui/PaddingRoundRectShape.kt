package com.tencent.qqmusiccar.v2.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.shapes.RoundRectShape

/**
 * A [RoundRectShape] drawn inside [padding]: the rounded rectangle is shrunk by the padding on each
 * side, e.g. a ripple that keeps clear of the item's left and right edges.
 */
class PaddingRoundRectShape(
    outerRadii: FloatArray?,
    inset: RectF?,
    innerRadii: FloatArray?,
    private val padding: RectF
) : RoundRectShape(outerRadii, inset, innerRadii) {

    override fun onResize(width: Float, height: Float) {
        super.onResize(
            (width - padding.left - padding.right).coerceAtLeast(0f),
            (height - padding.top - padding.bottom).coerceAtLeast(0f)
        )
    }

    override fun draw(canvas: Canvas, paint: Paint) {
        val count = canvas.save()
        canvas.translate(padding.left, padding.top)
        super.draw(canvas, paint)
        canvas.restoreToCount(count)
    }
}
