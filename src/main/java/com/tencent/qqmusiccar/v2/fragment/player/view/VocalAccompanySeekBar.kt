/*
 * A vertical slider for the vocal/accompaniment balance, from 0 to max. It draws a rounded track
 * with three fixed labels, tick marks, a circular thumb with a filled part below it, and a text
 * bubble beside the thumb. Touch has two paths. A tap jumps the value to the touched point and
 * snaps it near the ends and the middle. A vertical move of more than 5 px, or any move after a
 * 500 ms hold, stretches the bar and changes the value by relative drag. The stretch is one scale
 * factor animated by a single ValueAnimator. Draw steps either stretch with the canvas or undo it
 * locally so circles and text keep their shape. Touch changes go to OnProgressChangeListener,
 * stretch start and end go to OnScaleActiveListener, and the optional 5/95 limits report through
 * onLimitReached.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccommon.util.Util4Common
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlin.math.abs

/**
 * 人声伴奏调节的seekbar
 * - 使用自定义的seekbar，因为需要在accompany、normal、vocal显示对应的文字
 */
class VocalAccompanySeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Track fill; both setMagicColor overloads set its colour together with bubblePaint's.
     */
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = SkinCompatResources.getColor(R.color.md1)
        style = Paint.Style.FILL
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Shared by the thumb circle and the filled part below it; setMagicColor or
        // setProgressColor replaces this colour.
        color = Color.BLUE // 设置为蓝色以突出显示当前进度
        style = Paint.Style.FILL
    }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = SkinCompatResources.getColor(R.color.c1)
        textSize = 6.dpToPx().toFloat()
        textAlign = Paint.Align.CENTER
    }

    /**
     * Ticks are short horizontal lines, so strokeWidth is their thickness.
     */
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.parseColor("#FFC0C0C0")
        strokeWidth = 0.25f.dpToPx().toFloat()
    }

    // 添加进度值文字画笔
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = SkinCompatResources.getColor(R.color.c1)
        textSize = 8.dpToPx().toFloat()
        textAlign = Paint.Align.LEFT
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }

    // 放大预览气泡
    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = SkinCompatResources.getColor(R.color.md1)
        style = Paint.Style.FILL
    }

    // 当前进度
    private var progress = 50
    // 最大进度
    private var max = 100
    // 进度条宽度
    private var barWidth = 22.5f.dpToPx()
    // 进度限制最小
    private val limitMin = 5
    // 进度限制最大
    private val limitMax = 95
    // 最小进度
    private val minProgress = 0
    // 进度条padding
    private val barPadding = 1.75f.dpToPx()

    /**
     * Horizontal gap between the track's right edge and the bubble's anchor x.
     */
    private val labelOffset = 11.dpToPx()

    // 气泡与刻度的尺寸
    companion object {
        private val bubblePaddingTop = 4.dpToPx()
        private val bubblePaddingLeft = 6.dpToPx()
        private val bubbleHeight = 18.dpToPx()
        // The bubble reaches 45dp right of its anchor but only 6dp left, and its width is fixed
        // whatever the text; drawBubble centres the text inside it.
        private val bubblePaddingRight = 45.dpToPx()


        private val bubbleCornerRadius = 20.dpToPx().toFloat()

        private val tickWidth = 2.5f.dpToPx()
    }

    // 添加伸缩相关的变量
    private var scale = 1.0f // 默认缩放比例
    /**
     * Reset by setupCanvasScaling on each draw in unstretched coordinates; the canvas stretch
     * applies on top of it.
     */
    private val trackRect = RectF() // 轨道矩形区域
    /**
     * drawLabels places these at the track's top, centre and bottom in array order.
     */
    private val labels = arrayOf("伴奏", "原声", "人声")

    interface OnProgressChangeListener {
        fun onProgressChanged(progress: Int)
        // Called by clampProgress when a value passes an enabled limit, before the value is
        // clamped.
        fun onLimitReached(isMin: Boolean) // true for min, false for max

    }
    private var progressChangeListener: OnProgressChangeListener? = null

    // 添加长按状态追踪
    private var touchStartY = 0f
    /**
     * Set on each ACTION_DOWN; isLongPress measures the hold time from it.
     */
    private var touchStartTime = 0L
    /**
     * Reused by each drawBubble call rather than allocated per frame.
     */
    private val bubbleRect = RectF()

    // 气泡是否显示
    private var bubbleVisible = false
    // 添加伸缩状态监听器接口
    interface OnScaleActiveListener {
        fun onScaleActiveChanged(isActive: Boolean)
    }

    // 添加监听器成员变量
    private var scaleActiveListener: OnScaleActiveListener? = null

    // 测量文字使用的边界框
    private val textBounds = Rect()

    // 伸缩动画的更新监听，在 onAttachedToWindow 中重新添加
    private val scaleUpdateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        scale = animation.animatedValue as Float
        // Each animation frame stores the new scale and redraws.
        invalidate()
    }

    // 添加伸缩动画
    private val animator = ValueAnimator().apply {
        // Shared by activateScale, deactivateScale and startAnimation; each cancels it and
        // restarts from the current scale, so a reversal mid-run has no jump.
        duration = 200L
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener(scaleUpdateListener)
    }

    // 添加触摸状态
    private enum class TouchState { IDLE, ACTIVE }

    /**
     * IDLE covers no touch and a touch that has not stretched yet; ACTIVE means stretched, with
     * moves handled as relative drag.
     */
    private var touchState = TouchState.IDLE
    /**
     * Baseline for relative drag, and the value a tap is compared against.
     */
    private var startProgress = progress // 记录开始拖动时的progress值

    // 移动距离足够时启动伸缩
    private fun hasMovedEnough(event: MotionEvent): Boolean {
        // Counts only vertical movement and only while IDLE, so it can trigger activation once per
        // gesture.
        return touchState == TouchState.IDLE &&
                abs(event.y - touchStartY) > 5f
    }

    // 添加气泡隐藏延迟
    private val hideBubbleRunnable = Runnable {
        // Posted with a 1000 ms delay after taps and setProgress; drawThumb still shows the bubble
        // while ACTIVE, whatever this flag says.
        bubbleVisible = false
        invalidate()
    }

    fun getOnProgressChangeListener(): OnProgressChangeListener? = progressChangeListener

    fun getOnScaleActiveListener(): OnScaleActiveListener? = scaleActiveListener

    fun setOnProgressChangeListener(listener: OnProgressChangeListener?) {
        progressChangeListener = listener
    }

    // 添加设置监听器的方法
    fun setOnScaleActiveListener(listener: OnScaleActiveListener?) {
        this.scaleActiveListener = listener
    }

    // 设置限制范围
    fun setLimitedRange(isLimitedMin: Boolean, isLimitedMax: Boolean) {
        limitMinEnabled = isLimitedMin
        limitMaxEnabled = isLimitedMax
        // 如果设置了限制范围，确保当前进度在范围内并更新位置
        if (isLimitedMin || isLimitedMax) {
            // Re-clamping can move the value to 5 or 95, fire onLimitReached and show the bubble
            // for 1 s; switching limits off leaves the value as it is.
            setProgress(progress) // 利用clampProgress处理边界值
        }
        invalidate()
    }

    // 添加限制范围标记
    private var limitMinEnabled = false
    private var limitMaxEnabled = false

    // 封装激活伸缩状态的逻辑
    private fun activateScale() {
        // The listener hears of the stretch before the animation starts, and ACTIVE makes later
        // moves drag the value.
        scaleActiveListener?.onScaleActiveChanged(true)
        touchState = TouchState.ACTIVE
        animator.cancel()
        // 1.4125 stretches the bar vertically by about 41%.
        animator.setFloatValues(scale, 1.4125f)
        animator.start()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> onTouchDown(event)
            MotionEvent.ACTION_MOVE -> onTouchMove(event)
            MotionEvent.ACTION_UP -> onTouchUp(event)
            // A cancel while IDLE is ignored: no tap value is applied and no listener is called.
            MotionEvent.ACTION_CANCEL -> if (touchState == TouchState.ACTIVE) onTouchUp(event)
        }
        // Every event is consumed, so the whole gesture stays with this view.
        return true
    }

    /**
     * Only onTouchMove checks this, so a still finger held past 500 ms does not stretch until it
     * moves.
     */
    private fun isLongPress() =
        touchState == TouchState.IDLE &&
                System.currentTimeMillis() - touchStartTime > 500

    private fun onTouchDown(event: MotionEvent) {
        touchStartY = event.y
        startProgress = progress
        // A new gesture always starts unstretched from the current value.
        touchState = TouchState.IDLE
        touchStartTime = System.currentTimeMillis()
    }

    // 长按或移动足够距离时启动伸缩，伸缩状态下拖动更新进度
    private fun onTouchMove(event: MotionEvent) {
        // Once ACTIVE, both tests are false, so activateScale runs once per gesture.
        if (isLongPress() || hasMovedEnough(event)) {
            activateScale()
        }

        // The same move that activates also starts dragging.
        if (touchState == TouchState.ACTIVE) {
            updateProgressByDrag(event.y)
        }
    }

    // 应用画布缩放并更新轨道区域
    private fun setupCanvasScaling(canvas: Canvas) {
        // Stretches vertically about the view centre; everything drawn afterwards is stretched
        // unless a step undoes it.
        canvas.scale(1f, scale, width / 2f, height / 2f)
        // 更新轨道矩形区域
        val left = (width - barWidth) / 2f
        // The track is centred in the view width and sits inside the top and bottom padding; e.g.
        // width 40 and barWidth 30 give left 5 and right 35.
        trackRect.set(left, paddingTop.toFloat(), (left + barWidth), (height - paddingBottom).toFloat())
    }

    // 绘制轨道
    private fun drawTrack(canvas: Canvas) {
        val cornerRadius = barWidth / 2f // 圆角半径
        // The vertical radius is divided by scale so the corners look circular once stretched;
        // e.g. radius 11 at scale 1.4125 gives about 7.8, which the stretch returns to 11.
        canvas.drawRoundRect(
            trackRect,
            cornerRadius,
            cornerRadius / scale,
            trackPaint
        )
    }

    private fun drawLabels(canvas: Canvas) {
        canvas.save()
        // Undoes the stretch so the text keeps its shape; toCanvasY then moves each label to where
        // its track point lands after stretching.
        canvas.scale(1f, 1/scale, width / 2f, height / 2f)
        // While stretched, the labels sit closer to the track ends, since the stretch moves the
        // ends outward.
        val centerPadding = (if (scale == 1f) 10.75f else 6.75f).dpToPx()
        val labelPoints = arrayOf(
            trackRect.top + centerPadding,
            trackRect.centerY(),
            trackRect.bottom - centerPadding
        )

        labels.forEachIndexed { index, label ->
            val y = toCanvasY(labelPoints[index])
            canvas.drawText(label, trackRect.centerX(), y, labelPaint)
        }
        canvas.restore()
    }

    // 绘制刻度、滑块及已填充的进度部分
    private fun drawThumb(canvas: Canvas) {
        // 计算可用高度（考虑padding）
        val availableHeight = trackRect.height() - barPadding * 2
        // 计算进度条宽度（已减去padding）
        val progressBarWidth = barWidth - barPadding * 2

        // 计算滑块半径
        val thumbRadius = progressBarWidth / 2f
        // 计算可移动范围（减去滑块高度）
        val movableRange = availableHeight - progressBarWidth
        // 计算滑块中心点Y坐标
        var thumbY = trackRect.bottom - barPadding - thumbRadius -
                movableRange * (progress.toFloat() / max)


        // 伸缩时补偿滑块位置
        val bump = 0.6f
        // Stretching pushes the thumb further toward the end it is nearer, in proportion to its
        // distance from the middle; e.g. progress 100 of 100, thumbRadius 10 and scale 1.4125 move
        // it 0.6×10×1×0.4125 ≈ 2.5 px up.
        val currentProgress = progress
        // max / 2 is integer division; exactly at the middle no offset is added.
        if (scale != 1f && currentProgress > max / 2) {
            val progressRatio = (currentProgress - max / 2).toFloat() / (max / 2)
            val compensationY = bump * thumbRadius * progressRatio * (scale - 1)
            thumbY -= compensationY
        } else if (scale != 1f && currentProgress < max / 2) {
            val progressRatio = (max / 2 - currentProgress).toFloat() / (max / 2)
            val compensationY = bump * thumbRadius * progressRatio * (scale - 1)
            thumbY += compensationY
        }
        // Passing the thumb's bottom edge makes drawTicks skip the ticks under the filled part.
        drawTicks(canvas, thumbY + thumbRadius)



        // 第一次绘制：滑块及气泡
        // 保存之前的缩放状态
        canvas.save()
        // 应用伸缩效果
        canvas.scale(1f, 1f/scale, trackRect.centerX(), thumbY)

        // 计算滑块中心点
        val centerX = trackRect.centerX()

        // 绘制滑块（圆形）
        canvas.drawCircle(centerX, thumbY, thumbRadius, progressPaint)

        // bubble in the thumb
        if (bubbleVisible|| touchState == TouchState.ACTIVE) {
            // 获取当前进度的人声/伴奏描述
            val bubbleText = VocalAccompanyHelper.getVocalLabel(
                progress
            )

            // 绘制预览气泡
            drawBubble(
                canvas = canvas,
                text = bubbleText,
                x = trackRect.right + labelOffset, // 放在进度条右侧更远处
                y = thumbY // 与滑块保持在同一水平高度
            )
        }
        // 恢复画布状态
        canvas.restore()

        // 第二次绘制：轨道染色
        canvas.save()
        // 获取正常缩放状态下进度条底部的Y坐标
        val bottomY = trackRect.bottom - barPadding

        // 创建一个临时的矩形区域来表示进度条的视觉效果
        val progressRect = RectF().apply {
            left = trackRect.left + barPadding
            right = trackRect.right - barPadding
            // The inner inverse scale about bottomY maps this top to thumbY − thumbRadius/scale,
            // which the outer stretch puts at the thumb's top edge; multiplying by scale first
            // cancels that inverse scale for the length.
            top =  bottomY - (bottomY - thumbY) * scale - thumbRadius// 从底部向上的距离
            bottom = bottomY
        }

        // 应用伸缩效果
        canvas.scale(1f, 1f/scale, trackRect.centerX(), bottomY)

        // 绘制圆角矩形
        canvas.drawRoundRect(
            progressRect,
            thumbRadius,
            thumbRadius,
            progressPaint
        )

        // 恢复画布状态
        canvas.restore()

    }


    private fun drawBubble(canvas: Canvas, text: String, x: Float, y: Float) {
        // Shifts the baseline so the text's vertical centre sits on y, level with the thumb
        // centre.
        val adjustedY = y - (valuePaint.fontMetrics.ascent + valuePaint.fontMetrics.descent) / 2
        // The bubble's top is the text's ascent line minus 4dp; its height is a fixed 18dp.
        val top = adjustedY + valuePaint.fontMetrics.ascent - bubblePaddingTop
        bubbleRect.apply {
            set(
                x - bubblePaddingLeft,
                top,
                x + bubblePaddingRight,
                top + bubbleHeight
            )
        }.also {
            canvas.drawRoundRect(
                it,
                bubbleCornerRadius,
                bubbleCornerRadius,
                bubblePaint
            )
        }

        // 测量并计算文字位置
        valuePaint.getTextBounds(text, 0, text.length, textBounds)
        // Centres the measured text horizontally inside the bubble.
        val textX = bubbleRect.centerX() - textBounds.width() / 2

        canvas.drawText(text, textX, adjustedY, valuePaint)
    }

    // 绘制单个刻度
    private fun drawTick(canvas: Canvas, y: Float) {
        canvas.drawLine(
            trackRect.centerX() - tickWidth / 2,
            y,
            trackRect.centerX() + tickWidth / 2,
            y,
            tickPaint
        )
    }

    private fun drawTicks(canvas: Canvas, thumbRadiusY: Float) {
        // Tick anchors sit 6.75dp in from each end and at the centre, whatever the stretch state.
        val physicalPositions = arrayOf(
            trackRect.top + 6.75f.dpToPx(),
            trackRect.centerY(),
            trackRect.bottom - 6.75f.dpToPx()
        )

        // 在标签之间绘制更多刻度
        val tickCount = 4 // 每两个标签之间的刻度数量
        val segmentCount = physicalPositions.size - 1

        for (i in 0 until segmentCount) {
            val startY = physicalPositions[i]
            val endY = physicalPositions[i + 1]
            // Each segment is split into five equal parts with ticks at the four inner points;
            // e.g. a 100 px segment gets ticks at 20, 40, 60 and 80 px from its start, eight ticks
            // in all.
            val segmentHeight = (endY - startY) / (tickCount + 1)

            for (j in 0 until tickCount) {
                val tickY = startY + (j + 1) * segmentHeight
                // Ticks at or below the thumb's bottom edge are not drawn.
                if(tickY < thumbRadiusY)
                    drawTick(canvas, tickY)
            }
        }
    }

    // 将进度限制在允许范围内，超出限制时通知监听器
    private fun clampProgress(value: Int): Int {
        // The local min and max shadow the field max inside this function.
        val min = if (limitMinEnabled) limitMin else minProgress
        val max = if (limitMaxEnabled) limitMax else max

        // The callback fires only for an enabled limit that is exceeded; e.g. with the max limit
        // on, 98 reports onLimitReached(false) and returns 95.
        if (limitMinEnabled && value < min) {
            progressChangeListener?.onLimitReached(true)
        } else if (limitMaxEnabled && value > max) {
            progressChangeListener?.onLimitReached(false)
        }

        return value.coerceIn(min, max)
    }

    private fun onTouchUp(event: MotionEvent) {
        // Drops any pending hide so an earlier 1 s timer cannot hide this tap's bubble early.
        removeCallbacks(hideBubbleRunnable)

        if (touchState == TouchState.ACTIVE) {
            deactivateScale()
            // A drag ends with the bubble hidden at once, not after a delay.
            bubbleVisible = false
        } else {
            // 使用直接的方式更新进度
            updateProgressFromTouch(event)
            // 延迟隐藏气泡
            postDelayed(hideBubbleRunnable, 1000)
        }

        touchState = TouchState.IDLE
        // Sent on every up, including taps that never activated the stretch.
        scaleActiveListener?.onScaleActiveChanged(false)
        invalidate()
    }

    // 添加直接从触摸位置计算进度的方法
    private fun updateProgressFromTouch(event: MotionEvent) {
        // 计算触摸点在 trackRect 中的相对位置
        val touchY = (event.y / scale).coerceIn(
            trackRect.top,
            trackRect.bottom
        )

        // 计算进度百分比
        val rawProgress = ((trackRect.bottom - touchY) / trackRect.height()) * max
        val newProgress = rawProgress.toInt().coerceIn(0, max)

        // Compared with the value at touch down; an unchanged value means no redraw and no
        // callback.
        if (newProgress != startProgress) {
            // With limits on, the value is clamped and snapped before the redraw and progress
            // callback.
            if (limitMinEnabled||limitMaxEnabled) {
                val newProgress = clampProgress(newProgress)
                // Values 48 to 52 snap to the middle value 50 after clamping.
                progress = if (48 <= newProgress && newProgress < 53) 50 else newProgress
                bubbleVisible = true
                invalidate()
                progressChangeListener?.onProgressChanged(progress)
            } else {
                // set progress
                progress = if (newProgress > limitMin) {
                    if (newProgress >= limitMax) {
                        100
                    }
                    else if (48 <= newProgress && newProgress < 53) {
                        50
                    }
                    else newProgress
                } else minProgress
                // 更新气泡
                bubbleVisible = true
                invalidate()
                progressChangeListener?.onProgressChanged(progress)
            }
        }
    }

    private fun deactivateScale() {
        // Shrinks back from whatever scale the stretch has reached.
        animator.cancel()
        animator.setFloatValues(scale, 1.0f)
        animator.start()
        invalidate()
    }

    private fun updateProgressByDrag(currentY: Float) {
        // Positive when the finger moves up, which is the direction progress grows.
        val distance = touchStartY - currentY

        // 对进度条的方向、缩放的处理，让拖动更灵敏
        val scaledDistance = distance * scale

        // 确保从0到100能够完整滑动
        val trackLength = trackRect.height() - barPadding * 2 - (barWidth - barPadding * 2)
        // E.g. trackLength 100, max 100, a 30 px upward drag at scale 1.4125 gives 42.375 → delta
        // 42.
        val progressDelta = (scaledDistance * (max / trackLength)).toInt()

        // The value is first held to 0..max, then to any enabled limit, which may report
        // onLimitReached; the drag path does not snap.
        val newProgress = clampProgress((startProgress + progressDelta).coerceIn( minProgress, max))
        if (newProgress != progress) {
            progress = newProgress
            invalidate()
            progressChangeListener?.onProgressChanged(progress)
        }
    }

    /**
     * Maps a track y to its position after the stretch about the view centre, then shifts by half
     * the text height so the label is vertically centred there.
     */
    private fun toCanvasY(y: Float) =
        (y - height / 2f) * scale + height / 2f -
                (labelPaint.fontMetrics.ascent + labelPaint.fontMetrics.descent) / 2

    /**
     * Sets the value from code: it clamps to enabled limits and shows the bubble, but does not
     * call onProgressChanged.
     */
    fun setProgress(value: Int) {
        // 添加范围限制
        val newProgress = clampProgress(value)
        if (progress != newProgress) {
            progress = newProgress
            bubbleVisible = true
            invalidate()
            removeCallbacks(hideBubbleRunnable)
            // Each change restarts the 1 s hide timer.
            postDelayed(hideBubbleRunnable, 1000)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.save()

        // Must run first, because the later draw steps read the trackRect it sets; labels are
        // drawn last so they sit on top.
        setupCanvasScaling(canvas)
        drawTrack(canvas)
        drawThumb(canvas)
        drawLabels(canvas)

        // 恢复画布状态
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width ignores the parent's spec and always fits the bar plus horizontal padding; the
        // height takes the spec's size.
        val desiredWidth = barWidth + paddingLeft + paddingRight
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(desiredWidth, height)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 确保在视图分离时清理资源
        scaleActiveListener?.onScaleActiveChanged(false)
        animator.cancel()
        // Update listeners are removed here and added again in onAttachedToWindow.
        animator.removeAllUpdateListeners()
        removeCallbacks(hideBubbleRunnable)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing first keeps a re-attach from adding the same listener twice.
        animator.removeAllUpdateListeners()
        animator.addUpdateListener(scaleUpdateListener)
    }

    // 添加设置进度条宽度的方法
    fun setBarWidth(width: Int) {
        // Takes effect on the next draw, which rebuilds trackRect from it.
        barWidth = width
        invalidate()
    }

    fun setMagicColor(magicColor: MagicColor?, toDay: Boolean) {
        // A null MagicColor leaves every colour unchanged.
        magicColor?.let {
            progressPaint.color = it.highlightColor
            tickPaint.color = Util4Common.colorWithAlphaFactor(0.12, it.foregroundColor)

            labelPaint.color = it.foregroundColor
            valuePaint.color = it.foregroundColor

            // When toDay is true, the track and bubble use the skin colour md1; otherwise they use
            // the foreground colour at an alpha factor of 0.08.
            val color = if (toDay) SkinCompatResources.getColor(R.color.md1) else Util4Common.colorWithAlphaFactor(0.08, it.foregroundColor)
            trackPaint.color = color
            bubblePaint.color = color
            invalidate()
        }
    }

    /**
     * Colours taken from the player page: [trackColor] for the track and bubble, [textColor] for
     * the labels and value, [tickColor] for the ticks and [progressColor] for the progress part.
     */
    fun setMagicColor(trackColor: Int, textColor: Int, tickColor: Int, progressColor: Int) {
        trackPaint.color = trackColor
        bubblePaint.color = trackColor
        labelPaint.color = textColor
        valuePaint.color = textColor
        tickPaint.color = tickColor
        progressPaint.color = progressColor
        invalidate()
    }

    /** Plays the stretch once (out and back) to show that the bar can be dragged. */
    fun startAnimation() {
        animator.cancel()
        // One 200 ms run covers both the stretch out and the return; touchState and the scale
        // listener are not changed.
        animator.setFloatValues(scale, 1.4125f, 1.0f)
        animator.start()
    }

    /** Stops the stretch animation and leaves the bar at its normal size. */
    fun stopAnimation() {
        animator.cancel()
        // Cancelling leaves scale at its last frame value, so it is reset here.
        scale = 1.0f
        invalidate()
    }

    fun setProgressColor(color: Int?) {
        // A null colour is ignored.
        color?.let {
            progressPaint.color = color
            invalidate()
        }
    }

    // set max
    fun setMax(progress: Int) {
        // The current value is not re-clamped, and the 5/95 limits and the 48–52 snap stay
        // absolute values rather than fractions of max.
        max = progress
        invalidate()
    }
}
