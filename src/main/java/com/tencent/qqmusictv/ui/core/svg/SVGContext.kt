/*
 * Tracks the paint state for drawing one SVG into a width-by-height area of a canvas, scaled from
 * the SVG's own size. applyElementStyle copies the current fill, opacity, stroke width and related
 * values into a single set of saved fields. It then takes the element's overrides, and restore
 * copies the saved values back. Both calls end in applyPaint, which rewrites fillPaint from that
 * state. Because there is only one saved set, each applyElementStyle must be matched by restore
 * before the next one, or the earlier saved values are lost.
 */
package com.tencent.qqmusictv.ui.core.svg

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF

class SVGContext(
    private val svg: SVG,
    val canvas: Canvas,
    private val left: Int,
    private val top: Int,
    val width: Int,
    val height: Int,
    private var overrideColor: Boolean,
    private var color: Int,
    private var highlightColor: Int,
    val antiAlias: Boolean //抗锯齿
) {
    var scale = 0f
    val baseMatrix = Matrix();
    init {
        baseMatrix.setScale(width / svg.width, height / svg.height)
    }
    /**
     * Maps SVG units to view pixels, for example a 200-pixel-wide view of a 100-unit-wide SVG
     * gives 2.
     */
    val scaleX = width / svg.width
    val scaleY = height / svg.height
    private var matrix = Matrix()
    private var fill = Fill(FillType.Color, -0x1)
    private var opacity = 1f
    private var fillRule = FillRule.Unspecified
    private var stroke = Stroke.getDefault()
    private var strokeWidth = -1f
    private var strokeCap = StrokeCap.Unspecified
    private var strokeJoin = StrokeJoin.Unspecified

    val fillPaint = Paint()

    val highlightPaint = Paint()
    private val shadowPaint = Paint()

    private var savedFill = Fill()
    private var savedOpacity = 1f
    private var savedFillRule = FillRule.Unspecified
    private var savedStroke = Stroke()
    private var savedStrokeWidth = -1f
    private var savedStrokeCap = StrokeCap.Unspecified
    private var savedStrokeJoin = StrokeJoin.Unspecified

    init {
        fillPaint.style = if (fill.type == FillType.None) Paint.Style.STROKE else Paint.Style.FILL
        // With overrideColor set, fillPaint keeps its default color until applyPaint sets the
        // override color.
        if (!overrideColor) {
            fillPaint.color = fill.color
        }
        fillPaint.isAntiAlias = true
        highlightPaint.style = Paint.Style.FILL
        highlightPaint.color = highlightColor
        highlightPaint.isAntiAlias = true
        shadowPaint.style = Paint.Style.FILL
        shadowPaint.color = 0x7f000000
        shadowPaint.maskFilter = BlurMaskFilter(50f, BlurMaskFilter.Blur.NORMAL)
    }

    private fun applyPaint() {
        fillPaint.style = if (fill.type == FillType.None) Paint.Style.STROKE else Paint.Style.FILL
        fillPaint.color = if (overrideColor) color else fill.color
        // Alpha is set after color because setting the color also replaces the alpha, for example
        // opacity 0.5 gives 127.
        fillPaint.alpha = (255 * opacity).toInt()
        // Stroke width is in SVG units, so it is scaled to view pixels; the default -1 falls back
        // to one unit.
        fillPaint.strokeWidth = scaleX * (if (strokeWidth == -1f) 1f else strokeWidth)
    }

    /**
     * Builds right and bottom from width and height, so an unset size of -1 gives a rect one unit
     * left of and above its origin.
     */
    fun toRectF(elem: RectElement): RectF {
        return RectF(elem.x, elem.y, elem.x + elem.width, elem.y + elem.height)
    }
    /**
    * 恢复最近保存的fill和opacity属性
    * */
    fun restore() {
        // fill and stroke are mutated in place, so values are copied field by field rather than by
        // swapping objects.
        fill.type = savedFill.type
        fill.color = savedFill.color
        opacity = savedOpacity
        fillRule = savedFillRule
        strokeWidth = savedStrokeWidth
        strokeCap = savedStrokeCap
        strokeJoin = savedStrokeJoin
        stroke.color = savedStroke.color
        applyPaint()
    }
    /**
   * @param elem:svg预处理后的元素
   * 保存fill和opacity等属性，应用元素中的属性
   * */
    fun applyElementStyle(elem: SVGElement) {
        // Saved by value: the fill fields below are changed in place, so keeping a reference would
        // change the saved copy as well.
        savedFill.type = fill.type
        savedFill.color = fill.color
        savedOpacity = opacity
        savedFillRule = fillRule
        savedStrokeWidth = strokeWidth
        savedStrokeCap = strokeCap
        savedStrokeJoin = strokeJoin
        savedStroke.color = stroke.color
        val efill = elem.fill
        // A null fill, an opacity of -1 or a strokeWidth of -1 keeps the value already in effect.
        if (efill != null) {
            fill.type = efill.type
            fill.color = efill.color
        }
        if (elem.opacity != -1f) {
            opacity = elem.opacity
        }

        if (elem.strokeWidth != -1f) {
            strokeWidth = elem.strokeWidth
        }

        applyPaint()
    }
}
