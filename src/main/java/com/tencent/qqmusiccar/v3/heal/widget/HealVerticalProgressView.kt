/*
 * Draws a capsule-shaped vertical slider whose draggable thumb maps a progress value from 0 to 100
 * onto the track, with 100 at the top and 0 at the bottom. onSizeChanged calls initGeometry and
 * then updateShader to derive radius, trackTop and trackLength from the view size. onDraw and
 * isThumbHit use those fields to turn progress into a thumb y, and onTouchEvent turns drag
 * positions back into progress through setProgress. These geometry fields stay zero until the
 * first size change.
 */
package com.tencent.qqmusiccar.v3.heal.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.spToPx

/**
 * 自定义垂直进度条控件
 * 特点:
 *  1. 胶囊形轨道，顶部显示"100"，底部显示"0"
 *  2. 横线将轨道分隔开
 *  3. 可拖动的进度指示球
 */
class HealVerticalProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var viewWidth = 0f
    private var radius = 0f
    /**
     * Height minus both end caps, so the thumb centre travels only between the centres of the two
     * rounded ends.
     */
    private var trackLength = 0f

    // 进度监听
    var progressListener: ProgressListener? = null

    // 画笔
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
    }

    private var trackTop = 0f

    // 当前进度值 (0-100)
    private var progress = 50f

    // 拖动状态
    private var dragging = false
    /**
     * Distance from the touch point to the thumb centre at ACTION_DOWN. Moves subtract it, so the
     * thumb does not jump under the finger.
     */
    private var dragOffset = 0f

    init {
        // radius is still 0 at this point, so trackTop only becomes meaningful once updateShader
        // runs.
        trackTop = radius
        progress = 50f
        // 滑球阴影
        thumbPaint.color = Color.WHITE  // 白色滑球
        thumbPaint.setShadowLayer(4.dpToPxInt().toFloat(), 0f, 2.dpToPxInt().toFloat(), Color.argb(100, 0, 0, 0))  // 2.dp偏移
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = 60.dpToPxInt()
        val desiredHeight = 300.dpToPxInt()
        setMeasuredDimension(
            resolveSize(desiredWidth, widthMeasureSpec),
            resolveSize(desiredHeight, heightMeasureSpec)
        )
    }

    private fun initGeometry() {
        viewWidth = width.toFloat()
        radius = viewWidth / 2
        updateShader()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recalculates width and radius for the new size through initGeometry.
        initGeometry()
    }

    /**
     * 更新胶囊轨道的渐变色
     */
    private fun updateShader() {
        // Example: at 60 by 300 px, radius is 30, trackTop is 30 and trackLength is 240, so the
        // thumb y spans 30 to 270.
        trackLength = height - 2 * radius
        trackTop = radius
        trackPaint.shader = LinearGradient(
            0f, trackTop,
            0f, trackTop + trackLength,
            Color.parseColor("#0FCCD7FF"),
            Color.parseColor("#0FCCD7FF"),
            Shader.TileMode.CLAMP
        )
    }

    override fun onDraw(canvas: Canvas) {
        // 画轨道
        canvas.drawRoundRect(
            0f, 0f,
            viewWidth, trackTop + trackLength + radius,
            radius, radius,
            trackPaint
        )

        // 滑球位置
        val thumbY = trackTop + (100f - progress) / 100f * trackLength
        val thumbX = width / 2f

        // 画 100 / 0 文字
        textPaint.textSize = 6.spToPx().toFloat()  // 固定字号
        // Each apply sets the shared paint to white. drawProgressText switches it back to black,
        // so the order of these calls matters.
        canvas.drawText("100", thumbX, radius, textPaint.apply { color = Color.WHITE })
        canvas.drawText("0", thumbX, trackTop + trackLength + radius / 2, textPaint.apply { color = Color.WHITE })

        // 画分隔线
        val sectionGap = trackLength / 10
        // Draws lines 1 through 9 of ten equal sections, so the top and bottom section edges get
        // no line.
        for (i in 1 until 10) {
            val y = trackTop + i * sectionGap
            // Uses trackPaint, so the lines share the track gradient, and each line is inset 10dp
            // from both sides.
            canvas.drawLine(0f + 10.dpToPxInt(), y, viewWidth - 10.dpToPxInt(), y, trackPaint)
        }


        // 画滑球
        canvas.drawCircle(thumbX, thumbY, radius * 0.8f, thumbPaint)

        // 画滑球中的进度文字
        drawProgressText(canvas, thumbY, thumbX)
    }

    /**
     * 滑球内显示进度数字
     */
    private fun drawProgressText(canvas: Canvas, centerY: Float, centerX: Float) {
        textPaint.textSize = 6.spToPx().toFloat()  // 数字字号
        val progressText = "${progress.toInt()}%"  // 百分比
        // ascent is negative and descent is positive, so subtracting half their sum puts the
        // middle of the glyphs at centerY.
        val textY = centerY - (textPaint.descent() + textPaint.ascent()) / 2
        textPaint.color = Color.BLACK
        canvas.drawText(progressText, centerX, textY, textPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Clamped to the thumb's travel range before any branch, so the hit test and drag maths
        // both see an on-track y.
        val y = event.y.coerceIn(trackTop, trackTop + trackLength)
        val thumbX = width / 2f
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (isThumbHit(event.x, y)) {
                    val thumbY = y
                    // Example: the thumb is at 150 and the touch is at 160, which gives an offset
                    // of 10.
                    dragOffset = thumbY - trackTop - (100f - progress) / 100f * trackLength
                    dragging = true
                    return true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    val thumbY = y
                    val newProgress =
                        100f - ((thumbY - dragOffset - trackTop) / trackLength * 100f).coerceIn(0f, 100f)
                    setProgress(newProgress)
                    progressListener?.onProgressChanged(newProgress)
                    return true
                }
            }

            // onDragFinished fires only for a drag that began with a thumb hit.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    progressListener?.onDragFinished()
                    return true
                }
            }
        }
        // Touches that miss the thumb, or moves without a drag, get View's default handling.
        return super.onTouchEvent(event)
    }

    private fun isThumbHit(x: Float, y: Float): Boolean {
        val thumbX = width / 2f
        val thumbY = trackTop + (100f - progress) / 100f * trackLength
        // The hit box extends 2 radius each way from the thumb centre, which is much larger than
        // the drawn circle of 0.8 radius.
        return kotlin.math.abs(x - thumbX) <= radius * 2 && kotlin.math.abs(y - thumbY) <= radius * 2
    }

    fun setProgress(value: Float) {
        // Clamps and redraws but does not call the listener, so only drags report changes.
        progress = value.coerceIn(0f, 100f)
        invalidate()
    }

    interface ProgressListener {
        fun onProgressChanged(value: Float)
        fun onDragFinished()
    }
}
