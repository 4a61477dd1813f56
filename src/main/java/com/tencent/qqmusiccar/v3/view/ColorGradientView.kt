/*
 * Draws a linear gradient, clipped to a rounded rectangle, whose direction is given by an angle in
 * degrees. The colors, positions and angle setters only store values; updatePaint then builds the
 * Paint and its shader, and until it runs onDraw draws nothing. onSizeChanged rebuilds the shader
 * for the new size once a Paint exists and recomputes the rounded path, while setCornerRadius
 * rebuilds the path immediately. The gradient endpoints lie on a line through the view center,
 * half the diagonal out in each direction.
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
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/**
 * 控制颜色渐变的
 */
class ColorGradientView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    internal var colors = intArrayOf(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"))
    /**
     * Must have the same length as colors when a shader is built, or LinearGradient rejects them;
     * values run from 0 to 1.
     */
    internal var positions = floatArrayOf(0f, 1f)
    /**
     * In degrees; 0 runs left to right, and 90 runs top to bottom because canvas y grows downward.
     */
    internal var angle = 90f
    private var paint: Paint? = null

    internal var cornerRadius = 0f

    private val path = Path()
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint?.let {
            canvas.drawPath(path, it)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Before updatePaint there is no Paint, so no shader is built here.
        paint?.shader = createGradientShader()
        this.rect.set(0f, 0f, w.toFloat(), h.toFloat())
        updatePath()
    }

    /**
     * Takes effect only after updatePaint or a size change rebuilds the shader.
     */
    fun setColors(newColors: IntArray) {
        this.colors = newColors
    }

    fun setAngle(angle: Float) {
        this.angle = angle
    }

    fun setPositions(newPositions: FloatArray) {
        this.positions = newPositions
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        updatePath()
        invalidate()
    }

    private fun createGradientShader(): Shader {
        var (x0, y0, x1, y1) = computeGradientPoints(
            Math.toRadians(angle.toDouble()), width.toFloat(), height.toFloat()
        )

        return LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.CLAMP)
    }

    private fun computeGradientPoints(
        angleInRadians: Double, widthPx: Float, heightPx: Float
    ): Quadruple<Float, Float, Float, Float> {
        val centerX = widthPx / 2
        val centerY = heightPx / 2

        // Half the diagonal, so the gradient reaches the corners at any angle; for 300x400 px this
        // is 250.
        val length = (hypot(widthPx.toDouble(), heightPx.toDouble()) / 2).toFloat()

        val cosA = cos(angleInRadians).toFloat()
        val sinA = sin(angleInRadians).toFloat()

        val cosALength = cosA * length
        val sinALength = sinA * length

        // At 0° on 300x400 px the center is (150,200) and the length is 250, giving endpoints
        // (-100,200) and (400,200); CLAMP fills anything beyond them with the end colors.
        val x0 = centerX - cosALength
        val y0 = centerY - sinALength
        val x1 = centerX + cosALength
        val y1 = centerY + sinALength

        return Quadruple(x0, y0, x1, y1)
    }

    /**
     * Call this after changing colors, positions or angle to apply them.
     */
    fun updatePaint() {
        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = createGradientShader()
        }
        invalidate()
    }

    private fun updatePath() {
        path.reset()
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
    }

    /**
     * A minimal holder so that createGradientShader can destructure the four endpoint coordinates.
     */
    private class Quadruple<A, B, C, D>(
        private val first: A, private val second: B, private val third: C, private val fourth: D
    ) {
        operator fun component1(): A {
            return first
        }

        operator fun component2(): B {
            return second
        }

        operator fun component3(): C {
            return third
        }

        operator fun component4(): D {
            return fourth
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Quadruple<*, *, *, *>) return false

            if (first != other.first) return false
            if (second != other.second) return false
            if (third != other.third) return false
            if (fourth != other.fourth) return false

            return true
        }

        override fun hashCode(): Int {
            var result = first?.hashCode() ?: 0
            result = 31 * result + (second?.hashCode() ?: 0)
            result = 31 * result + (third?.hashCode() ?: 0)
            result = 31 * result + (fourth?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Quadruple(first=$first, second=$second, third=$third, fourth=$fourth)"
        }
    }
}
