/*
 * Draws an album image with extra focus layers: a shadow behind the image, a translucent dark
 * overlay on it and a rounded border above it. `onDraw` picks the layers from `isActive` and
 * `isSelected`. The setters for radius, stroke width and border colour invalidate, so the next
 * draw uses the new values. The border colour is set directly or from an HSV array through
 * `setMagicColor`.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.qqmusictv.R
import com.tencent.qqmusictv.player.ui.magicColor.MagicColorUtil
import com.tencent.qqmusictv.ui.core.svg.FocusHighlightHelper
import com.tencent.qqmusictv.ui.core.svg.ShadowManager

/**
 * 专辑封面
 */

class AlbumCoverView : AppCompatImageView {

    var attrs: AttributeSet? = null
    private var borderPaint: Paint = Paint()
    private var shadowPaint: Paint = Paint()
    private var shadowRect: RectF = RectF()
    /**
     * Starts 40 px above and left of the view. `drawShadow` sets the far corner to left + 100 +
     * size, so the shadow extends 40 px on the top and left and 60 px on the bottom and right.
     */
    private var highlightRect: RectF = RectF(-40f, -40f, 0f, 0f)

    private var strokeWidth: Float = 8f
    private var radius: Float = 15f
    private var isActive: Boolean = true

    var acvRadius: Float
        get() = radius
        set(value) {
            radius = value
            invalidate()
        }

    var acvStrokeWidth: Float
        get() = strokeWidth
        set(value) {
            strokeWidth = value
            invalidate()
        }

    private var borderRect = RectF()

    /**
     * Zero makes `drawBorder` skip the border entirely.
     */
    var borderColor: Int = 0
        set(value) {
            field = value
            borderPaint.color = value
            invalidate()
        }

    private fun initPaint() {
        borderPaint = Paint().apply {
            this.style = Paint.Style.STROKE
            this.strokeWidth = this@AlbumCoverView.strokeWidth
            this.isAntiAlias = true
            this.color = borderColor
        }

        shadowPaint = Paint().apply {
            this.style = Paint.Style.FILL
            this.isAntiAlias = true
            // Black at alpha 50 of 255, drawn over the image by `drawCover`.
            this.color = Color.argb(50, 0, 0, 0)
        }
    }

    private fun init(context: Context, atts: AttributeSet?) {
        initPaint()
        this.attrs = atts

        context.obtainStyledAttributes(atts, R.styleable.AlbumCoverView).apply {
            // When attributes are present, active defaults to false. The one-argument constructor
            // skips this, leaving `isActive` true, so a view made in code starts active.
            setActive(getBoolean(R.styleable.AlbumCoverView_active, false))
        }.recycle()
    }

    fun getActive(): Boolean {
        return isActive
    }

    fun setActive(active: Boolean) {
        Log.i("AlbumCover", "active $active")
        this.isActive = active
        if (!active) {
            FocusHighlightHelper.BrowseItemFocusHighlight(1, false)
                .onItemFocused(this, false)
            invalidate()
        } else {
            invalidate()
        }
    }

    private fun drawBorder(canvas: Canvas) {
        if (borderColor != 0) {
            borderRect.right = width.toFloat()
            borderRect.bottom = height.toFloat()
            // The stroke width is reapplied on each draw because `acvStrokeWidth` changes only the
            // field, not the paint.
            borderPaint.strokeWidth = strokeWidth
            canvas.drawRoundRect(borderRect, radius, radius, borderPaint)
        }
    }

    private fun drawCover(canvas: Canvas) {
        Log.i("AlbumCover", "drawCover")
        shadowRect.right = width.toFloat()
        shadowRect.bottom = height.toFloat()
        canvas.drawRoundRect(shadowRect, radius, radius, shadowPaint)
    }

    private fun drawShadow(canvas: Canvas) {
        val npd = ShadowManager.getRectShadow()
        npd?.run {
            highlightRect.right = highlightRect.left + 50 + 50 + this@AlbumCoverView.width.toFloat()
            highlightRect.bottom = highlightRect.top + 50 + 50 + this@AlbumCoverView.height.toFloat()
            draw(canvas, highlightRect)
        }
    }


    /**
     * Order matters here. The shadow is drawn before `super.onDraw` so the image covers it, the
     * overlay goes after the image, and the border is drawn last, on top.
     */
    override fun onDraw(canvas: Canvas) {
        // 焦点的阴影绘制
        if (isSelected && isActive) {
            drawShadow(canvas)
        }
        super.onDraw(canvas)
        if (isActive) {
            drawCover(canvas)
        }

        if (isSelected && isActive) {
            drawBorder(canvas)
        }
    }

    constructor(context: Context) : super(context) {
        FocusHighlightHelper.BrowseItemFocusHighlight(1, false).onInitializeView(this)
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        FocusHighlightHelper.BrowseItemFocusHighlight(1, false).onInitializeView(this)
        init(context, attrs)
    }

    fun setMagicColor(colorHSV: FloatArray?) {
        if (colorHSV == null) {
            return
        }

        // An array of exactly three -1 values selects the accent colour at full alpha instead of
        // an HSV conversion with alpha 255.
        if (colorHSV.size == 3 && colorHSV[0] == -1f && colorHSV[1] == -1f && colorHSV[2] == -1f) {
            borderColor = MagicColorUtil.withAlpha(1f, MagicColorUtil.getAccentColor())
        } else {
            borderColor = MagicColorUtil.hsvToMagicColor(colorHSV, 255)
        }
    }

}
