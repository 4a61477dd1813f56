/*
 * Draws a horizontal pill-shaped slider and turns horizontal drags into a progress value between 0
 * and 1. onSizeChanged stores the view size as the track size and sets the corner radius to half
 * the height. updateFillWidth then maps progress to a fill width and redraws, and onDraw paints
 * the solid track first and the gradient fill over it. Dragging runs the other way: onTouchEvent
 * clamps the finger x, and moveFillTo turns that width back into progress and reports it to
 * progressChangeListener, while setProgress only redraws. Most methods first test a bit in
 * SwordSwitches.switches3; when it is set and SwordProxy marks the call supported, they return at
 * once or return the proxy result instead of running their own body.
 */
package com.tencent.qqmusiccar.v3.fragment.personalpreferences.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.view.MotionEvent
import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.lordaren.qqmusiccar.base.graphics.ColorUtils
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlin.math.abs
import kotlin.ranges.coerceIn

class ColorSeekProgressView(context: Context) : View(context) {

    private val tag = "ColorSeekView"

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var startColor = SkinCompatResources.getColor(R.color.md4)
    /**
     * Track size in pixels, copied from the view size in onSizeChanged; both stay 0 until the
     * first size change.
     */
    private var trackWidth = 0f
    private var trackHeight = 0f
    /**
     * Replaced with half the view height in onSizeChanged, so this starting value only matters
     * before then.
     */
    private var cornerRadius = 15.dpToPxInt().toFloat()
    private var downX = 0f
    private var downY = 0f
    /**
     * Set the first time a move is more horizontal than vertical, then stays set until the next
     * ACTION_DOWN.
     */
    private var dragging = false
    /**
     * Starts at the middle; drags keep it within 0 to 1 because touch x is clamped first, but
     * setProgress stores any value given.
     */
    private var progress = 0.5F

    private var fillStartColor = ColorUtils.setAlpha(SkinCompatResources.getColor(R.color.b1), 51) // 0.2 透明度
    private var fillEndColor = ColorUtils.setAlpha(SkinCompatResources.getColor(R.color.b1), 255)
    /**
     * Right edge of the fill in pixels; at progress 0 it equals trackHeight, so the empty fill is
     * still a circle as wide as the track is tall.
     */
    private var fillWidth = 0f

    /** 按下时回调 true，抬起或取消时回调 false */
    private var clickCallback: ((Boolean) -> Unit)? = null

