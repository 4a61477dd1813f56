/*
 * Paints a blurred, rounded bar inset 10 dp from every edge, using a skin-resolved color that
 * applySkin refreshes whenever the skin changes.
 */
package com.tencent.qqmusiccar.v3.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

/**
 * 内边距一个指定像素的圆角背景View
 */
class BlurView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SkinCompatView(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = SkinCompatResources.getColor(R.color.c4)
        // The blur radius is 9 dp against a 10 dp inset, so the halo spreading outward from the
        // bar stays within the view's bounds.
        maskFilter = BlurMaskFilter(9f.dpToPx().toFloat(), BlurMaskFilter.Blur.NORMAL)
    }

    private val inset: Float = dpToPxInt(10).toFloat()

    private val rect = RectF()

    override fun applySkin() {
        super.applySkin()
        paint.color = SkinCompatResources.getColor(R.color.day_night_c4)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The rect is recomputed on every draw from the current size; for a 100 px tall view with
        // a 30 px inset it spans y 30 to 70.
        rect.set(inset, inset, width - inset, height - inset)
        // The corner radius equals the full view height, which is more than half the rect's
        // height, so the radii are clamped and the short ends come out fully round.
        canvas.drawRoundRect(rect, height.toFloat(), height.toFloat(), paint)
    }
}
