/*
 * Draws an image view's drawable clipped to rounded corners (type 0) or a circle (type 1), or
 * draws it normally as a square (type 2). Styled attributes or the two setters configure it.
 * onMeasure fixes the size and, for types 1 and 2, overwrites cornerRadius. onDraw then turns the
 * drawable into a bitmap and wraps it in a BitmapShader whose matrix scales the bitmap to cover
 * the view and centres it. It fills either a corner path or a circle with that shader. With no
 * drawable, or a radius of zero or less, normal image view drawing is used. Each method first
 * tests a bit of SwordSwitches.switches2 and may return early through SwordProxy.
 */
package com.tencent.qqmusiccar.v2.view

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
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.utils.bitmap.BitmapCacheKey
import com.tencent.qqmusiccar.v2.utils.bitmap.QQMusicCarBitmapPool
import com.tencent.qqmusiccommon.util.runOnMainThread
import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatImageView
import kotlin.math.max
import kotlin.math.min

open class QQMusicCarRoundImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SkinCompatImageView(context, attrs, defStyleAttr) {
    /**
     * In pixels. drawRoundPath clamps it to half the smaller side, and onMeasure overwrites it for
     * types 1 and 2.
     */
    private var cornerRadius = 0F

    // 0: rounded corners, 1: circle, 2: square
    private var roundType = 0
    /**
     * These per-corner flags are read only by drawRoundPath; a corner whose flag is false is drawn
     * square.
     */
    private var roundTopLeft = true
    private var roundTopRight = true
    private var roundBottomLeft = true
    private var roundBottomRight = true
    /**
     * This chooses ARGB_8888 over RGB_565 only when a drawable that is not a BitmapDrawable must
     * be rasterized.
     */
    private var useArgb8888 = false

    /**
     * The one paint is shared by both shapes, and every updateShader call replaces its shader.
     */
    private val paint = Paint().apply {
        isAntiAlias = true
    }

