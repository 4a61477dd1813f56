/*
 * An image view that paints a placeholder when it has no drawable and showBackground is true. The
 * placeholder is a rounded-rect fill in a settable color at 60% alpha, with a faint ring drawn
 * over it: an outer circle at 10% alpha whose inner disc is cleared and refilled. Ring geometry
 * comes from a BackgroundType preset chosen by XML attribute or setBackgroundType, or inferred
 * from the aspect ratio on every draw, and is scaled by the view's width against the preset's
 * referenceWidth. Corner rounding is read from the round-image attributes and can be reset by
 * setRoundCorners.
 */
package com.tencent.qqmusiccar.v3.home.recommend.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.view.QQMusicRoundImageView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlin.math.min

open class DefaultBackgroundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : QQMusicRoundImageView(context, attrs, defStyleAttr) {

    /**
     * Preset ring geometry in pixels. A negative offset is measured back from the right or bottom
     * edge. referenceWidth is the view width at which the values apply unscaled. Custom has
     * referenceWidth 0, so no scaling applies, and its zero radii draw no visible ring.
     */
    enum class BackgroundType(
        val offsetX: Float,
        val offsetY: Float,
        val innerRadius: Float,
        val outerRadius: Float,
        val referenceWidth: Int
    ) {
        Horizontal(18.dpToPx().toFloat(), 18.dpToPx().toFloat(), 12.dpToPx().toFloat(), 30.dpToPx().toFloat(), 102.dpToPx()),
        Vertical(32.dpToPx().toFloat(), 32.dpToPx().toFloat(), 20.dpToPx().toFloat(), 53.dpToPx().toFloat(), 102.dpToPx()),
        Square(24.dpToPx().toFloat(), (-24).dpToPx().toFloat(), 15.dpToPx().toFloat(), 39.dpToPx().toFloat(), 75.dpToPx()),
        Custom(0.0F, 0.0F, 0.0F, 0.0F, 0),
        Banner(-18.dpToPx().toFloat(), -18.dpToPx().toFloat(), 12.dpToPx().toFloat(), 30.dpToPx().toFloat(), 102.dpToPx())
    }

    /**
     * While null, drawBackground picks Square, Horizontal or Vertical from the aspect ratio on
     * each draw. Once set, nothing here resets it to null.
     */
    private var backgroundType: BackgroundType? = null

    /**
     * These defaults stay in use only while no preset has been copied in, e.g. when width and
     * height are both 0 and the ratio is NaN, so no branch matches.
     */
    private var offsetX = 72f
    private var offsetY = 72f
    private var outerRadius = 120f
    private var innerRadius = 45f
    private var referenceWidth = 0
    private val circlePaint = Paint()
    private val clearPaint = Paint()

    private var diyBackgroundColor = SkinCompatResources.getColorById(R.color.bg_null)

    // 各角是否圆角及圆角半径
    private var roundTopLeft = true
    private var roundTopRight = true
    private var roundBottomLeft = true
    private var roundBottomRight = true
    var radius = 0f
        private set

    /**
     * Changing this neither invalidates the view nor changes the layer type chosen in
     * onAttachedToWindow.
     */
    var showBackground = true

    init {
        val roundAttrs = context.obtainStyledAttributes(
            attrs,
            R.styleable.QQMusicCarRoundImageView,
            defStyleAttr,
            0
        )
        // Reads by index into R.styleable.QQMusicCarRoundImageView. The radius defaults to 0 and
        // every corner defaults to rounded.
        radius = roundAttrs.getDimensionPixelSize(
            3,
            0
        ).toFloat()
        roundTopLeft = roundAttrs.getBoolean(5, true)
        roundTopRight =
            roundAttrs.getBoolean(4, true)
        roundBottomLeft =
            roundAttrs.getBoolean(1, true)
        roundBottomRight =
            roundAttrs.getBoolean(0, true)
        roundAttrs.recycle()

        val typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.DefaultBackgroundImageView, defStyleAttr, 0)
        // -1 when the attribute is absent, which leaves backgroundType null so the aspect-ratio
        // inference applies. Values 0 to 4 select a preset.
        val type = typedArray.getInt(0, -1)
        typedArray.recycle()

