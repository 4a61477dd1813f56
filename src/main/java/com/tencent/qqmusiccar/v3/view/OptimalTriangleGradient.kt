/*
 * Fills the view with a linear gradient that runs from a start color at the bottom-left to
 * transparent stops, clipped to a rectangle with rounded bottom corners. setColors and
 * setMidColorIndex post their work, which rebuilds the paint and redraws. onDraw draws nothing
 * until one of them has built the paint. onSizeChanged only redraws, so the gradient keeps the
 * geometry from its last build.
 */
package com.tencent.qqmusiccar.v3.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.tencent.qqmusiccar.v2.ext.dpToPx

class OptimalTriangleGradient @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, int: Int = 0
) :
    View(context, attrs, int) {
    private var gradientPaint: Paint? = null

    private var startColor: Int? = null
    private var cornerRadius = 4.dpToPx()

    private val clipPath = Path()
    private val bounds = RectF()

    // 中间色的位置比例（0到1之间的值）
    private var midColorPosition = 0.7f

    private fun updateGradient() {
        val mHeight = height.toFloat()
        // The gradient ends on the top edge at x = height² / width; for example, a 200×100 view
        // ends at x = 50, giving a diagonal from the bottom-left corner.
        val mWidth = height.toFloat() * height / width

        // 创建三个颜色：起始颜色、中间过渡色和结束颜色
        val colors = intArrayOf(
            startColor ?: Color.parseColor("#778BE6"), // 起始颜色
            Color.parseColor("#00000000"), // 自定义的中间色
            Color.parseColor("#00000000")  // 自定义的结束色
        )

        // 创建位置数组，设置每个颜色的位置
        val positions = floatArrayOf(
            0f, // 起始颜色在最开始
            midColorPosition, // 中间色的位置由 midColorPosition 控制
            1f  // 结束色在最后
        )
        // CLAMP extends the end color past the end point, so everything beyond the gradient line
        // takes the last stop.
        val gradient = LinearGradient(
            0f,
            mHeight,
            mWidth,
            0f,
            colors,
            positions,
            Shader.TileMode.CLAMP
        )

        gradientPaint = Paint().apply {
            shader = gradient
        }
    }

    override fun onDraw(canvas: Canvas) {
        val paint = gradientPaint ?: return
        val w = width.toFloat()
        val h = height.toFloat()
        val save = canvas.save()
        try {
            if (cornerRadius > 0) {
                clipPath.reset()
                bounds.set(0f, 0f, w, h)
                val cr = cornerRadius
                // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left,
                // so only the two bottom corners are rounded.
                val radii = floatArrayOf(0f, 0f, 0f, 0f, cr.toFloat(), cr.toFloat(), cr.toFloat(), cr.toFloat())
                clipPath.addRoundRect(bounds, radii, Path.Direction.CW)
                canvas.clipPath(clipPath)
            }
            canvas.drawRect(0f, 0f, w, h, paint)
        } finally {
            canvas.restoreToCount(save)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        invalidate()
    }

    fun setColors(color: Int?) {
        // Now change colors to our updated colors
        startColor = color
        this.post {
            updateGradient()
            invalidate()
        }
    }

    fun setCornerRadius(cornerRadius: Float) {
        // Truncated to whole pixels, so 6.7 becomes 6; a value below 1 turns the clip off.
        this.cornerRadius = cornerRadius.toInt()
        invalidate()
    }

    // 设置中间色的位置比例（0到1之间）
    fun setMidColorIndex(midIndex: Float) {
        // 通过 post 推迟到下一帧执行
        this.post {
            // The position is stored only when the posted block runs, at the same time as the
            // rebuild.
            midColorPosition = midIndex
            updateGradient()
            invalidate()
        }
    }
}
