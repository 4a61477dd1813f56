/*
 * Draws a rounded track, a small dot per slot and a larger shadowed ball on the selected slot.
 * Slot positions come from slotY, which both onDraw and onTouchEvent use, so the drawn ball and
 * the touch hit test always agree. setOptions and setSelectedIndex keep selectedIndex within the
 * option range. Touches fall through to the default handling while there are no options or the
 * view is disabled.
 */
package com.tencent.qqmusiccar.v3.heal.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.tencent.qqmusiccar.v2.ext.dpToPxInt

/**
 * Vertical capsule selector with one slot per option (three for the spatial-audio tunings): the
 * first option sits at the top, the last at the bottom. A tap or drag moves the ball to the
 * nearest slot; the listener hears the index only when the user changes it, not on
 * [setSelectedIndex].
 */
class HealThreeVerticalProgressView<T> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var options: List<T> = emptyList()
    private var selectedIndex = 0
    private var selectionListener: ((Int) -> Unit)? = null

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#0FCCD7FF")
    }
    private val slotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#66FFFFFF")
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
        setShadowLayer(4.dpToPxInt().toFloat(), 0f, 2.dpToPxInt().toFloat(), Color.argb(100, 0, 0, 0))
    }

    fun setOptions(options: List<T>) {
        this.options = options
        // Keeps the current choice when it still fits. With no options it falls back to 0, because
        // maxOf stops the upper bound from becoming -1. Example: index 2 with two new options
        // becomes 1.
        selectedIndex = selectedIndex.coerceIn(0, maxOf(0, options.size - 1))
        invalidate()
    }

    fun setSelectedIndex(index: Int) {
        if (options.isEmpty()) return
        selectedIndex = index.coerceIn(0, options.size - 1)
        invalidate()
    }

    fun setOnSelectionChangedListener(listener: (Int) -> Unit) {
        selectionListener = listener
    }

    /**
     * At least one slot, so an empty option list still draws one dot and slotY never divides by
     * zero.
     */
    private fun slotCount(): Int = maxOf(1, options.size)

    private fun radius(): Float = width / 2f

    /** Centre y of slot [index]; slots are spread evenly between the capsule's end caps. */
    private fun slotY(index: Int): Float {
        val r = radius()
        val count = slotCount()
        if (count == 1) return height / 2f
        // Example: width 60 and height 300 with three slots give r = 30, so the slots sit at y 30,
        // 150 and 270. These are the centres of the two end caps and the middle.
        return r + (height - 2 * r) * index / (count - 1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize(60.dpToPxInt(), widthMeasureSpec),
            resolveSize(300.dpToPxInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val r = radius()
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), r, r, trackPaint)
        val cx = width / 2f
        for (i in 0 until slotCount()) {
            canvas.drawCircle(cx, slotY(i), r * 0.25f, slotPaint)
        }
        if (options.isNotEmpty()) {
            // With no options only the track and its single dot are drawn, with no ball.
            canvas.drawCircle(cx, slotY(selectedIndex), r * 0.8f, thumbPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (options.isEmpty() || !isEnabled) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Keeps a scrolling parent from taking over the drag while the finger is on the
                // bar. This is released again on up or cancel.
                parent?.requestDisallowInterceptTouchEvent(true)
                // Picks the slot whose centre is closest to the finger's y. On a tie the lower
                // index wins, because minByOrNull keeps the first minimum it finds.
                val nearest = (0 until slotCount()).minByOrNull { kotlin.math.abs(slotY(it) - event.y) } ?: 0
                if (nearest != selectedIndex) {
                    selectedIndex = nearest
                    invalidate()
                    // The listener hears only real changes, so dragging within the same slot
                    // reports nothing.
                    selectionListener?.invoke(nearest)
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                // Only a real lift counts as a click, so a cancelled gesture runs no click
                // handlers.
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()
}
