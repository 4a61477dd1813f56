/*
 * Draws a countdown dial: the remaining time as centered text, plus a vertical tick and an arc
 * that both end at the top of a circle. setTime turns time into a sweep angle and invalidates;
 * onDraw then paints a sharp white tick and arc, then a blurred translucent copy shifted 2dp left.
 * drawTime stores textOffset, which the tick drawn after it reads. Every method first asks
 * SwordSwitches and SwordProxy whether to hand the call off, returning early if so.
 */
package com.tencent.qqmusiccar.v3.heal.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.spToPx
import com.tencent.qqmusiccar.v3.heal.formatDuration

class HealCountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var centerY: Float = 0f
    private var centerX: Float = 0f
    /**
     * Half of ascent plus descent, set by drawTime; with ascent -12 and descent 4 it is -4,
     * putting the baseline 4px below centerY.
     */
    private var textOffset: Float = 0f
    /**
     * Derived only in setTime, from time and the totalTime current at that call.
     */
    private var sweepAngle: Float = 0f
    private val paint = Paint().apply {
        textAlign = Paint.Align.CENTER
        color = Color.WHITE
        textSize = 13.spToPx().toFloat()
    }
    internal var textSize = 13.spToPx().toFloat()
    /**
     * Arc radius as a fraction of half the view height; height 200 gives radius 58.
     */
    private var radiusRatio = 0.58f
    private var totalTime = 100L
    private var time = 10L

    private fun timeToAngle(time: Long): Float {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[645].toInt() and 1) > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(time, this, 27561)
            if (proxyOneArg.isSupported) return proxyOneArg.result as Float
        }
        // Maps the fraction of the total onto a full turn: time 25 of total 100 gives 90 degrees.
        return time / totalTime.toFloat() * 360f
    }

    private fun drawArc(
        canvas: Canvas,
        centerX: Float,
        centerY: Float, //圆心 Y
        radius: Float,
        sweepAngle: Float,  //扫过角度
        color: Int = Color.WHITE, //颜色
        strokeWidth: Float = 1.dpToPxInt().toFloat(), //描边宽度
        blur: Float = 5f//模糊半径
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[644].toInt() shr 4 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf<Any>(
                    canvas,
                    centerX,
                    centerY,
                    radius,
                    sweepAngle,
                    color,
                    strokeWidth,
                    blur
                ), this, 27557
            ).isSupported
        ) {
            return
        }
        // A copy, so the stroke, color and blur set here never leak into the shared paint; with
        // blur 0 it keeps paint's mask filter, which onDraw clears first.
        val mArcPaint = Paint(paint)
        mArcPaint.style = Paint.Style.STROKE
        mArcPaint.strokeWidth = strokeWidth
        mArcPaint.color = color
        if (blur > 0) mArcPaint.maskFilter = BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL)
        // Canvas angles run clockwise from 3 o'clock, so a start of 270 minus the sweep makes
        // every arc end at 12 o'clock; a 90-degree sweep runs from 9 o'clock to the top.
        canvas.drawArc(
            RectF(
                centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius,
            ),
            360 - sweepAngle - 90,
            sweepAngle,
            false,
            mArcPaint
        )
    }

    private fun drawTime(canvas: Canvas, time: Long) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[644].toInt() shr 3 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf<Any>(
                    canvas,
                    time
                ), this, 27556
            ).isSupported
        ) {
            return
        }
        paint.textSize = textSize
        val fontMetrics = paint.fontMetrics
        // Kept in a field because onDraw's ticks start relative to it, so drawTime must run before
        // them.
        textOffset = (fontMetrics.ascent + fontMetrics.descent) / 2
        val baseline = centerY - textOffset
        canvas.drawText(formatDuration(time), width / 2f, baseline, paint);
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[644].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(
                canvas,
                this,
                27555
            ).isSupported
        ) {
            return
        }
        super.onDraw(canvas)
        // Also keeps a sweep computed against a zero total from being drawn.
        if (totalTime == 0L) return // 总时长为0时不绘制
        val radius = height / 2f * radiusRatio
        // Removes the blur left on the shared paint by the previous frame's second layer, so text
        // and the sharp layer render crisp.
        paint.maskFilter = null
        paint.color = Color.parseColor("#FFFFFF")
        drawTime(canvas, time)

        // 用清晰和模糊两层线条与圆弧合成晕开效果

        //白色实线
        paint.strokeWidth = 1.dpToPxInt().toFloat()
        // Starts 10dp above centerY plus textOffset and ends at the circle top, where the arc
        // ends.
        canvas.drawLine(
            centerX,
            centerY + textOffset - 10.dpToPxInt(),
            centerX,
            centerY - (height / 2 * radiusRatio),
            paint
        )
        drawArc(canvas, centerX, centerY, radius, sweepAngle, Color.parseColor("#FFFFFF"), blur = 0f)

        //模糊线条
        paint.maskFilter = BlurMaskFilter(5f, BlurMaskFilter.Blur.NORMAL)
        paint.strokeWidth = 1.dpToPxInt().toFloat()
        paint.color = Color.parseColor("#4DFFFFFF")
        canvas.drawLine(
            centerX - 2.dpToPxInt(),
            centerY + textOffset - 10.dpToPxInt(),
            centerX - 2.dpToPxInt(),
            centerY - height / 2 * radiusRatio,
            paint
        )
        drawArc(
            canvas,
            centerX - 2.dpToPxInt(),
            centerY,
            radius,
            sweepAngle,
            Color.parseColor("#4DFFFFFF"),
            blur = 5f
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[644].toInt() shr 1 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf<Any>(
                    w,
                    h,
                    oldw,
                    oldh
                ), this, 27554
            ).isSupported
        ) {
            return
        }
        super.onSizeChanged(w, h, oldw, oldh)
        // Until the first size change both stay 0.
        centerY = height / 2f
        centerX = width / 2f
    }


    fun setTime(time: Long) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[644].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(
                time,
                this,
                27560
            ).isSupported
        ) {
            return
        }
        this.time = time
        sweepAngle = timeToAngle(time)
        invalidate()
    }

    fun setTotalTime(totalTime: Long) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[644].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(
                totalTime,
                this,
                27558
            ).isSupported
        ) {
            return
        }
        // Only invalidates; sweepAngle keeps the value from the old total until setTime runs
        // again.
        this.totalTime = totalTime
        invalidate()
    }

    fun setTextSize(textSize: Float) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[644].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(
                textSize,
                this,
                27559
            ).isSupported
        ) {
            return
        }
        // Reaches the paint in drawTime on the next draw, not here.
        this.textSize = textSize
        invalidate()
    }
}