        when (type) {
            0 -> setBackgroundType(BackgroundType.Horizontal)
            1 -> setBackgroundType(BackgroundType.Vertical)
            2 -> setBackgroundType(BackgroundType.Square)
            3 -> setBackgroundType(BackgroundType.Custom)
            4 -> setBackgroundType(BackgroundType.Banner)
        }
        // The CLEAR mode erases whatever lies under the drawn shape, which drawBackground uses to
        // empty the inner disc.
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private fun drawBackground(canvas: Canvas) {
        // 绘制默认背景
        val width = width.toFloat()
        val height = height.toFloat()

        if (backgroundType == null) {
            // E.g. 200x100 gives 2.0 and picks Horizontal, and 100x100 picks Square. The bounds
            // 0.9 and 1.1 both count as Square.
            val ratio = width / height
            when {
                ratio in 0.9..1.1 -> {
                    setCoreData(BackgroundType.Square)
                }

                ratio > 1.1 -> {
                    setCoreData(BackgroundType.Horizontal)
                }

                ratio < 0.9 -> {
                    setCoreData(BackgroundType.Vertical)
                }
            }
        }

        // E.g. Horizontal with a view twice its 102dp reference width gives a ratio of 2, so the
        // 30dp outer radius becomes 60dp.
        val widthRatio = if (referenceWidth == 0)
            1.0f
        else
            width / referenceWidth
        val newOffsetX = offsetX * widthRatio
        val newOffsetY = offsetY * widthRatio
        val newInnerRadius = innerRadius * widthRatio
        val newOuterRadius = outerRadius * widthRatio

        // E.g. Banner's -18dp offsets place the ring centre 18dp (scaled) in from the right and
        // bottom edges. Square's negative Y places it near the bottom-left.
        val originX = if (newOffsetX >= 0) newOffsetX else width + newOffsetX
        val originY = if (newOffsetY >= 0) newOffsetY else height + newOffsetY

        // The offscreen layer confines the CLEAR draw to this placeholder's pixels, and
        // restoreToCount composites the result back.
        val saveCount = canvas.saveLayer(0f, 0f, width, height, null)

        circlePaint.color = diyBackgroundColor
        circlePaint.alpha = (255 * 0.6).toInt()
        // Also clips the canvas to the rounded outline, so the circles drawn next are cut off at
        // the corners until restoreToCount.
        clipAndDrawRoundRect(canvas, circlePaint)

        circlePaint.color = Color.parseColor("#868BA2")
        circlePaint.alpha = (255 * 0.1).toInt()
        canvas.drawCircle(
            originX,
            originY,
            newOuterRadius,
            circlePaint
        )
        // 先清除内圆区域，再用半透明背景色重新填充
        canvas.drawCircle(originX, originY, newInnerRadius, clearPaint)
        // The inner disc had been covered by the base fill and the outer circle. Once cleared and
        // refilled with the base color, it matches the fill, leaving only the band between the two
        // radii tinted.
        circlePaint.color = diyBackgroundColor
        circlePaint.alpha = (255 * 0.6).toInt()
        canvas.drawCircle(originX, originY, newInnerRadius, circlePaint)

        canvas.restoreToCount(saveCount)
    }

    /**
     * Builds the outline clockwise from the top-left. Rounded corners use quarter arcs in 2r-wide
     * boxes, and square corners use plain lines. The radius is clamped to half the shorter side
     * and written back to the field, e.g. 80x60 with radius 40 becomes 30.
     */
    private fun clipAndDrawRoundRect(canvas: Canvas?, paint: Paint) {
        val maxSize = min(width, height).toFloat()
        val halfSize = maxSize / 2f
        if (radius > halfSize) {
            radius = halfSize
        }
        val width = width.toFloat() + 0
        val height = height.toFloat() + 0
        val radius = radius
        val mPath = Path()
        val rectF = RectF()
        if (roundTopLeft) {
            mPath.moveTo(0f, radius + 0)
            // Kotlin index-set on RectF, i.e. set(left, top, right, bottom).
            rectF[0f, 0f, 2 * radius + 0] = 2 * radius + 0
            mPath.arcTo(rectF, 180f, 90f)
        } else {
            mPath.moveTo(0f, 0f)
        }
        if (roundTopRight) {
            mPath.lineTo(width - radius, 0f)
            rectF[width - 2 * radius, 0f, width] = 2 * radius + 0
            mPath.arcTo(rectF, 270f, 90f)
        } else {
            mPath.lineTo(width, 0f)
        }
        if (roundBottomRight) {
            mPath.lineTo(width, height - radius)
            rectF[width - 2 * radius, height - 2 * radius, width] = height
            mPath.arcTo(rectF, 0f, 90f)
        } else {
            mPath.lineTo(width, height)
        }
        if (roundBottomLeft) {
            mPath.lineTo(0 + radius, height)
            rectF[0f, height - 2 * radius, 0 + 2 * radius] = height
            mPath.arcTo(rectF, 90f, 90f)
        } else {
            mPath.lineTo(0f, height)
        }
        mPath.close()
        canvas?.clipPath(mPath)
        canvas?.drawPath(mPath, paint)
    }

    /**
     * Copies a preset's geometry into the drawing fields without touching backgroundType.
     */
    private fun setCoreData(type: BackgroundType) {
        offsetX = type.offsetX
        offsetY = type.offsetY
        innerRadius = type.innerRadius
        outerRadius = type.outerRadius
        referenceWidth = type.referenceWidth
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Chosen only at attach: later changes to the drawable or showBackground keep this layer
        // type until the view is attached again.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP && drawable == null && showBackground) {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        } else {
            setLayerType(LAYER_TYPE_HARDWARE, null)
        }
    }

    /**
     * With no drawable the placeholder replaces the normal image drawing entirely.
     */
    override fun onDraw(canvas: Canvas) {
        if (drawable == null && showBackground) {
            drawBackground(canvas)
        } else {
            super.onDraw(canvas)
        }
    }

    /**
     * Rounds all four corners of the drawn background with the image's corner radius (set by
     * setCornerRadius), so background and image share one outline.
     */
    fun setRoundCorners() {
        roundTopLeft = true
        roundTopRight = true
        roundBottomLeft = true
        roundBottomRight = true
        radius = cornerRadius
        invalidate()
    }

    /**
     * Does not invalidate, so the new geometry shows at the next draw.
     */
    fun setBackgroundType(type: BackgroundType) {
        backgroundType = type
        setCoreData(type)
    }

    /**
     * Takes effect at once through invalidate.
     */
    fun setDiyBackgroundColor(color: Int) {
        this.diyBackgroundColor = color
        invalidate()
    }
}
