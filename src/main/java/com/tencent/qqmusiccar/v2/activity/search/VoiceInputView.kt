/*
 * Draws a microphone icon whose inner fill rises with the voice volume: an outer circle, a rounded
 * capsule outline, a filled level inside it, a half-oval cradle below and a short stand line.
 * setVol raises volumeLevel. Each onDraw draws with the current level, lowers it by 0.016 down to
 * a floor of 0.1, and schedules another draw 20 ms later. startAnimation and stopAnimation toggle
 * the animating flag, and stopAnimation also drops the level to its floor.
 */
package com.tencent.qqmusiccar.v2.activity.search

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R

/**
 * 语音输入音量动画控件
 */
class VoiceInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val startPoint = PointF()
    private val endPoint = PointF()
    private var bgRect = RectF()
    private val barRect = RectF()
    private var volRect = RectF()
    private var strokePaint: Paint = Paint()
    private var fillPaint: Paint = Paint()
    private var animating = false
    private var barWidth: Int = 0
    private var barHeight: Int = 0
    private var outerBarWidth: Int = 0
    private var outerBarHeight: Int = 0
    /**
     * Fraction of the capsule's inner height that is filled, kept between 0.1 and 1.0 by setVol
     * and the per-frame decay.
     */
    private var volumeLevel = 0f
    private var color = R.color.brand_highlight_color
    init {
        barWidth = context.resources.getDimensionPixelSize(R.dimen.dp_11)
        barHeight = context.resources.getDimensionPixelSize(R.dimen.dp_22)
        outerBarWidth = barWidth + context.resources.getDimensionPixelSize(R.dimen.dp_2) * 2
        outerBarHeight = barHeight + context.resources.getDimensionPixelSize(R.dimen.dp_2) * 2
        strokePaint.color = ContextCompat.getColor(context, color)
        strokePaint.strokeWidth = context.resources.getDimensionPixelSize(R.dimen.dp_2).toFloat()
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeCap = Paint.Cap.ROUND
        strokePaint.isAntiAlias = true

        fillPaint.color = ContextCompat.getColor(context, R.color.brand_highlight_color_57)
        fillPaint.style = Paint.Style.FILL
        fillPaint.strokeCap = Paint.Cap.ROUND
        fillPaint.isAntiAlias = true
    }

    fun startAnimation() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[807].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 17661).isSupported
        ) {
            return
        }
        // Prevents posting a second redraw when already started.
        if (animating) {
            return
        }
        animating = true
        postInvalidateDelayed(20)
    }

    fun stopAnimation() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[807].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 17662).isSupported
        ) {
            return
        }
        animating = false
        volumeLevel = 0.1f
    }

    public override fun onDraw(canvas: Canvas) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[807].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(canvas, this, 17660).isSupported
        ) {
            return
        }
        super.onDraw(canvas)

        // All shapes are laid out in the top-left square of side min(width, height), centred on
        // (wh/2, wh/2).
        val wh = Math.min(width, height).toFloat()

        // The capsule is barWidth wide and centred horizontally. Its bottom sits dp_10 below the
        // centre and its top barHeight above that.
        barRect.left = wh / 2 - barWidth / 2.toFloat()
        barRect.bottom = wh / 2 + context.resources.getDimensionPixelSize(R.dimen.dp_10)
        barRect.top = (barRect.bottom - barHeight).toFloat()
        barRect.right = wh / 2 + barWidth / 2.toFloat()

        val bgPadding = context.resources.getDimensionPixelSize(R.dimen.dp_4).toFloat()
        // bgRect widens the capsule by dp_4 on the left, right and bottom and moves its top down
        // by the same amount, so its oval is barHeight tall and sits dp_4 lower.
        bgRect.left = barRect.left - bgPadding
        bgRect.right = barRect.right + bgPadding
        bgRect.bottom = barRect.bottom + bgPadding
        bgRect.top = barRect.top + bgPadding

        val volPadding = context.resources.getDimensionPixelSize(R.dimen.dp_3).toFloat()
        volRect.left = barRect.left + volPadding
        volRect.right = barRect.right - volPadding
        volRect.bottom = barRect.bottom - volPadding
        // The fill grows up from the inset bottom: volumeLevel 0.5 covers the lower half of the
        // inner height, and the 0.1 floor covers a tenth.
        volRect.top = volRect.bottom - (volRect.bottom - (barRect.top + volPadding)) * volumeLevel

        // Reset every frame because the later shapes leave the paint at dp_2_5.
        strokePaint.strokeWidth = context.resources.getDimensionPixelSize(R.dimen.dp_2).toFloat()
        canvas.drawCircle(
            wh / 2, wh / 2,
            wh * 0.8f / 2,
            strokePaint
        )

        strokePaint.strokeWidth = context.resources.getDimensionPixelSize(R.dimen.dp_2_5).toFloat()
        canvas.drawRoundRect(barRect, barWidth / 2.toFloat(), barWidth / 2.toFloat(), strokePaint)
        canvas.drawRoundRect(
            volRect,
            (volRect.right - volRect.left) / 2,
            (volRect.right - volRect.left) / 2,
            fillPaint
        )
        // Sweeping clockwise from 0° to 180° draws the lower half of the oval, a cradle under the
        // capsule.
        canvas.drawArc(bgRect, 0f, 180f, false, strokePaint)

        startPoint.x = (bgRect.left + bgRect.right) / 2
        startPoint.y = bgRect.bottom
        endPoint.x = (bgRect.left + bgRect.right) / 2
        // The stand runs straight down dp_6 from the cradle's bottom at its centre.
        endPoint.y = bgRect.bottom + context.resources.getDimensionPixelSize(R.dimen.dp_6)
        canvas.drawLine(
            startPoint.x,
            startPoint.y,
            endPoint.x,
            endPoint.y,
            strokePaint
        )

        // Falling from 1.0 to the 0.1 floor takes about 0.9 / 0.016 ≈ 57 frames, roughly 1.1 s at
        // 20 ms each.
        volumeLevel -= 0.016f
        volumeLevel = volumeLevel.coerceAtLeast(0.1f)
        MLog.i("voiceSearch", "curSpeed $volumeLevel volRect $volRect")

        // Keeps redrawing every 20 ms; the animating flag does not gate this.
        postInvalidateDelayed(20)
    }

    private var targetVolume = 0f

    /**
     * 音量动画音量
     *
     * @param vol 音量
     */
    fun setVol(vol: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[807].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(vol, this, 17664).isSupported
        ) {
            return
        }
        // vol is clamped to 1..10 and scaled to 0.1..1.0, so vol 0 gives 0.1 and vol 15 gives 1.0.
        targetVolume = (vol.coerceIn(1, 10) / 10.0).toFloat()
        MLog.i("", " speed :$targetVolume")
        // Only a louder reading raises the level at once; quieter ones are left to the per-frame
        // decay.
        if (targetVolume > volumeLevel) {
            volumeLevel = targetVolume
        }
    }

    fun setAmplitude() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[807].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 17663).isSupported
        ) {
            return
        }
    }

}
