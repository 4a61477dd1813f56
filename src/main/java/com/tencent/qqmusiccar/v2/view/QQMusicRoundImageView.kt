/*
 * Draws the image clipped to a rounded rectangle or a circle by filling that shape with a
 * BitmapShader through a shared paint, instead of the normal ImageView drawing. The constructor
 * reads the radius, the shape type, the per-corner flags and the bitmap-config flag from XML.
 * onMeasure can force a square size and rewrite cornerRadius. On each draw with a positive radius
 * and a drawable, onDraw turns the drawable into a bitmap, builds a centre-crop shader matrix and
 * fills the shape with it. A zero radius or a missing drawable falls back to the default drawing.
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
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.utils.bitmap.BitmapCacheKey
import com.tencent.qqmusiccar.v2.utils.bitmap.QQMusicCarBitmapPool
import kotlin.math.min

/**
 * 自定义圆角ImageView
 * 功能：
 * 1. 支持四个角的独立圆角控制
 * 2. 支持统一圆角设置
 * 3. 支持圆形显示
 * 4. 支持Bitmap池化
 * 5. 支持ARGB8888高质量配置
 */
open class QQMusicRoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    // 圆角半径
    internal var cornerRadius = 0f
    
    // 各个角的圆角控制
    private var roundTopLeft = true
    private var roundTopRight = true
    private var roundBottomLeft = true
    private var roundBottomRight = true
    
    // 显示类型：0=圆角矩形，1=圆形，2=以宽度为边长的正方形
    private var roundType = 0
    
    // 画笔
    private val paint = Paint().apply {
        isAntiAlias = true
    }
    
    /**
     * Picks ARGB_8888 instead of RGB_565 only for the bitmap that drawableToBitmap renders
     * non-BitmapDrawable drawables into. RGB_565 has no alpha channel.
     */
    private var useArgb8888 = false

    init {
        // Attributes are read by index into the styleable array. When an attribute is unset, the
        // defaults give zero radius, type 0, all four corners rounded and RGB_565.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.QQMusicCarRoundImageView, defStyleAttr, 0)
        
        // getDimensionPixelSize returns whole pixels, so the radius from XML is rounded to an
        // integer before it becomes a float.
        cornerRadius = typedArray.getDimensionPixelSize(3, 0).toFloat()
        roundType = typedArray.getInt(6, 0)
        roundTopLeft = typedArray.getBoolean(5, true)
        roundTopRight = typedArray.getBoolean(4, true)
        roundBottomLeft = typedArray.getBoolean(1, true)
        roundBottomRight = typedArray.getBoolean(0, true)
        useArgb8888 = typedArray.getBoolean(2, false)
        
        // Recycling must come after every read, because a recycled TypedArray can no longer be
        // queried.
        typedArray.recycle()
    }

    /**
     * 更新BitmapShader
     */
    private fun updateShader(drawable: Drawable) {
        // When the shared switch array has this method's bit set and the proxy reports the call as
        // supported, the proxy takes over and the body is skipped. The other methods use the same
        // gate with their own bit.
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[469].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(drawable, this, 14955).isSupported
        ) return

        val bitmap = drawableToBitmap(drawable)
        if (bitmap != null) {
            // CLAMP repeats the edge pixels wherever the shape reaches past the scaled bitmap.
            val bitmapShader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            val matrix = Matrix()
            // When the bitmap already matches the view size, scale stays 1 and the translation
            // stays zero, so the bitmap is drawn as it is.
            var scale: Float = 1.0f
            matrix.setTranslate(0f, 0f)
            
            when (roundType) {
                // This is a centre-crop: the larger ratio makes the bitmap cover both dimensions,
                // and the overflow is split on both sides. Example: a 200x100 view and a 100x100
                // bitmap give scale max(2, 1) = 2, a 200x200 image, dy -50 and dx 0.
                0, 2 -> {
                    // 在此处针对不同图片宽高 做缩放，避免默认拉伸
                    if (bitmap.width != width || bitmap.height != height) {
                        // 根据ImageView大小缩放，而不是drawable大小
                        // 采用 最大比例 计算scale
                        scale = Math.max(
                            1f * width / bitmap.width,
                            1f * height / bitmap.height
                        )
                        // 使用缩放后的高度来计算 dy
                        val dy = -(bitmap.height * scale - height) / 2
                        val dx = -(bitmap.width * scale - width) / 2
                        matrix.setTranslate(dx, dy)
                    }
                }
                // Scales the bitmap's shorter side to the view width and centres it on a
                // width-by-width square. Example: width 100 and a 200x400 bitmap give scale 0.5, a
                // 100x200 image, dx 0 and dy -50.
                1 -> {
                    if (bitmap.width != width || bitmap.height != height) {
                        val minBitmap = min(bitmap.width, bitmap.height)
                        scale = 1f * width / minBitmap
                        val dy = -(bitmap.height * scale - width) / 2
                        val dx = -(bitmap.width * scale - width) / 2
                        matrix.setTranslate(dx, dy)
                    }
                }
            }
            // preScale after setTranslate applies the scale before the translation, so dx and dy
            // above are computed in scaled, view-space pixels.
            matrix.preScale(scale, scale)
            bitmapShader.setLocalMatrix(matrix)
            // The shader stays on the shared paint and is used by both drawRoundRectPath and the
            // circle in onDraw. If no bitmap was produced, the previous shader is left in place.
            paint.setShader(bitmapShader)
        }
    }

    /**
     * A BitmapDrawable hands back its own bitmap at its own size, and updateShader's matrix
     * handles any size difference. Any other drawable is rendered at the view's current size into
     * a pooled bitmap.
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[469].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(drawable, this, 14956)
            if (result.isSupported) {
                // The proxied result is returned as is, and it may be null.
                return result.result as Bitmap?
            }
        }
        
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        
        // 获取View的实际尺寸
        val width = getWidth()
        val height = getHeight()
        
        // 创建临时Bitmap
        var bitmap: Bitmap? = null
        try {
            // Any exception while creating the bitmap or drawing into it results in null rather
            // than a thrown error.
            bitmap = QQMusicCarBitmapPool.createBitmap(
                BitmapCacheKey(
                    width = width,
                    height = height,
                    config = if (useArgb8888) {
                        android.graphics.Bitmap.Config.ARGB_8888
                    } else {
                        android.graphics.Bitmap.Config.RGB_565
                    }
                )
            )
            if (bitmap != null) {
                val canvas = Canvas(bitmap)
                // The bounds are set to the view size so the drawable fills the pooled bitmap
                // exactly.
                drawable.setBounds(0, 0, width, height)
                drawable.draw(canvas)
            }
        } catch (e: Exception) {
            bitmap = null
        }
        return bitmap
    }

    /**
     * 绘制圆角矩形路径
     */
    private fun drawRoundRectPath(canvas: Canvas?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[469].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(canvas, this, 14957).isSupported
        ) return

        // Limits the radius to half the shorter side so that opposite arcs cannot overlap.
        // Example: 100x60 with radius 50 becomes 30. The field keeps the limited value. The
        // minRadius > 0 check skips this while the view has no size.
        val minRadius = min(width, height) / 2f
        if (cornerRadius > minRadius && minRadius > 0) {
            cornerRadius = minRadius
        }
        
        val right = width + 0f
        val bottom = height + 0f
        val rx = cornerRadius
        val ry = cornerRadius
        val path = Path()
        val rectF = RectF()

        // 左上角
        if (roundTopLeft) {
            // The path runs clockwise from the left edge. Arc angles are measured clockwise from
            // the +x axis (180 = left, 270 = top, 0 = right, 90 = bottom), and each arc sweeps 90
            // degrees to the next edge.
            path.moveTo(0f, ry + 0f)
            rectF.set(0f, 0f, 0f + rx * 2f, 0f + ry * 2f)
            path.arcTo(rectF, 180f, 90f)
        } else {
            // An unrounded corner starts the path exactly at the corner point.
            path.moveTo(0f, 0f)
        }

        // 右上角
        if (roundTopRight) {
            path.lineTo(right - rx, 0f)
            rectF.set(right - rx * 2f, 0f, right, 0f + ry * 2f)
            path.arcTo(rectF, 270f, 90f)
        } else {
            path.lineTo(right, 0f)
        }

        // 右下角
        if (roundBottomRight) {
            path.lineTo(right, bottom - ry)
            rectF.set(right - rx * 2f, bottom - ry * 2f, right, bottom)
            path.arcTo(rectF, 0f, 90f)
        } else {
            path.lineTo(right, bottom)
        }

        // 左下角
        if (roundBottomLeft) {
            path.lineTo(0f + rx, bottom)
            rectF.set(0f, bottom - ry * 2f, 0f + rx * 2f, bottom)
            path.arcTo(rectF, 90f, 90f)
        } else {
            path.lineTo(0f, bottom)
        }

        // close() adds the left edge back to the starting point.
        path.close()
        // Nothing is drawn when the canvas is null.
        canvas?.drawPath(path, paint)
    }

    /**
     * 在绘制前设置Shader，再按显示类型绘制
     */
    override fun onDraw(canvas: Canvas) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[469].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(canvas, this, 14954).isSupported
        ) return

        // After onMeasure, type 2 always lands here because its radius is set to 0. Type 1 gets
        // half its side as the radius, so it reaches the shader path below.
        if (cornerRadius <= 0) {
            // 如果没有圆角，直接使用原始绘制
            super.onDraw(canvas)
            return
        }

        // 在绘制前更新Shader
        val drawable = drawable
        MLog.i("AppStyleItemHolder", "${this} onDraw $drawable")
        // The shader is rebuilt on every draw from the current drawable and view size.
        this.drawable?.let {
            // 在绘制前设置Shader
            updateShader(it)
            
            // 绘制圆角
            when (roundType) {
                0 -> {  // 圆角矩形
                    drawRoundRectPath(canvas)
                }
                1 -> {  // 圆形
                    val minHight = min(width / 2f, height / 2f)
                    // The circle is centred at (r, r), so it fills the view only when the view is
                    // square, as onMeasure makes it for type 1.
                    canvas.drawCircle(minHight, minHight, minHight, paint)
                }
                2 -> {  // 以宽度为边长的正方形，使用原始绘制
                    // Type 2 is normally handled by the zero-radius check above. It reaches this
                    // branch only if a radius was set after measuring, and then it draws without
                    // clipping.
                    super.onDraw(canvas)
                }
                else -> {
                    super.onDraw(canvas)
                }
            }
        } ?: run {
            // 如果没有drawable，使用默认绘制
            super.onDraw(canvas)
        }
    }

    /**
     * 重写onMeasure方法，处理不同的显示类型
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[469].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(widthMeasureSpec, heightMeasureSpec), this, 14953).isSupported
        ) return
        // super runs first so that measuredWidth and measuredHeight hold the default measurement
        // before they are adjusted.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        when (roundType) {
            // Example: a measurement of 300x200 becomes 200x200 with radius 100.
            1 -> {
                // 圆形：取宽高较小值为边长，半径为其一半
                val hight = min(measuredWidth, measuredHeight)
                cornerRadius = hight / 2f
                setMeasuredDimension(hight, hight)
            }
            // Example: a measurement of 300x200 becomes 300x300, and the zero radius sends onDraw
            // to the default drawing. Other types keep super's size.
            2 -> {
                // 以宽度为边长的正方形，不设置圆角
                val measuredWidth = measuredWidth
                cornerRadius = 0f
                setMeasuredDimension(measuredWidth, measuredWidth)
            }
        }
    }

    /**
     * 设置圆角半径
     * @param radius 圆角半径（像素）
     */
    open fun setCornerRadius(radius: Float) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[469].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(radius, this, 14959).isSupported
        ) return

        // Only invalidate is called, not requestLayout, so a square size from an earlier type-1 or
        // type-2 measure pass stays until the next layout.
        this.cornerRadius = radius
        this.roundType = 0 // 切换到圆角模式
        invalidate()
    }

    /**
     * 设置显示类型
     * @param type 显示类型：0=圆角矩形，1=圆形，2=以宽度为边长的正方形
     */
    fun setRoundType(type: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[469].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(type, this, 14958).isSupported
        ) return

        // The square size and the radius change in onMeasure take effect only at the next measure
        // pass, because this call only redraws.
        this.roundType = type
        invalidate()
    }

    companion object
}
