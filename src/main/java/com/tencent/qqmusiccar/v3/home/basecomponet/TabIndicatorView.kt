/*
 * Its state lives in four fields set through setTotalSize, setColor and selectIndex. Each setter
 * invalidates the view, and onDraw repaints every segment from scratch inside the padding. Both
 * colours start at 0, which is fully transparent, until setColor is called. Nothing is drawn for
 * zero tabs or an empty content area.
 */
package com.tencent.qqmusiccar.v3.home.basecomponet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Indicator row under the area tabs: the width is split into one equal segment per tab; the
 * segment of the selected tab is drawn in the selected colour, the others in the normal colour.
 */
class TabIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val segmentRect = RectF()

    private var totalSize = 0
    private var selectedIndex = 0
    private var selectedColor = 0
    private var normalColor = 0

    fun setTotalSize(size: Int) {
        totalSize = size.coerceAtLeast(0)
        // Shrinking the tab count to the selected index or below resets the selection to the first
        // tab.
        if (selectedIndex >= totalSize) {
            selectedIndex = 0
        }
        invalidate()
    }

    fun setColor(selectedColor: Int, normalColor: Int) {
        this.selectedColor = selectedColor
        this.normalColor = normalColor
        invalidate()
    }

    fun selectIndex(index: Int) {
        // Out-of-range or unchanged indices are ignored and cause no redraw. With zero tabs, every
        // call is ignored.
        if (index < 0 || index >= totalSize || index == selectedIndex) {
            return
        }
        selectedIndex = index
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (totalSize <= 0) {
            return
        }
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val contentWidth = (width - paddingLeft - paddingRight).toFloat()
        val bottom = (height - paddingBottom).toFloat()
        if (contentWidth <= 0f || bottom <= top) {
            return
        }
        // Example: 300 px of content and 3 tabs give 100 px segments spanning 0–100, 100–200 and
        // 200–300 from the left padding. Each uses half the height as its corner radius, so its
        // ends are semicircles.
        val segmentWidth = contentWidth / totalSize
        val radius = (bottom - top) / 2f
        for (i in 0 until totalSize) {
            paint.color = if (i == selectedIndex) selectedColor else normalColor
            segmentRect.set(left + i * segmentWidth, top, left + (i + 1) * segmentWidth, bottom)
            canvas.drawRoundRect(segmentRect, radius, radius, paint)
        }
    }
}
