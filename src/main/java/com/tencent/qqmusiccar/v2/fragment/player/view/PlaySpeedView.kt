/*
 * Draws a horizontal speed slider: a pill-shaped track, evenly spaced speed labels from minSpeed
 * to maxSpeed, small ticks between the labels, and a round thumb that shows the current speed.
 * Touches only move thumbX and request a redraw. onDraw then clamps the thumb, turns its position
 * back into a speed, rounds that speed to one decimal and notifies the listener when it changes.
 * The label edges measured in drawLabels are reused by the tick and thumb steps, so drawing order
 * matters, and one shared Paint is reconfigured before each step.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.PlaySpeedType
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.spToPx
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import kotlin.math.roundToInt

class PlaySpeedView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet),
    SkinCompatSupportable {
    private var speedChangeListener: OnPlaySpeedChangeListener? = null // 倍速变化回调
    private val paint = Paint().apply { // 绘制用画笔
        isAntiAlias = true
        strokeWidth = 1.dpToPxInt() / 4f
    }
    private val horizontalMargin = 22.dpToPxInt() // 两边预留的点空间
    /**
     * drawLabels refills this on each draw with the (left, right) pixel x of each label; the tick
     * positions and the thumb's limits come from it.
     */
    private val textBounds = arrayListOf<Pair<Float, Float>>() // 各倍速文字的左右边界
    /**
     * A negative value means the thumb has not been placed yet, and clampThumb then derives it
     * from curProgress.
     */
    private var thumbX = -1f // 拖动所在位置
    /**
     * Starts at the SDK's long-audio playback speed.
     */
    internal var curProgress: Float = OpenApiSDK.getPlayerApi().getPlaySpeed(PlaySpeedType.LONG_AUDIO) // 当前播放倍速
    private var minSpeed = 0.5f // 最小倍速
    private var maxSpeed = 2f // 最大倍速
    private var stepSize = 0.5f // 每1个相邻倍速的间隔
    private var segmentCount = 4 // 相邻2个倍速间有多少刻度
    private var thumbColor = SkinCompatResources.getColor(R.color.md1) // 拖动条颜色
    private var bgColor = SkinCompatResources.getColor(R.color.md4) // 背景颜色
    internal var needXInText = true // 文字是否带 X 后缀
    private var needShowFloat = true // 显示倍速小数点（如1.5）

    /**
     * Example with range 0.5 to 2, curProgress 1.25, start 40 and end 340: (1.25 - 0.5) / 1.5 =
     * 0.5, so thumbX = 190. That result, or a touch position, is then held within [start, end].
     */
    private fun clampThumb(start: Float, end: Float) {
        if (thumbX < 0) {
            thumbX = start + ((curProgress - minSpeed) / (maxSpeed - minSpeed)) * (end - start)
        }
        if (thumbX < start) {
            thumbX = start
        } else if (thumbX > end) {
            thumbX = end
        }
    }

    private fun drawTicks(canvas: Canvas) {
        if (textBounds.size < 2) return
        val centerY = measuredHeight / 2f
        val tickHeight = 1.dpToPxInt().toFloat()
        val tHalf = 1.dpToPxInt() / 4
        val startY = centerY - tickHeight - tHalf
        val endY = centerY + tickHeight + tHalf
        paint.color = SkinCompatResources.getColor(R.color.c4)
        paint.strokeWidth = 1.dpToPxInt() / 4f
        // For each pair of labels, the gap from the left label's right edge to the right label's
        // left edge is split into segmentCount + 1 parts, with a tick at each inner boundary; a 50
        // px gap with 4 segments gives ticks 10, 20, 30 and 40 px in.
        for (i in 0 until textBounds.size - 1) {
            val start = textBounds[i]
            val end = textBounds[i + 1]
            val width = end.first - start.second
            val subTickCount = segmentCount + 1
            val subTickInterval = width / subTickCount
            for (j in 1..segmentCount) {
                var subTickX = start.second + subTickInterval * j
                if (needShowFloat) {
                    subTickX = subTickX.roundToInt().toFloat()
                }
                canvas.drawLine(subTickX, startY, subTickX, endY, paint)
            }
        }
    }

    private fun drawTrack(canvas: Canvas) {
        val centerY = measuredHeight / 2f
        paint.color = bgColor
        canvas.drawRoundRect(
            0f,
            0f,
            measuredWidth.toFloat(),
            measuredHeight.toFloat(),
            centerY,
            centerY,
            paint
        )
    }

    private fun drawLabels(canvas: Canvas) {
        val labels = mutableListOf<String>()
        // With 0.5, 2 and step 0.5 this loop yields four labels: 0.5, 1.0, 1.5 and 2.0.
        var rate = minSpeed
        while (rate <= maxSpeed) {
            labels.add(formatSpeed(rate))
            rate += stepSize
        }

        // 两边各空出 horizontalMargin，用于显示文字
        val width = (measuredWidth - horizontalMargin * 2f) / (labels.size - 1)

        paint.strokeWidth = 1.dpToPxInt().toFloat()
        paint.textSize = 6.spToPx().toFloat()
        paint.textAlign = Paint.Align.LEFT
        paint.color = SkinCompatResources.getColor(R.color.c1)
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)

        textBounds.clear()
        labels.forEachIndexed { index, label ->
            drawLabel(canvas, label, horizontalMargin + index * width)
        }
    }

    private fun drawLabel(
        canvas: Canvas,
        label: String,
        centerX: Float,
        needRecord: Boolean = true
    ) {
        val bounds = Rect()
        paint.getTextBounds(label, 0, label.length, bounds)
        val fm = paint.fontMetricsInt
        // Shifts the baseline so that the span from the font's top to its bottom is centred in the
        // view's height.
        val baseline =
            ((measuredHeight - fm.bottom) + fm.top) / 2f - fm.top
        // With left alignment, starting half the text width to the left of centerX centres the
        // text on it.
        val startX = centerX - bounds.width() / 2f
        canvas.drawText(label, startX, baseline, paint)
        // The thumb's own label passes false, so it adds no entry to textBounds.
        if (needRecord) {
            textBounds.add(Pair(startX, centerX + bounds.width() / 2f))
        }
    }

    private fun drawThumb(canvas: Canvas) {
        val centerY = height / 2f
        val thumbWidth = 25.dpToPxInt() / 2f
        paint.color = thumbColor
        // The thumb travels between the centres of the first and last labels.
        val start = textBounds.first().first + (textBounds.first().second - textBounds.first().first) / 2f
        val end = textBounds.last().first + (textBounds.last().second - textBounds.last().first) / 2f
        clampThumb(start, end)

        canvas.drawCircle(
            thumbX,
            centerY,
            thumbWidth,
            paint
        )

        // 设置拖动块上文字的画笔
        paint.strokeWidth = 1.dpToPxInt().toFloat()
        paint.textSize = 6.spToPx().toFloat()
        paint.textAlign = Paint.Align.LEFT
        paint.color = SkinCompatResources.getColor(R.color.c1)
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        // Maps the thumb back to a speed; 0.4 of the way along 0.5 to 2 gives 0.5 + 0.4 * 1.5 =
        // 1.1. Without floats the result snaps to a whole number, so 1.4 becomes 1.
        var progress = minSpeed + (thumbX - start) / (end - start) * (maxSpeed - minSpeed)
        if (!needShowFloat) {
            progress = progress.roundToInt().toFloat()
        }
        val value = roundSpeed(progress)
        // The listener is called from onDraw, and only when the one-decimal value differs from the
        // stored speed.
        if (curProgress != value) {
            curProgress = value
            speedChangeListener?.onPlaySpeedChange(curProgress)
        }
        drawLabel(
            canvas,
            formatSpeed(curProgress),
            thumbX,
            false
        )
    }

    fun getNeedShowFloat(): Boolean {
        return needShowFloat
    }

    fun getNeedXInText(): Boolean {
        return needXInText
    }

    private fun formatSpeed(speed: Float): String {
        // Without floats the value is truncated, so 1.5 shows as 1; with the suffix on, 1.5 shows
        // as 1.5X.
        var value = if (!needShowFloat) {
            speed.toInt().toString()
        } else {
            speed.toString()
        }
        return value + if (needXInText) "X" else ""
    }

    private fun roundSpeed(speed: Float): Float {
        // Rounds to one decimal by way of text; if that text does not parse as a Float, the
        // unrounded speed is returned.
        val value = "%.1f".format(speed)
        return value.toFloatOrNull() ?: speed
    }

    override fun applySkin() {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Labels must be drawn before the ticks and the thumb, because both read the textBounds
        // that drawLabels records.
        drawTrack(canvas)
        drawLabels(canvas)
        drawTicks(canvas)
        drawThumb(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_MOVE -> {
                    // The raw touch x is stored as is; drawThumb clamps it to the label range on
                    // the next draw.
                    thumbX = event.x
                    invalidate()
                }
            }
        } else {
            return super.onTouchEvent(event)
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }

    fun setCurProgress(progress: Float) {
        curProgress = progress
        invalidate()
    }

    /**
     * 为 false 时展示为整数，比如 1.25 展示为 1
     */
    fun setNeedShowFloat(needShow: Boolean) {
        needShowFloat = needShow
    }

    /**
     * 文字是否带 X 后缀
     */
    fun setNeedXInText(needX: Boolean) {
        needXInText = needX
    }

    fun setOnPlaySpeedChangeListener(onPlaySpeedChangeListener: OnPlaySpeedChangeListener) {
        speedChangeListener = onPlaySpeedChangeListener
    }

    /**
     * 设定范围，并设定倍速间隔和刻度间隔
     * 比如起始是0.5倍，结束2倍，间隔0.5倍（0.5X 1X 1.5X 2X），每1个间隔之间刻度4个
     */
    fun setRange(start: Float, end: Float, step: Float, segment: Int) {
        // invalidate makes the new range apply at once; the labels and textBounds are rebuilt from
        // it on that draw.
        minSpeed = start
        maxSpeed = end
        stepSize = step
        segmentCount = segment
        invalidate()
    }

    /**
     * 控件背景颜色
     */
    fun setSpeedViewBgPaintColor(color: Int) {
        bgColor = color
    }

    /**
     * 移动球颜色
     */
    fun setThumbPaintColor(color: Int) {
        thumbColor = color
    }
}
