/*
 * Draws an image view's content clipped to rounded corners or a circle by turning the drawable
 * into a bitmap, wrapping it in a BitmapShader and filling a shape with that shader. On each
 * onDraw with a positive cornerRadius, updateShader rebuilds the shader's scale-and-center matrix
 * for the current size, then drawRoundPath or drawCircle paints the shape. onMeasure can rewrite
 * cornerRadius and the measured size in the circle and square modes, so what gets drawn depends on
 * measuring having run first.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.background

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlin.math.max
import kotlin.math.min

/**
 * 使用圆角的自定义ImageView
 *
 * - 可以实现四个角的圆角或者圆形
 * - 通过使用BitmapShader动态给画笔加圆角效果
 */
open class QQMusicRoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {
    /**
     * Per-corner switches read by drawRoundPath; a false corner is drawn as a square corner.
     */
    private var roundTopLeft = true
    private var roundTopRight = true
    private var roundBottomLeft = true
    private var roundBottomRight = true

    /**
     * Shared paint whose shader is replaced by updateShader on every rounded draw.
     */
    private val paint = Paint().apply {
        isAntiAlias = true
    }
    /**
     * Zero or less makes onDraw fall back to plain ImageView drawing; drawRoundPath may shrink it
     * to half the smaller side.
     */
    private var cornerRadius = 0f
    /**
     * Mode 2 only affects measuring: onMeasure zeroes the radius, so onDraw draws it unrounded.
     */
    private var roundType = 0 // 0表示圆角 1表示正圆 2表示正方形
    /**
     * Chooses ARGB_8888 over RGB_565 when a non-bitmap drawable is rasterized; RGB_565 has no
     * alpha channel.
     */
    private var hasAlpha = false

    /**
     * The matrix is first set to a translation and preScale then puts scaling before it, so bitmap
     * pixels are scaled first and shifted second.
     */
    private fun updateShader(drawable: Drawable) {
        val bitmap = drawableToBitmap(drawable) ?: return
        val bitmapShader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // 缩放处理
        val matrix = Matrix()
        matrix.setTranslate(0f, 0f)
        val scale: Float
        when (roundType) {
            0, 2 -> {
                if (bitmap.width != width || bitmap.height != height) {
                    // 按较大的比例缩放并居中，使图片铺满控件
                    val sx = width * 1.toFloat() / bitmap.width
                    val sy = height * 1.toFloat() / bitmap.height
                    // The larger ratio covers the whole view and crops the overflow. Example: a
                    // 200x100 view with a 100x100 bitmap gives sx 2, sy 1, scale 2 and shift (0,
                    // -50), so the middle band shows.
                    scale = max(sx, sy)
                    matrix.setTranslate(
                        -(bitmap.width * scale - width) / 2,
                        -(bitmap.height * scale - height) / 2
                    )
                } else {
                    scale = 1f
                }
            }
            1 -> {
                if (bitmap.width != width || bitmap.height != height) {
                    // Circle mode scales the bitmap's shorter side to the view width. Example: a
                    // 300x200 bitmap in a 100x100 view gives scale 0.5 and shift (-25, 0).
                    val bitmapWidth = min(bitmap.width, bitmap.height).toFloat()
                    scale = width * 1.toFloat() / bitmapWidth
                    matrix.setTranslate(
                        -(bitmap.width * scale - width) / 2,
                        -(bitmap.height * scale - width) / 2
                    )
                } else {
                    scale = 1f
                }
            }
            else -> {
                // Other modes use the bitmap unscaled at the origin.
                scale = 1f
            }
        }
        matrix.preScale(scale, scale)
        bitmapShader.setLocalMatrix(matrix)
        paint.shader = bitmapShader
    }

