/*
 * Draws a thin vertical scrollbar with a fixed-length thumb and lets the user drag it. onLayout
 * derives the track geometry from the measured size. Touches move the thumb, clamped between minY
 * and trackEnd, and report a 0 to 1 progress plus the touch action to the listener. setProgress
 * moves the thumb from outside but is ignored while a drag is in progress, so external updates do
 * not fight the finger.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.graphics.toColorInt
import com.tencent.qqmusiccar.v2.ext.dpToPxInt

class CustomPlayerListScrollView(
    context: Context?,
    attrs: AttributeSet?
) : View(context, attrs) {

    private val trackColor = "#0F000000".toColorInt()
    private val thumbColor = "#33000000".toColorInt()
    private val thumbLength = 30.dpToPxInt().toFloat()

    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL_AND_STROKE
        color = "#33000000".toColorInt()
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 1.dpToPxInt().toFloat()
    }

    /**
     * The thumb's topmost position, half the stroke width, keeps the round cap drawn above that
     * point inside the view.
     */
    private val minY = paint.strokeWidth / 2f

    private var isDragging = false
    private var progressChangeListener: ((Float, Int) -> Unit)? = null
    private var centerX = 0f
    private var trackEnd = 0f
    private var trackLength = 0f
    private var thumbY = minY

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        centerX = measuredWidth / 2f
        // Example: height 200px, thumb 30px, stroke 1px gives minY 0.5, trackEnd 169.5 and
        // trackLength 169. The thumb top then moves from 0.5 to 169.5, and its bottom reaches
        // 199.5.
        trackEnd = measuredHeight - thumbLength - minY
        trackLength = trackEnd - minY
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.run {
            when (actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                    // Down and move set dragging and up clears it; setProgress is skipped while
                    // this flag is set.
                    isDragging = actionMasked != MotionEvent.ACTION_UP
                    // The touch y becomes the thumb's top edge, not its centre.
                    clampThumbY(y)
                    notifyProgressChanged(actionMasked)
                    invalidate()
                }
                MotionEvent.ACTION_CANCEL -> isDragging = false
            }
        } ?: return super.onTouchEvent(event)
        // All events are consumed so the view receives the full gesture, including cancel and
        // other actions.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制轨道和滑块
        paint.color = trackColor
        canvas.drawLine(centerX, minY, centerX, trackEnd + thumbLength, paint)
        paint.color = thumbColor
        canvas.drawLine(centerX, thumbY, centerX, thumbY + thumbLength, paint)
    }

    /**
     * 设置滑动进度
     */
    fun setProgress(progress: Float) {
        if (isDragging) return
        // Scales a 0 to 1 progress onto the track length. Values outside the track are clamped.
        clampThumbY(progress * trackLength)
        invalidate()
    }

    /**
     * 设置滑动进度变化监听器
     */
    fun setProgressChangeListener(callback: (Float, Int) -> Unit) {
        progressChangeListener = callback
    }

    /**
     * 进度变化后回调数据，供外部使用
     */
    private fun notifyProgressChanged(action: Int) {
        // Example from the layout above: thumbY 85 reports (85 - 0.5) / 169, about 0.5, along with
        // the touch action.
        progressChangeListener?.invoke((thumbY - minY) / trackLength, action)
    }

    /**
     * 边界控制
     */
    private fun clampThumbY(y: Float) {
        thumbY = if (y < minY) minY else if (y > trackEnd) trackEnd else y
    }
}
