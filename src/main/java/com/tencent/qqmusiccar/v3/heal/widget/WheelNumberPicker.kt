/*
 * Draws a wrapping vertical wheel of the values 5..120 in steps of 5, follows vertical drags, and
 * on release commits whichever value is drawn nearest the vertical centre. onSizeChanged must run
 * first to set the geometry. On each draw, drawItem scales every number's size and alpha by its
 * distance from centerY, and drawWheel keeps the closest one in pendingValue. Touch release copies
 * pendingValue into currentValue, recentres the wheel and invokes the select callback.
 */
package com.tencent.qqmusiccar.v3.heal.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.tencent.qqmusiccar.v2.ext.spToPx
import kotlin.jvm.JvmOverloads

/**
 * Description: 自定义滚轮选择控件
 **/
class WheelNumberPicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The y position of the offset-0 item, that is currentValue. At rest it equals centerY; during
     * a drag it is centerY plus the drag distance.
     */
    private var scrollOffset = 0f
    private var touchStartY = 0f
    private var centerY = 0f
    private var topBound = 0f
    private var bottomBound = 0f
    private var itemSpacing = 0f
    private var baseTextSize = 10.spToPx()
    /**
     * The extra text size added at full centring, so a number grows from 10sp at the edge to 18sp
     * at the centre.
     */
    private var textSizeDelta = 18.spToPx() - 10.spToPx()
    private val unitTextSize = 12.spToPx()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        color = Color.WHITE
        textSize = baseTextSize
    }

    /**
     * With these bounds there are (120 - 5) / 5 + 1 = 24 entries, and snapValue wraps around them.
     */
    private var minValue = 5
    private var maxValue = 120
    private var step = 5
    var value: Int
        get() = pendingValue
        set(value) {
            pendingValue = value
        }

    /**
     * The value nearest the centre in the last frame drawn. It is reset to currentValue on
     * ACTION_DOWN.
     */
    private var pendingValue: Int = 0
    /**
     * 获取当前滚轮选中的值
     *
     * @return 当前滚轮选中的值
     */
    var currentValue: Int = minValue
        /**
         * Changed only by setDefaultValue and by touch release.
         */
        private set
    /**
     * 设置滚轮的默认值
     *
     * @param value 默认值
     */
    fun setDefaultValue(value:Int){
        // The value is clamped first, so for example 150 becomes 120 and 0 becomes 5.
        val correctedValue = value.coerceIn(minValue, maxValue)
        // The remainder is computed from the clamped value and subtracted from it, so the result
        // stays inside 5..120. Example: 32 gives 32 - 2 = 30.
        val diff = (correctedValue - minValue) % step
        currentValue = correctedValue - diff
    }
    /**
     * 设置滚轮的选中值回调
     */
    private var selectCallback:((Int)->Unit)? = null
    fun setSelectValueCallback(value:(Int)->Unit){
        selectCallback = value
    }


    /**
     * Moves offset entries from baseValue and wraps around both ends. The double modulo keeps
     * negative offsets in range. Example: base 30 (index 5) with offset -7 gives -7 % 24 = -7,
     * then (-7 + 24) % 24 = 17, then (5 + 17) % 24 = 22, which is 5 + 22 * 5 = 115.
     */
    fun snapValue(baseValue: Int, offset: Int): Int {
        val total = ((maxValue - minValue) / step) + 1
        val index = (baseValue - minValue) / step
        val wrapped = (index + ((offset % total) + total) % total) % total
        return minValue + wrapped * step
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Example with h = 500: centerY is 250, itemSpacing is 100, and the visible band runs from
        // 100 to 400.
        scrollOffset = h / 2f
        centerY = h / 2f
        itemSpacing = h / 5f
        topBound = itemSpacing
        bottomBound = h - topBound
    }

    override fun onDraw(canvas: Canvas) {
        drawWheel(canvas)
    }

    private fun drawItem(canvas: Canvas, y: Float, offset: Int): Pair<Float, Int>  {
        val snapVal = snapValue(currentValue, offset)
        // The factor is 1 at the centre and falls to 0 at one itemSpacing away or more. Alpha
        // therefore runs from 76 to 255.
        val factor = 1-Math.min(1f, Math.abs( (y - centerY) / itemSpacing ))
        val alpha = (76.5 + 178.5 * factor).toInt()
        val newTextSize = baseTextSize + textSizeDelta * factor
        paint.textSize = newTextSize
        paint.color = Color.argb(alpha, 255, 255, 255)
        val fm = paint.fontMetrics
        // Moves the baseline by half of ascent plus descent, so the glyphs are centred on y rather
        // than sitting on it.
        val drawY = y - (fm.ascent + fm.descent) / 2
        // This distance, normalised by centerY, is used only to compare items within one drawWheel
        // pass.
        val diff = Math.abs(y - centerY)/centerY
        canvas.drawText("$snapVal", width / 2f, drawY, paint)
        return Pair(diff,snapVal)
    }

    private fun drawWheel(canvas: Canvas) {

        // 绘制表盘背景
        val bgRadius = Math.min(width, height) / 8f*3
        paint.color = Color.parseColor("#66FFFFFF")
        paint.style = Paint.Style.STROKE
        canvas.drawCircle(width / 2f,centerY,bgRadius, paint)

        // 限制绘制区域
        val clipRect = RectF(0f, topBound, canvas.width.toFloat(), bottomBound)
        canvas.clipRect(clipRect)

        // 计算中间数字绘制范围
        val topNum = (scrollOffset / itemSpacing).toInt()
        val bottomNum = ((height - scrollOffset) / itemSpacing).toInt()
        // Starts at 1, so any item closer to the centre than centerY replaces pendingValue.
        var diffVal = 1f


        // 上半部分数字
        paint.style = Paint.Style.FILL
        for (i in 1..topNum) {
            val offsetY = scrollOffset - i * itemSpacing
            val pair = drawItem(canvas, offsetY, -i)
            // The comparison is strict, so on a tie the item found first keeps the selection, and
            // the upper loop runs before the lower one.
            if ( pair.component1() < diffVal ){
                diffVal = pair.component1()
                pendingValue = pair.component2()
            }
        }

        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        paint.textSize = unitTextSize
        val fm = paint.fontMetrics
        val drawY = height/2f - (fm.ascent + fm.descent) / 2
        val textUnit="分钟"
        // The unit label sits at the vertical centre, two thirds of the ring radius right of
        // centre.
        canvas.drawText(textUnit, (width / 2f)+bgRadius/3*2, drawY, paint)

        // 下半部分数字
        for (i in 0..bottomNum) {
            val offsetY = scrollOffset + i * itemSpacing
            val pair = drawItem(canvas, offsetY, i)
            if ( pair.component1() < diffVal ){
                diffVal = pair.component1()
                pendingValue = pair.component2()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The method always returns true, so the view consumes ACTION_DOWN and keeps receiving the
        // MOVE and UP events.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartY = event.y
                // A tap with no move then commits the unchanged currentValue, because no redraw
                // updates pendingValue in between.
                pendingValue = currentValue
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.y - touchStartY
                // The offset is measured from the drag start, not accumulated. Dragging down by
                // one itemSpacing brings the offset -1 item to the centre, for example 30 becomes
                // 25.
                scrollOffset = centerY + dy
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Commits the value, then recentres and redraws so the wheel now reads around the
                // new currentValue.
                currentValue = pendingValue
                scrollOffset = centerY
                invalidate()
                selectCallback?.invoke(pendingValue)
            }
        }
        return true
    }
}