    /**
     * Drawable对象转换成Bitmap,以方便使用BitmapShader
     *
     * @param drawable 要转换成Shader的drawable
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap? {
        // A BitmapDrawable's own bitmap is used at its native size and left to the matrix to fit.
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        val bitmap: Bitmap?
        try {
            // Other drawables are rendered once at the view size; a zero width or height makes
            // createBitmap throw, which returns null and skips the shader update.
            bitmap = Bitmap.createBitmap(
                width,
                height,
                if (hasAlpha) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, width, height)
            drawable.draw(canvas)
        } catch (e: Exception) {
            return null
        }
        return bitmap
    }

    /**
     * 根据指定的四个圆角选项信息；生成path并将其给canvas
     */
    private fun drawRoundPath(canvas: Canvas?) {
        // The clamp keeps opposite arcs from overlapping and writes back to cornerRadius. Example:
        // an 80x60 view with radius 50 ends at 30. A zero-size view leaves the radius unchanged.
        val halfValue = min(width, height) / 2f
        if (cornerRadius > halfValue && halfValue > 0) {
            cornerRadius = halfValue
        }
        val r = cornerRadius
        val w = width + 0f
        val h = height + 0f

        val path = Path()
        val arcRectF = RectF()
        // The path runs clockwise from the top-left, each corner being either an arc inside a 2r
        // square or a straight line to the corner point.
        run {
            // 左上角
            if (roundTopLeft) {
                path.moveTo(0 + 0f, r + 0f)
                // Indexed assignment calls RectF.set(left, top, right, bottom).
                arcRectF[0 + 0f, 0 + 0f, 2 * r + 0f] = 2 * r + 0f
                path.arcTo(arcRectF, 180f, 90f)
            } else {
                path.moveTo(0 + 0f, 0f)
            }
        }
        run {
            // 右上角
            if (roundTopRight) {
                path.lineTo(w - r, 0f)
                arcRectF[w - 2 * r, 0 + 0f, w] = 2 * r + 0f
                path.arcTo(arcRectF, 270f, 90f)
            } else {
                path.lineTo(w, 0f)
            }
        }
        run {
            // 右下角
            if (roundBottomRight) {
                path.lineTo(w, h - r)
                arcRectF[w - 2 * r, h - 2 * r, w] = h.toFloat()
                path.arcTo(arcRectF, 0f, 90f)
            } else {
                path.lineTo(w, h)
            }
        }
        run {
            // 左下角
            if (roundBottomLeft) {
                path.lineTo(0 + r, h)
                arcRectF[0 + 0f, h - 2 * r, 0 + 0f + 2 * r] = h.toFloat()
                path.arcTo(arcRectF, 90f, 90f)
            } else {
                path.lineTo(0 + 0f, h)
            }
        }
        // close joins the bottom-left corner back to the starting point.
        path.close()
        canvas?.drawPath(path, paint)
    }

    public override fun onDraw(canvas: Canvas) {
        // With no radius there is nothing to round, so stock ImageView drawing is used.
        if (cornerRadius <= 0) {
            super.onDraw(canvas)
            return
        }
        MLog.i("AppStyleItemHolder", "$this onDraw $drawable")
        // Without a drawable there is no bitmap to shade.
        val drawable = drawable ?: run {
            super.onDraw(canvas)
            return
        }
        // The shader is rebuilt on every draw, so it tracks the current size and drawable.
        updateShader(drawable)
        when (roundType) {
            0 -> drawRoundPath(canvas)
            1 -> {
                // The circle is centered at (radius, radius), so on a non-square view it sits at
                // the top-left; mode 1 measuring normally makes the view square.
                val radius = min(width / 2f, height / 2f)
                canvas.drawCircle(radius, radius, radius, paint)
            }
            else -> super.onDraw(canvas)
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        when (roundType) {
            1 -> {
                // Circle mode forces a square of the smaller measured side and sets the radius to
                // half of it, which keeps onDraw on the shaded path. Example: 120x80 becomes 80x80
                // with radius 40.
                val size = min(measuredWidth, measuredHeight)
                this.cornerRadius = size / 2f
                setMeasuredDimension(size, size)
            }
            2 -> {
                // Square mode copies the width into the height and zeroes the radius.
                val width = measuredWidth
                this.cornerRadius = 0f
                setMeasuredDimension(width, width) // 正方形；要求高度与宽度一致
            }
        }
    }

    /**
     * 圆角
     * @param cornerRadius 圆角半径
     */
    fun setCornerRadius(cornerRadius: Float) {
        // Setting a radius always returns to mode 0; invalidate only redraws and does not
        // re-measure.
        this.cornerRadius = cornerRadius
        roundType = 0
        invalidate()
    }

    /**
     * 此处的圆形默认按照最小的宽度或高度来的，有别于使用path请记得注意
     * [roundType] 0表示圆角 1表示正圆
     */
    fun setRoundType(roundType: Int) {
        // Only invalidates; mode 1 and 2 sizing takes effect the next time the view is measured.
        this.roundType = roundType
        invalidate()
    }

    companion object
}
