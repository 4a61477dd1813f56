/*
 * Paints a GradientDrawable clipped to the shape of an SVG, on top of whatever the ImageView base
 * class draws. Each onDraw fills an offscreen bitmap with the gradient, renders the SVG into a
 * second bitmap, and draws the second onto the first with a DST_IN paint, so gradient pixels
 * survive only where the SVG is opaque; the result then goes to the view's canvas. updateBitmaps
 * sizes both bitmaps and the gradient bounds from onSizeChanged and again at every draw,
 * onDetachedFromWindow recycles them, and a later draw reallocates them. The setters swap
 * resources and invalidate.
 */
package com.tencent.qqmusiccar.v3.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.caverock.androidsvg.SVG
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R

class GradientSvgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    companion object {}

    // SVG资源ID
    @RawRes
    private var svgResId: Int = 0

    // 渐变Drawable（GradientDrawable）
    private var gradientDrawable: GradientDrawable? = null

    // 离屏Bitmap，用于合成渐变和SVG
    private var bitmap: Bitmap? = null
    private var bitmapCanvas: Canvas? = null

    // 用于渲染SVG到Bitmap的临时Bitmap
    private var overlayBitmap: Bitmap? = null
    private var overlayCanvas: Canvas? = null

    // 用于应用SVG作为遮罩的画笔
    private var maskPaint: Paint? = null

    /**
     * The gradient and SVG ids come from the first and second entries of the GradientSvgView
     * styleable, with 0 meaning absent.
     */
    init {
        // 解析XML属性
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.GradientSvgView,
        )

        // 获取渐变Drawable
        val gradientDrawableResId = ta.getResourceId(0, 0)
        // 获取SVG资源ID
        svgResId = ta.getResourceId(1, 0)

        ta.recycle()

        // 设置渐变图：以XML资源为例
        if (gradientDrawableResId != 0) {
            // A drawable that is not a GradientDrawable becomes null, and with no gradient the
            // composed bitmap stays fully transparent.
            gradientDrawable = ContextCompat.getDrawable(context, gradientDrawableResId) as? GradientDrawable
        }

        // 初始化 Paint，用 DST_IN 做遮罩
        maskPaint = Paint().apply {
            isAntiAlias = true
        }
        maskPaint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    /**
     * Bounds are reset on every call, so a drawable swapped in by a setter is sized at the next
     * draw.
     */
    private fun updateBitmaps(w: Int, h: Int) {
        val swordSwitches = SwordSwitches.switches3
        if (swordSwitches != null && (swordSwitches[1122].toInt() and 0x40) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf<Any>(w, h),
                this,
                31383
            ).isSupported
        ) {
            return
        }
        // Before layout nothing is allocated, and onDraw then returns after super.onDraw.
        if (w <= 0 || h <= 0) {
            return
        }
        // A bitmap is allocated when it is missing or recycled, for example after a detach,
        // and replaced with a new allocation when the size changes.
        if (bitmap == null || bitmap!!.isRecycled || bitmap!!.width != w || bitmap!!.height != h) {
            // 主图用于最终合成
            bitmap =
                Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            bitmapCanvas =
                Canvas(bitmap!!)
        }
        if (overlayBitmap == null || overlayBitmap!!.isRecycled || overlayBitmap!!.width != w || overlayBitmap!!.height != h) {
            // 覆盖层Bitmap用于渲染SVG，避免和主图冲突
            overlayBitmap =
                Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            overlayCanvas =
                Canvas(overlayBitmap!!)
        }

        // 更新渐变 Drawable 的 bounds
        gradientDrawable?.setBounds(0, 0, w, h)
    }

    /**
     * Loads the SVG resource on every call, so once per draw. A null canvas or any exception
     * leaves the overlay transparent, which after masking hides the gradient completely; failures
     * are only logged at verbose level.
     */
    private fun renderSvgToCanvas(@RawRes svgResId: Int, c: Canvas?) {
        val swordSwitches = SwordSwitches.switches3
        if (swordSwitches == null || (swordSwitches[1123].toInt() and 1) <= 0 || !SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(Integer.valueOf(svgResId), c),
                this,
                31385
            ).isSupported
        ) {
            if (c == null) return
            try {
                SVG.getFromResource(
                    context,
                    svgResId
                ).renderToCanvas(c)
            } catch (e: Exception) {
                MLog.v("GradientSvgView", "renderSvgToCanvas failed.", e)
            }
        }
    }

    override fun onDetachedFromWindow() {
        val swordSwitches = SwordSwitches.switches3
        if (swordSwitches != null && (swordSwitches[1123].toInt() and 2) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                31386
            ).isSupported
        ) {
            return
        }
        super.onDetachedFromWindow()
        // The finally blocks clear the references even if recycle throws, so updateBitmaps sees
        // null and allocates fresh bitmaps if the view draws again.
        try {
            bitmap?.recycle()
        } catch (_: Exception) {

        } finally {
            bitmap = null
            bitmapCanvas = null
        }
        try {
            overlayBitmap?.recycle()
        } catch (_: Exception) {

        } finally {
            overlayBitmap = null
            overlayCanvas = null
        }
    }

    override fun onDraw(canvas: Canvas) {
        val swordSwitches = SwordSwitches.switches3
        if (swordSwitches != null && (swordSwitches[1122].toInt() and 0x80) > 0 && SwordProxy.proxyOneArg(
                canvas,
                this,
                31384
            ).isSupported
        ) {
            return
        }
        // The ImageView's own content is drawn first; the masked gradient lands on top of it.
        super.onDraw(canvas)

        // 确保 Bitmap 和 Canvas 已初始化且尺寸正确
        updateBitmaps(width, height)
        // This only fails without a positive size, because when updateBitmaps allocates, it
        // allocates both pairs, leaving overlayCanvas non-null too.
        if (bitmap == null || bitmapCanvas == null) {
            return
        }

        // 清除主图 Canvas（确保透明背景）
        bitmap?.eraseColor(Color.TRANSPARENT)

        // 1. 将渐变 Drawable 绘制到主图 Canvas 上
        gradientDrawable?.draw(bitmapCanvas!!)

        // 2. 清除覆盖层 Bitmap
        overlayBitmap?.eraseColor(Color.TRANSPARENT)

        // 3. 将 SVG 渲染到覆盖层 Canvas
        if (svgResId != 0) {
            // With svgResId 0 the overlay stays fully transparent, and DST_IN with a transparent
            // source clears the whole gradient.
            renderSvgToCanvas(svgResId, overlayCanvas)
        }

        // 4. 应用遮罩：将覆盖层（包含SVG）的 Bitmap 绘制到主图 Canvas 上，使用 maskPaint (DST_IN)
        // DST_IN会保留主图中与覆盖层重叠部分，并剪切掉覆盖层透明部分对应的主图内容。
        // 因此，SVG图形（覆盖层上的不透明部分）决定了哪些渐变区域可见。
        overlayBitmap?.let {
            // DST_IN scales each gradient pixel by the overlay's alpha, so where the SVG is half
            // transparent the gradient shows at half strength.
            bitmapCanvas!!.drawBitmap(it, 0f, 0f, maskPaint)
        }

        // 5. 将最终合成的 Bitmap 画到 View Canvas 上
        canvas.drawBitmap(bitmap!!, 0f, 0f, null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val swordSwitches = SwordSwitches.switches3
        if (swordSwitches != null && (swordSwitches[1122].toInt() and 0x20) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(w, h, oldw, oldh),
                this,
                31382
            ).isSupported
        ) {
            return
        }
        super.onSizeChanged(w, h, oldw, oldh)
        // Allocates at the new size right away; onDraw would otherwise do it on the next frame.
        updateBitmaps(w, h)
    }

    /**
     * Resource 0 or a non-GradientDrawable clears the gradient; the new drawable's bounds are set
     * at the next draw, not here.
     */
    fun setGradientResId(@DrawableRes resId: Int) {
        val swordSwitches = SwordSwitches.switches3
        if (swordSwitches == null || (swordSwitches[1122].toInt() and 8) <= 0 || !SwordProxy.proxyOneArg(
                Integer.valueOf(resId),
                this,
                31380
            ).isSupported
        ) {
            var drawable: GradientDrawable? = null
            if (resId != 0) {
                // 可以是 XML GradientDrawable 资源
                val d = ContextCompat.getDrawable(context, resId)
                if (d is GradientDrawable) {
                    drawable = d
                }
            }
            gradientDrawable = drawable
            invalidate() // 触发重绘
        }
    }

    /**
     * Swaps both resources with one invalidate, following the same rules as setGradientResId and
     * setSvgResId.
     */
    fun setGradientSvgResId(@DrawableRes gradientResId: Int, @RawRes resId: Int) {
        val swordSwitches = SwordSwitches.switches3
        if (swordSwitches == null || (swordSwitches[1122].toInt() and 0x10) <= 0 || !SwordProxy.proxyMoreArgs(
                arrayOf<Any>(
                    Integer.valueOf(gradientResId),
                    java.lang.Integer.valueOf(resId)
                ),
                this,
                31381
            ).isSupported
        ) {
            var drawable: GradientDrawable? = null
            if (gradientResId != 0) {
                // 可以是 XML GradientDrawable 资源
                val d = ContextCompat.getDrawable(context, gradientResId)
                if (d is GradientDrawable) {
                    drawable = d
                }
            }
            gradientDrawable = drawable
            svgResId = resId
            invalidate() // 触发重绘
        }
    }

    fun setSvgResId(@RawRes resId: Int) {
        val swordSwitches = SwordSwitches.switches3
        if (swordSwitches == null || (swordSwitches[1122].toInt() and 4) <= 0 || !SwordProxy.proxyOneArg(
                Integer.valueOf(resId),
                this,
                31379
            ).isSupported
        ) {
            // 0 turns the mask off, which leaves the gradient invisible.
            svgResId = resId
            invalidate()
        }
    }
}