    init {
        // The defaults give no radius, the rounded type, all four corners rounded and RGB_565.
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.QQMusicCarRoundImageView, defStyleAttr, 0
        )
        cornerRadius =
            a.getDimensionPixelSize(3, 0)
                .toFloat()
        roundType = a.getInt(6, 0)
        roundTopLeft =
            a.getBoolean(5, true)
        roundTopRight =
            a.getBoolean(4, true)
        roundBottomLeft =
            a.getBoolean(1, true)
        roundBottomRight =
            a.getBoolean(0, true)
        useArgb8888 = a.getBoolean(2, false)
        a.recycle()
    }

    private fun updateShader(drawable: Drawable) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[495].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(drawable, this, 15166).isSupported
        ) return

        // When no bitmap can be made, the paint keeps its previous shader.
        val bitmap = drawable.toBitmap() ?: return
        val bitmapShader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val scale: Float
        val m = Matrix()
        m.setTranslate(0f, 0f)
        when (roundType) {
            0, 2 -> {
                // Centre-crop: a 200x100 bitmap in a 100x100 view gives scale max(0.5, 1) = 1 and
                // a shift of -(200-100)/2 = -50 in x and 0 in y.
                scale = if (bitmap.width != width || bitmap.height != height) {
                    max(
                        width * 1f / bitmap.width, height * 1f / bitmap.height
                    ).apply {
                        m.setTranslate(
                            -(bitmap.width * this - width) / 2, -(bitmap.height * this - height) / 2
                        )
                    }
                } else 1f
            }

            1 -> {
                // The shorter bitmap side is scaled to the view width. For example, a 300x200
                // bitmap in a 100-wide view gives scale 0.5 and a shift of -(150-100)/2 = -25 in x
                // and 0 in y.
                scale = if (bitmap.width != width || bitmap.height != height) {
                    val rect = min(bitmap.width, bitmap.height)
                    (width * 1f / rect).apply {
                        m.setTranslate(
                            -(bitmap.width * this - width) / 2, -(bitmap.height * this - width) / 2
                        )
                    }
                } else 1f
            }

            else -> scale = 1f
        }
        // preScale after setTranslate applies the scale to bitmap points first and the
        // already-scaled offsets after it.
        m.preScale(scale, scale)
        bitmapShader.setLocalMatrix(m)
        paint.shader = bitmapShader
    }

    private fun Drawable.toBitmap(): Bitmap? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[495].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(this, this@QQMusicCarRoundImageView, 15167)
            if (result.isSupported) return result.result as Bitmap?
        }
        // A BitmapDrawable supplies its own bitmap at its native size, and updateShader then
        // scales that bitmap.
        if (this is BitmapDrawable) return this.bitmap

        // Drawable has no width property, so these are the view's sizes, and the drawable is
        // rendered to fill the view.
        val width = width
        val height = height

        return try {
            // The bitmap is taken from QQMusicCarBitmapPool, keyed by size and config. A null from
            // the pool or any exception makes this return null.
            QQMusicCarBitmapPool.createBitmap(
                BitmapCacheKey(
                    width = width, height = height, config = if (useArgb8888) {
                        Bitmap.Config.ARGB_8888
                    } else {
                        Bitmap.Config.RGB_565
                    }
                )
            )?.also {
                val canvas = Canvas(it)
                // The drawable's own bounds are set to the view size before it draws into the
                // pooled bitmap.
                this.setBounds(0, 0, width, height)
                this.draw(canvas)
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun drawRoundPath(canvas: Canvas) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[495].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(canvas, this, 15168).isSupported
        ) return

        // The stored radius is clamped to half the smaller side: for example, 80 on a 100x60 view
        // becomes 30. A view of size zero leaves it unchanged.
        var actualRadius = min(width, height) / 2f
        if (cornerRadius > actualRadius && actualRadius > 0) {
            cornerRadius = actualRadius
        }
        // With a border width of 0, the path spans the whole view.
        val borderWidth = 0f
        var left = borderWidth
        var top = borderWidth
        var right = width + borderWidth
        var bottom = height + borderWidth
        actualRadius = cornerRadius

        val path = Path()
        val rectF = RectF()
        // The path runs clockwise from the top-left. Each rounded corner adds a 90-degree arc
        // inside a square of side twice the radius, and each square corner is a straight line to
        // the corner point.
        if (roundTopLeft) {
            path.moveTo(left, top + actualRadius)
            rectF[left, top, left + actualRadius * 2] = top + actualRadius * 2
            path.arcTo(rectF, 180f, 90f)
        } else {
            path.moveTo(left, top)
        }
        if (roundTopRight) {
            path.lineTo(right - actualRadius, top)
            rectF[right - actualRadius * 2, top, right] = top + actualRadius * 2
            path.arcTo(rectF, 270f, 90f)
        } else {
            path.lineTo(right, top)
        }
        if (roundBottomRight) {
            path.lineTo(right, bottom - actualRadius)
            rectF[right - actualRadius * 2, bottom - actualRadius * 2, right] = bottom
            path.arcTo(rectF, 0f, 90f)
        } else {
            path.lineTo(right, bottom)
        }
        if (roundBottomLeft) {
            path.lineTo(left + actualRadius, bottom)
            rectF[left, bottom - actualRadius * 2, left + actualRadius * 2] = bottom
            path.arcTo(rectF, 90f, 90f)
        } else {
            path.lineTo(left, bottom)
        }
        path.close()

        canvas.drawPath(path, paint)
    }


    override fun onDraw(canvas: Canvas) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[495].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(canvas, this, 15165).isSupported
        ) return

        runOnMainThread {
            val drawSwitches = SwordSwitches.switches2
            if (drawSwitches != null && ((drawSwitches[325].toInt() shr 7) and 1) > 0 &&
                SwordProxy.proxyOneArg(
                    null, this@QQMusicCarRoundImageView, 13808
                ).isSupported
            ) return@runOnMainThread
            // Type 2 always lands here, because onMeasure sets its radius to 0, so squares draw
            // normally.
            if (cornerRadius <= 0F) {
                super.onDraw(canvas)
                return@runOnMainThread
            }

            val drawable = drawable
            if (drawable != null) {
                updateShader(drawable)
                when (roundType) {
                    0 -> drawRoundPath(canvas)
                    1 -> {
                        // The circle is centred at (radius, radius) with half the smaller side as
                        // its radius, and onMeasure has already made a type 1 view square.
                        val radius = min(width / 2F, height / 2F)
                        canvas.drawCircle(radius, radius, radius, paint)
                    }

                    else -> super.onDraw(canvas)
                }
            } else {
                super.onDraw(canvas)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[495].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(widthMeasureSpec, heightMeasureSpec), this, 15164).isSupported
        ) return

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Type 1 shrinks to a square of the smaller side with half of it as the radius, so 120x80
        // becomes 80x80 with a radius of 40. Type 2 makes a square of the measured width
        // regardless of height.
        if (roundType == 1) {
            val rect = min(measuredWidth, measuredHeight)
            cornerRadius = rect.toFloat() / 2
            setMeasuredDimension(rect, rect)
        } else if (roundType == 2) {
            cornerRadius = 0f
            val rect = measuredWidth
            setMeasuredDimension(rect, rect)
        }
    }

    fun setCornerRadius(cornerRadius: Float) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[496].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(cornerRadius, this, 15170).isSupported
        ) return

        this.cornerRadius = cornerRadius
        // Setting a radius switches the view to rounded corners, so the radius takes effect even
        // if the view was a circle or square.
        roundType = 0
        invalidate()
    }

    fun setRoundType(roundType: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[496].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(roundType, this, 15169).isSupported
        ) return

        this.roundType = roundType
        // Only invalidate is called, so the square size for types 1 and 2 comes from onMeasure at
        // the next measure pass.
        invalidate()
    }

    companion object {
    }
}
