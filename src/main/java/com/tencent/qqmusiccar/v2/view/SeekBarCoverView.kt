/*
 * Draws a seek bar overlay (background track, progress track and a thumb) that is visible only
 * while `animating` is true. `startBoldAnimation` and `startResetBoldAnimation` run two 300 ms
 * animators. One changes `widthScale`, which sets the bar thickness; the other changes
 * `heightScale`, which scales the thumb. `animating` turns true when an animation starts and false
 * when the reset width animation ends, which hides everything again. The thumb is stored as a
 * bitmap copy plus base bounds, and those bounds are re-centred vertically in the view before
 * drawing.
 */
package com.tencent.qqmusiccar.v2.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.ext.dpToPxInt

import kotlin.jvm.JvmOverloads

class SeekBarCoverView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val normalBoldScale = 1F
    }

    private var thumbDrawable: BitmapDrawable? = null
    private var thumbBounds: Rect? = null
    private val progressPaint = Paint()
    private val bgPaint = Paint()
    private var animating = false
    /**
     * Multiplies the 2.5 base bar thickness in `onDraw`, so it controls bar height, not the width
     * of anything.
     */
    private var widthScale = normalBoldScale
    /**
     * Scale factor applied to the thumb bounds around their centre when `needScale` is true.
     */
    private var heightScale = normalBoldScale
    private var widthAnimator: ValueAnimator? = null
    private var heightAnimator: ValueAnimator? = null
    private val progressRect: RectF = RectF()
    private val bgRect = RectF()

    private fun copyRect(src: Rect, dst: Rect): Rect {
        dst.left = src.left
        dst.top = src.top
        dst.right = src.right
        dst.bottom = src.bottom
        return dst
    }

    private fun scaleRect(src: Rect, scale: Float, dst: Rect): Rect {
        // Scales about the centre, keeping the centre fixed: a 20 px wide rect at x=100..120 with
        // scale 2.5 becomes 50 px wide, at 85..135.
        dst.left = (src.centerX() - src.width() * scale / 2).toInt()
        dst.top = (src.centerY() - src.height() * scale / 2).toInt()
        dst.right = (src.centerX() + src.width() * scale / 2).toInt()
        dst.bottom = (src.centerY() + src.height() * scale / 2).toInt()
        return dst
    }

    /**
     * Shifts the rect sideways so it starts at 0 or ends at `measuredWidth`, keeping its width;
     * the vertical position is left as it is.
     */
    private fun clampToView(rect: Rect): Rect {
        if (rect.left < 0) {
            rect.right += 0 - rect.left
            rect.left = 0
        }
        if (rect.right > measuredWidth) {
            rect.left -= (rect.right - measuredWidth)
            rect.right = measuredWidth
        }
        return rect
    }

    /**
     * Reused on every draw to avoid allocating a `Rect` per frame; the thumb drawable's bounds are
     * set from it.
     */
    private var tempRect = Rect()

    /**
     * Fraction of the width that the progress track covers (`measuredWidth * progressPercent`), so
     * 0..1 spans the full bar. It redraws only while animating, since nothing is drawn otherwise.
     */
    var progressPercent: Float = 0F
        set(value) {
            if (animating) {
                invalidate()
            }
            field = value
        }

    /**
     * Called with false when the bold width animation ends and with true when the reset width
     * animation starts.
     */
    var onAnnotationListener: (Boolean) -> Unit = {

    }

    var needScale = true

    var progressColor: Int = Color.WHITE
        set(value) {
            // Logs the previous colour, because `field` is read before it is assigned.
            MLog.i("SeekBarCoverView", "set progressColor: $field")
            progressPaint.color = value
            field = value
        }
    var bgProgressColor: Int = Color.WHITE
        set(value) {
            MLog.i("SeekBarCoverView", "set bgProgressColor: $field")
            bgPaint.color = value
            field = value
        }
    /**
     * A new drawable is rasterised into a bitmap at its intrinsic size. Reassigning the same
     * instance only recomputes the base bounds from its current bounds, for example after they
     * changed.
     */
    var thumb: Drawable? = null
        set(value) {
            if (field != value) {
                val h = value?.run {
                    val bounds = value.bounds
                    val l = bounds.left
                    val u = bounds.top
                    val r = bounds.right
                    val d = bounds.bottom

                    val w = value.intrinsicWidth
                    val h = value.intrinsicHeight
                    if (w <= 0 || h <= 0) {
                        // Returns from the setter itself: no bitmap is made, and neither `field`
                        // nor `thumbDrawable` changes.
                        return
                    }
                    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)

                    val canvas = Canvas(bitmap)
                    value.setBounds(0, 0, w, h)
                    value.draw(canvas)
                    // Restores the caller's bounds after drawing at 0,0,w,h, so the source
                    // drawable is left as it was.
                    value.setBounds(l, u, r, d)
                    BitmapDrawable(resources, bitmap).also { drawable ->
                        drawable.setBounds(l, u, r, d)
                    }
                }
                // A null value yields a null `h`, which clears both the bitmap and the base
                // bounds.
                setThumbDrawable(h)
            } else {
                value?.copyBounds()?.let { setThumbBaseBound(it) }
            }
            field = value
        }

    /**
     * Keeps the horizontal extent and height but centres the rect vertically in the current
     * `measuredHeight`. For example, with height 40 and bounds top=0, bottom=20, the result spans
     * 10..30. Values computed before measurement use a height of 0.
     */
    private fun setThumbBaseBound(bound: Rect?) {
        thumbBounds = bound?.run {
            val w = bottom - top
            val adjustTop = (measuredHeight - w) / 2
            Rect(left, adjustTop, right, adjustTop + w)
        }
    }

    private fun setThumbDrawable(value: BitmapDrawable?) {
        MLog.i("SeekBarCoverView", "set thumbDrawable")
        setThumbBaseBound(value?.copyBounds())
        if (animating) {
            invalidate()
        }
        thumbDrawable = value
    }

    fun startBoldAnimation() {
        if (FeatureUtils.isCarPlatform()) {
            return
        }
        MLog.i("SeekBarCoverView", "[startBoldAnim]")
        // Cancelling a running bold width animator fires its cancel listener, which clears
        // `animating`. The flag is set again at the end of this method.
        widthAnimator?.cancel()
        heightAnimator?.cancel()

        val bWidth = 4F
        val bHeight = 2.5F
        // Already fully bold: the animators were just cancelled and no new ones are started.
        if (widthScale == bWidth && heightScale == bHeight) {
            return
        }
        // width
        widthAnimator = ValueAnimator.ofFloat(widthScale, bWidth).apply {
            duration = 300
            addUpdateListener {
                widthScale = it.animatedValue as Float
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                // Only a cancel clears `animating` here; a normal end keeps the bold bar visible.
                override fun onAnimationCancel(p0: Animator) {
                    animating = false
                }

                override fun onAnimationEnd(p0: Animator) {
                    onAnnotationListener(false)
                }

                override fun onAnimationRepeat(p0: Animator) {
                }

                override fun onAnimationStart(p0: Animator) {
                }

            })
        }
        widthAnimator!!.start()
        // height
        heightAnimator = ValueAnimator.ofFloat(heightScale, bHeight).apply {
            duration = 300
            addUpdateListener {
                heightScale = it.animatedValue as Float
                invalidate()
            }
        }
        heightAnimator!!.start()
        // Set after both `start()` calls so that cancel callbacks fired above cannot leave it
        // false.
        animating = true
    }

    fun startResetBoldAnimation() {
        if (FeatureUtils.isCarPlatform()) {
            return
        }
        MLog.i("SeekBarCoverView", "[startResetBoldAnim] ")
        widthAnimator?.cancel()
        heightAnimator?.cancel()

        // Already at normal scale, so there is nothing to animate back.
        if (widthScale == normalBoldScale && heightScale == normalBoldScale) {
            return
        }
        // width
        widthAnimator = ValueAnimator.ofFloat(widthScale, normalBoldScale).apply {
            duration = 300
            addUpdateListener {
                widthScale = it.animatedValue as Float
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                // Reaching normal scale hides the whole overlay, because `onDraw` draws only while
                // animating.
                override fun onAnimationEnd(animator: Animator) {
                    animating = false
                }

                override fun onAnimationCancel(animator: Animator) {}

                override fun onAnimationRepeat(animator: Animator) {}

                override fun onAnimationStart(animator: Animator) {}
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    onAnnotationListener(true)
                }

                override fun onAnimationCancel(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {}

                override fun onAnimationRepeat(animator: Animator) {}
            })
        }
        widthAnimator!!.start()
        // height
        heightAnimator = ValueAnimator.ofFloat(heightScale, normalBoldScale).apply {
            duration = 300
            addUpdateListener {
                heightScale = it.animatedValue as Float
                invalidate()
            }
        }
        heightAnimator!!.start()
        animating = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (measuredHeight <= 0 || measuredWidth <= 0) {
            return
        }
        if (animating) {
            // The scale is applied before truncating to whole dp: 2.5 × 4 gives 10 dp when bold,
            // while 2.5 × 1 gives 2 dp at normal scale.
            val h = dpToPxInt((2.5F * widthScale).toInt())
            val top = (measuredHeight - h) / 2F
            val bottom = top + h
            // A corner radius equal to the bar height gives fully rounded ends.
            val corner = h.toFloat()

            progressRect.set(0F, top, measuredWidth * progressPercent, bottom)
            bgRect.set(0F, top, measuredWidth.toFloat(), bottom)

            canvas.drawRoundRect(bgRect, corner, corner, bgPaint)
            // The progress is drawn after the background with the same rect height, so it stays
            // visible over an opaque bgProgressColor.
            canvas.drawRoundRect(progressRect, corner, corner, progressPaint)

            thumbDrawable?.let { drawable ->
                thumbBounds?.also { bound ->
                    drawable.bounds = if (needScale) {
                        // Scales around the base-bound centre and then pushes the result back
                        // inside the view horizontally, so a large thumb at either end is not cut
                        // off sideways.
                        clampToView(scaleRect(bound, heightScale, tempRect))
                    } else {
                        // Without scaling, the thumb is drawn at its base bounds with no
                        // horizontal clamping.
                        copyRect(bound, tempRect)
                    }
                    drawable.draw(canvas)
                }
            }
        }
    }
}