    private fun drawTrack(canvas: Canvas) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[312].toInt() shr 3) and 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 24900).isSupported) { return }
        // Both gradient stops use startColor, so the track comes out as one solid colour over the
        // padded area.
        trackPaint.shader = LinearGradient(
            0f,
            paddingTop.toFloat(),
            0f,
            (height - paddingBottom).toFloat(),
            startColor,
            startColor,
            Shader.TileMode.CLAMP
        )
        canvas.drawRoundRect(
            RectF(
                paddingLeft.toFloat(),
                paddingTop.toFloat(),
                (width - paddingRight).toFloat(),
                (height - paddingBottom).toFloat()
            ),
            cornerRadius,
            cornerRadius,
            trackPaint
        )
    }

    private fun drawFill(canvas: Canvas) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[312].toInt() shr 4) and 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 24901).isSupported) { return }
        // The gradient spans the whole track width, not the fill width, so a short fill shows only
        // the faint start and full opacity appears only near the right end.
        fillPaint.shader = LinearGradient(
            0f,
            0f,
            trackWidth,
            0f,
            fillStartColor,
            fillEndColor,
            Shader.TileMode.CLAMP
        )
        // The fill starts at the view origin and ignores padding, unlike the track.
        canvas.drawRoundRect(
            RectF(
                0f, 0f, fillWidth, trackHeight
            ),
            cornerRadius,
            cornerRadius,
            fillPaint
        )
    }

    private fun updateFillWidth() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[312].toInt() shr 2) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 24899).isSupported) { return }
        // Keeps the first trackHeight pixels always filled; for a 300 by 40 px view at progress
        // 0.5 this gives 40 + 260 * 0.5 = 170.
        fillWidth = trackHeight + (trackWidth - trackHeight) * progress

        invalidate()
    }

    /**
     * 将填充条右端移动到 x 处，并据此更新进度、通知进度监听。
     *
     * @param x 填充条新的右端坐标
     */
    private fun moveFillTo(x: Float) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[313].toInt() and 1) > 0 && SwordProxy.proxyOneArg(x, this, 24905).isSupported) { return }
        fillWidth = x
        if (trackWidth > 0f) {
            // Inverse of updateFillWidth: on a 300 by 40 px track, x = 170 gives (170 - 40) / 260
            // = 0.5. The trackWidth check skips this while the size is still 0.
            progress = (fillWidth - trackHeight) / (trackWidth - trackHeight)
            progressChangeListener?.invoke(progress)
        }
        invalidate()
    }

    override fun onAttachedToWindow() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[312].toInt() shr 1) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 24898).isSupported) { return }
        super.onAttachedToWindow()
        // If the view has no size yet, both sizes are 0 and this gives a zero-width fill until
        // onSizeChanged recomputes it.
        updateFillWidth()
    }

    override fun onDraw(canvas: Canvas) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[312].toInt() shr 5) and 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 24902).isSupported) { return }
        super.onDraw(canvas)
        // The track is drawn before the fill so the fill lies on top.
        drawTrack(canvas)
        drawFill(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[312].toInt() and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf<Any>(w, h, oldw, oldh),
                this,
                24897
            ).isSupported
        ) { return }
        super.onSizeChanged(w, h, oldw, oldh)
        cornerRadius = h / 2f
        trackWidth = w.toFloat()
        trackHeight = h.toFloat()
        updateFillWidth()
    }

    /**
     * Called on every drag step through moveFillTo; setProgress never calls it.
     */
    private var progressChangeListener: ((Float) -> Unit)? = null

    var onProgressChangeListener: ((Float) -> Unit)?
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[311].toInt() shr 4) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 24893)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as ((Float) -> Unit)?
                }
            }
            return progressChangeListener
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[311].toInt() shr 5) and 1) > 0 && SwordProxy.proxyOneArg(value, this, 24894).isSupported) { return }
            progressChangeListener = value
        }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[312].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(event, this, 24903)
            if (result.isSupported) { return result.result as Boolean }
        }
        // Every event returns true, so the whole gesture keeps coming here even when it never
        // becomes a drag.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                dragging = false
                clickCallback?.invoke(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY
                if (!dragging) {
                    dragging = abs(dx) > abs(dy)
                }

                if (dragging) {
                    // Once the drag is horizontal, the parent is told not to intercept, so it
                    // cannot take over the rest of the gesture.
                    parent.requestDisallowInterceptTouchEvent(true)
                    // trackHeight and trackWidth are the fill widths for progress 0 and 1, so
                    // clamping x to them keeps progress within 0 to 1.
                    val value: Float = event.x.coerceIn(trackHeight, trackWidth)
                    moveFillTo(value)
                }
            }
            else -> {
                // Any action other than down or move, such as up or cancel, ends the press and
                // lets the parent intercept again.
                clickCallback?.invoke(false)
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }

    fun setProgress(progress: Float) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[312].toInt() shr 7) and 1) > 0 && SwordProxy.proxyOneArg(progress, this, 24904).isSupported) { return }
        // Stored without clamping and without notifying the listener; only the fill is recomputed
        // and redrawn.
        this.progress = progress
        updateFillWidth()
    }

    fun setClickCallback(callback: ((Boolean) -> Unit)?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[311].toInt() shr 7) and 1) > 0 && SwordProxy.proxyOneArg(callback, this, 24896).isSupported) { return }
        this.clickCallback = callback
    }

    /**
     * Track height in pixels from the last onSizeChanged, or 0 before that; getW below does the
     * same for width.
     */
    fun getH(): Float {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[311].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 24892)
            if (result.isSupported) { return result.result as Float }
        }
        return trackHeight
    }

    fun getW(): Float {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[311].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 24891)
            if (result.isSupported) { return result.result as Float }
        }
        return trackWidth
    }
}
