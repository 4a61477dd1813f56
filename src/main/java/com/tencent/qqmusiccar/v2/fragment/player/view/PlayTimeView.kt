/*
 * Draws a horizontal time slider inside a rounded bar, with the values of timeValues as evenly
 * spaced labels, small tick marks between neighbouring labels, and a round thumb that shows the
 * value it points at. onDraw runs the steps in a fixed order: background, then labels, then ticks,
 * then thumb. drawLabels refills labelBounds, and both drawTicks and drawThumb read it, so
 * drawLabels must run before them. Touches and setProgress only change touchX and request a
 * redraw. drawThumb then clamps the thumb, converts its position into progress and reports that
 * value to the listener.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.spToPx
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable

/**
 * 有多种时长可以选择的View
 * 每个时长显示文字label。滑动的圆点只和时长有关，可以停在第一个和最后一个label之间的任意位置。
 *
 * canvas.drawText 画文字时，坐标的纵坐标原点是在baseLine上。使用drawText之前不要先改变坐标系原点。
 */
class PlayTimeView(context: Context, attrs: AttributeSet?) : View(context, attrs),
    SkinCompatSupportable {
    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = dpToPxInt(1) / 4f
    }
    /**
     * Inset from each side of the view to the centre of the first and the last label.
     */
    private val padding = dpToPxInt(22)
    /**
     * Left and right x edges of each drawn label, in timeValues order, rebuilt on every draw.
     */
    private val labelBounds = arrayListOf<Pair<Float, Float>>()
    private var timeValues: List<Int> = listOf(0, 15, 30, 45, 60)
    private var unit: String = ""

    /** 滑动圆点的横坐标，小于0时按progress重新计算。 */
    private var touchX = -1f

    /** 点击或者滑动进度条选中的时间值。 */
    private var progress: Int = 0

    private var timeChangeListener: OnTimeChangeListener? = null

    /**
     * Setting touchX to -1 makes clampPosition place the thumb from the new progress on the next
     * draw, instead of using the last touch position.
     */
    fun setProgress(progress: Int) {
        this.progress = progress
        touchX = -1f
        invalidate()
    }

    fun setOnTimeChangeListener(onTimeChangeListener: OnTimeChangeListener) {
        timeChangeListener = onTimeChangeListener
    }

    /**
     * No invalidate here, so new values show only on the next draw.
     */
    fun setData(data: List<Int>, unit: String = "") {
        timeValues = data
        this.unit = unit
    }

    /**
     * 画背景圆角矩形
     */
    private fun drawBackground(canvas: Canvas) {
        // A corner radius of half the height makes both ends fully round.
        val cornerRadius = measuredHeight / 2f
        paint.color = SkinCompatResources.getColor(R.color.md4)
        canvas.drawRoundRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), cornerRadius, cornerRadius, paint)
    }

    /**
     * 画所有时长的文字。
     */
    private fun drawLabels(canvas: Canvas) {
        val contentWidth = measuredWidth - padding * 2f
        // With 5 values and a content width of 400 px, label centres fall every 100 px, starting
        // at padding.
        val stepWidth = contentWidth / (timeValues.size - 1)
        paint.apply {
            strokeWidth = dpToPxInt(1).toFloat()
            textSize = 6.spToPx().toFloat()
            textAlign = Paint.Align.LEFT
            color = SkinCompatResources.getColor(R.color.c1)
        }
        // Bounds from the previous draw are dropped so the ticks and the thumb only see the labels
        // drawn now.
        labelBounds.clear()
        for (n in 0 until timeValues.size) {
            drawLabel(canvas, timeValues[n], n * stepWidth + padding)
        }
    }

    /**
     * 以centerX为中心画一个时长文字。isTick时记录文字的左右边界。
     */
    private fun drawLabel(canvas: Canvas, label: Int, centerX: Float, isTick: Boolean = true) {
        // 算出文字垂直居中时基线的位置。
        val content = "$label$unit"
        val textBounds = Rect()
        paint.getTextBounds(content, 0, content.length, textBounds)
        val fontMetricsInt = paint.fontMetricsInt
        // The text spans from y + top to y + bottom, so y = (height - bottom - top) / 2 puts its
        // middle at height / 2.
        val bottom = measuredHeight - fontMetricsInt.bottom
        val top = fontMetricsInt.top
        val halfWidth = textBounds.width() / 2f
        // The paint is left-aligned, so starting half the text width to the left centres the label
        // on centerX.
        val x = centerX - halfWidth
        val y = (bottom + top) / 2f - top
        canvas.drawText(content, x, y, paint)
        if (isTick) {
            // Only the fixed labels are recorded; the value drawn on the thumb passes false and
            // stays out of labelBounds.
            labelBounds.add(Pair(x, centerX + halfWidth))
        }
    }

    /**
     * 在相邻两个文字之间画刻度线。
     */
    private fun drawTicks(canvas: Canvas) {
        val cy = measuredHeight / 2f
        // Ticks are short vertical lines centred on the bar's middle.
        val ticksTop = cy - dpToPxInt(1) - dpToPxInt(1) / 4
        val ticksBottom = cy + dpToPxInt(1) + dpToPxInt(1) / 4

        paint.color = SkinCompatResources.getColor(R.color.c4)
        paint.strokeWidth = dpToPxInt(1) / 4f
        val ticksMinCount = 5
        for (n in 0 until labelBounds.size - 1) {
            val pair1 = labelBounds[n]
            val pair2 = labelBounds[n + 1]
            // The free gap between the right edge of one label and the left edge of the next is
            // cut into 5 parts, and 4 lines are drawn at the inner cut points.
            val stepWidth = (pair2.first - pair1.second) / ticksMinCount

            for (n in 1 until ticksMinCount) {
                val lineX = pair1.second + stepWidth * n
                canvas.drawLine(lineX, ticksTop, lineX, ticksBottom, paint)
            }
        }
    }

    /**
     * 画滑动的圆点
     */
    private fun drawThumb(canvas: Canvas) {
        val cy = height / 2f
        val cr = dpToPxInt(25) / 2f
        paint.color = SkinCompatResources.getColor(R.color.md1)
        val firstPair = labelBounds.first()
        val lastPair = labelBounds.last()
        val firstWidth = firstPair.second - firstPair.first
        val lastWidth = lastPair.second - lastPair.first
        // The thumb's range runs from the centre of the first label to the centre of the last one.
        val startPosition = firstPair.first + firstWidth / 2f
        val endPosition = lastPair.first + lastWidth / 2f
        clampPosition(startPosition, endPosition)
        canvas.drawCircle(touchX, cy, cr, paint)

        // 画数字在滑动的圆心上。
        paint.apply {
            strokeWidth = dpToPxInt(1).toFloat()
            textSize = 6.spToPx().toFloat()
            textAlign = Paint.Align.LEFT
            color = SkinCompatResources.getColor(R.color.c1)
        }
        // The fraction of the range is scaled by the last value and rounded: with the defaults
        // 0..60, a range from 100 to 500 and touchX 300, 0.5 * 60 + 0.5 = 30.5 gives 30.
        progress =
            ((touchX - startPosition) / (endPosition - startPosition) * timeValues.last() + 0.5f).toInt().coerceIn(
                timeValues.first(), timeValues.last()
            )
        // The listener is called on every draw, including redraws that come from setProgress or
        // applySkin, not only from touches.
        timeChangeListener?.onTimeChange(progress)
        drawLabel(canvas, progress, touchX, false)
    }

    /** 限制滑动区域 */
    private fun clampPosition(startPosition: Float, endPosition: Float) {
        if (touchX < 0) {
            // With progress 15, a last value of 60 and a range from 100 to 500, touchX becomes 100
            // + 0.25 * 400 = 200.
            touchX = startPosition + 1f * progress / timeValues.last().toFloat() *
                    (endPosition - startPosition)
        }
        when {
            // Touches beyond the first or last label pin the thumb to that end.
            touchX < startPosition -> touchX = startPosition
            touchX > endPosition -> touchX = endPosition
        }
    }

    override fun applySkin() {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBackground(canvas)
        drawLabels(canvas)
        drawTicks(canvas)
        drawThumb(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.also {
            when (it.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE -> {
                    // Only the raw x is stored; clamping and the progress update happen in the
                    // redraw that follows.
                    touchX = it.x
                    invalidate()
                }
                else -> {
                }
            }
        } ?: kotlin.run {
            return super.onTouchEvent(null)
        }
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true
    }
}
