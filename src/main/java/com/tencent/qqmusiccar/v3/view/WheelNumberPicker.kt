/*
 * Draws a vertical, wrapping wheel of numbers from minValue to maxValue in step increments,
 * labelled in GB, with a rounded bar behind the middle row. A drag only moves scrollOffset, which
 * is the y of the defaultValue row. Each onDraw then lays out rows one itemSpacing apart from that
 * point and records in value the row nearest centerY. On release or cancel, that value becomes
 * defaultValue, the wheel snaps back to centre and the callback receives the value. Layout values
 * come from onSizeChanged, so drawing relies on it having run.
 */
package com.tencent.qqmusiccar.v3.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.spToPx
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class WheelNumberPicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    
    /**
     * Rewritten by each draw to the row nearest centerY, so it reflects the last frame drawn
     * rather than the touch itself.
     */
    var value = 1f
    private var touchDownY: Float = 0f

    private var itemSpacing = 0f
    private var centerY: Float = 0f
    private var topBound: Float = 0f
    private var bottomBound: Float = 0f

    private var minValue = 0f
    private var maxValue = 500f
    private var step = 0.5f

    private var selectValueCallback: ((Float) -> Unit)? = null

    /**
     * Committed value; it is the row at relative position 0, drawn at scrollOffset.
     */
    private var defaultValue = 0f
    /**
     * Equals centerY when idle, and centerY plus the drag distance while moving.
     */
    private var scrollOffset = 0f

    private val normalTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    private val boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    private var textSizeDelta = 2.spToPx()
    private var minTextSize = 7.spToPx()
    private val sideMargin = 12.spToPx()

    private val centerBarHeight: Int = dpToPxInt(20)
    private val centerBarRadius: Int = dpToPxInt(4)

    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textAlign = Paint.Align.CENTER
            color = SkinCompatResources.getColor(R.color.c1)
            textSize = minTextSize
        }
    }

    private val centerBGPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = SkinCompatResources.getColor(R.color.md4)
        }
    }

    override fun onDraw(canvas: Canvas) {
        drawItems(canvas)
        drawCenterBar(canvas)
    }

    private fun drawCenterBar(canvas: Canvas) {
        val rectF = RectF(0f, centerY - centerBarHeight / 2, width.toFloat(), centerY + centerBarHeight / 2)
        canvas.drawRoundRect(rectF,centerBarRadius.toFloat(), centerBarRadius.toFloat(), centerBGPaint)
    }

    private fun drawItems(canvas: Canvas) {
        // Counts rows above the anchor. With height 300, spacing 100 and offset 150, multiple is
        // 1, giving one row at y 50 with position -1.
        val multiple = (scrollOffset / itemSpacing).toInt()
        // Starts at 1, so a row only becomes value if it is nearer than a full ratio.
        var minDistanceRatio = 1f
        paint.style = Paint.Style.FILL
        for (i in 1..multiple) {
            val y = scrollOffset - i * itemSpacing
            val result = drawItem(canvas, y, -i)
            if (result.first < minDistanceRatio) {
                minDistanceRatio = result.first
                value = result.second
            }
        }
        // Counts rows from the anchor down to the bottom edge. In the same example end is 1,
        // giving rows at y 150 and 250.
        val end = ((height - scrollOffset) / itemSpacing).toInt()
        for (i in 0..end) {
            val y = scrollOffset + i * itemSpacing
            val result = drawItem(canvas, y, i)
            if (result.first < minDistanceRatio) {
                minDistanceRatio = result.first
                value = result.second
            }
        }
    }

    /**
     * 绘制单项
     * @return pair: Float：当前项与中心的距离比例，Float：当前项的值
     */
    private fun drawItem(canvas: Canvas, y: Float, relativePosition: Int): Pair<Float, Float> {
        val value: Float = computeValue(defaultValue, relativePosition)
        // Distance from centre in row units, capped at 1; it drives both fade and text size.
        val ratio: Float = min(1f, abs(abs(y - centerY) / itemSpacing))
        // Alpha runs from 255 at the centre down to 76 at one row away or more.
        val alpha = ((1 - ratio) * 178.5 + 76.5).toInt()
        paint.alpha = alpha

        val textSizePx = minTextSize + (1 - ratio) * textSizeDelta
        paint.textSize = textSizePx
        if (ratio == 0f) {
            paint.typeface = boldTypeface
        } else {
            paint.typeface = normalTypeface
        }

        val fontMetrics: Paint.FontMetrics = paint.fontMetrics

        // Subtracting half of ascent plus descent centres the glyphs vertically on y.
        val baseLine = y - (fontMetrics.ascent + fontMetrics.descent) / 2
        // Selection uses distance over centerY rather than the capped ratio, so rows more than one
        // spacing away still compare.
        val horizontalRatio = abs(y - centerY) / centerY
        // Values at or below zero show a fixed text label instead of a GB amount.
        canvas.drawText(if (value <= 0) "不设置" else "${value}GB", width / 2.toFloat(), baseLine, paint)
        return Pair(horizontalRatio, value)
    }

    fun computeValue(defaultValue: Float, relativePos: Int): Float {
        val range = maxValue - minValue
        val iterator = range / step + 1
        // Wraps the index into 0 until iterator. For 0..500 with step 0.5 there are 1001 entries,
        // so -1 becomes 1000.
        var index = relativePos % iterator
        if (index < 0) {
            index += iterator
        }
        val offset = (defaultValue - minValue) / step
        // With default 3.5 the offset is 7, and (7 + 1000) % 1001 = 6 gives 3.0, one step below;
        // stepping past maxValue wraps to minValue.
        val value = (offset + index) % iterator * step + minValue
        return value
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        scrollOffset = height / 2f
        centerY = height / 2f
        // Spacing is a third of the height, so three rows show when the wheel is centred.
        itemSpacing = height / 3f
        topBound = itemSpacing
        bottomBound = height - topBound
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownY = event.y
                // Reset here so a tap without movement commits the existing value.
                value = defaultValue
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                defaultValue = value
                scrollOffset = centerY
                invalidate()
                selectValueCallback?.invoke(value)
            }
            MotionEvent.ACTION_MOVE -> {
                val dY = event.y - touchDownY
                // Dragging down by one spacing centres position -1, which selects one step less.
                scrollOffset = centerY + dY
                invalidate()
            }
        }
        return true
    }


    fun setDefaultValue(defaultValue: Float) {
        // The value is clamped to minValue..maxValue and then snapped down to a step, e.g. 3.7
        // with step 0.5 gives 3.5.
        val clamped = min(maxValue, max(minValue, defaultValue))
        val mod = (clamped - minValue) % step
        this.defaultValue = clamped - mod
    }

    /**
     * The callback runs on every up or cancel, even when the value did not change.
     */
    fun setSelectValueCallback(callback: (Float)->Unit) {
        selectValueCallback = callback
    }
}
