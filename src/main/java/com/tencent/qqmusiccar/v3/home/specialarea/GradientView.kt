package com.tencent.qqmusiccar.v3.home.specialarea

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/***
 * 专区 - 页面主要背景色块
 */
class GradientView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()

    /**
     * Only the start color can be changed; the end color stays fully transparent, so the gradient
     * always fades out.
     */
    private var startColor = Color.parseColor("#FFC8B4F5")
    private var endColor = Color.parseColor("#00000000")

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        // Create a diagonal linear gradient
        val gradient = LinearGradient(
                1080.5f,
                -145.1f,
                790.0f,
                434.8f,
                intArrayOf(startColor, endColor),
                floatArrayOf(0.0f, 1.0f),
                Shader.TileMode.CLAMP
        )

        // A new shader is built on every draw so a color change from setGradientColors is picked
        // up after invalidate.
        paint.shader = gradient
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    /**
     * Sets the gradient start color and triggers a re-render of the view.
     * @param startColor The color at the beginning of the gradient; null leaves it unchanged.
     */
    fun setGradientColors(startColor: Int?) {
        // A null color does nothing and skips the redraw.
        startColor?.let {
            this.startColor = it
            invalidate() // 触发重绘，让 onDraw 用新颜色
        }
    }
}
