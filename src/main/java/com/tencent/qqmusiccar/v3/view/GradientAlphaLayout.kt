/*
 * Fades its child views in and out behind a moving hard edge. Each draw renders the children into
 * an offscreen layer, then masks that layer with a horizontal two-stop LinearGradient under
 * DST_IN, so only pixels to the right of the edge stay visible. The edge follows
 * animationProgress, whose setter rebuilds the shader from the stored width and invalidates. The
 * two start methods drive that property through a ValueAnimator, and each cancels the previous one
 * kept in runningAnimator. A nonzero width from onSizeChanged is needed before any shader exists.
 */
package com.tencent.qqmusiccar.v3.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.LinearInterpolator

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class GradientAlphaLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val tag = "GradientAlphaLayout"

    companion object {
        /**
         * Per-frame listener for the enter animator: copies the animated Float (0 to 1) into
         * animationProgress, whose setter redraws, and logs each value. The cast holds because the
         * animator is built with ofFloat.
         */
        private fun onEnterAnimationUpdate(
            layout: GradientAlphaLayout,
            animator: ValueAnimator
        ) {
            val swordSwitches = SwordSwitches.switches3
            // The same guard opens every method here: when switches3 exists, the tested bit of
            // that entry is set and the proxy call reports isSupported, the normal body is skipped
            // entirely.
            if (swordSwitches != null && (swordSwitches[1125].toInt() and 0x40) > 0 && SwordProxy.proxyMoreArgs(
                    arrayOf<Any>(layout, animator),
                    null,
                    31407
                ).isSupported
            ) {
                return
            }
            val progress = animator.animatedValue as Float
            layout.animationProgress = progress
            MLog.d(
                layout.tag,
                "动画进度：" + progress
            )
        }

        /**
         * Per-frame listener for the exit animator; it matches the enter one apart from the log
         * text, and its values fall from 1 to 0.
         */
        private fun onExitAnimationUpdate(
            layout: GradientAlphaLayout,
            animator: ValueAnimator
        ) {
            val swordSwitches = SwordSwitches.switches3
            if (swordSwitches != null && (swordSwitches[1125].toInt() and 0x80) > 0 && SwordProxy.proxyMoreArgs(
                    arrayOf<Any>(layout, animator),
                    null,
                    31408
                ).isSupported
            ) {
                return
            }
            val progress = animator.animatedValue as Float
            layout.animationProgress = progress
            MLog.d(
                layout.tag,
                "退场动画进度：" + progress
            )
        }
    }

    // 定义渐变效果的Paint
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // DST_IN keeps the destination (the children drawn in dispatchDraw) scaled by this paint's
        // alpha, so source alpha 0 hides a pixel and alpha 255 keeps it unchanged.
        isDither = true
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN) // 保留源与目标的交集部分
    }

    // 动画进度（0=完全透明，1=完全显示）
    var animationProgress: Float = 0f
        set(value) {
            val swordSwitches = SwordSwitches.switches3
            if (swordSwitches != null && (swordSwitches[1125].toInt() and 1) > 0 && SwordProxy.proxyOneArg(
                    value,
                    this,
                    31401
                ).isSupported
            ) {
                return
            }
            // Every assignment, including each animator frame, rebuilds the shader and requests a
            // redraw; values are not clamped, though the animators only produce 0 to 1.
            field = value
            updateShader()
            invalidate()
        }

        get() {
            val swordSwitches = SwordSwitches.switches3
            // The getter can return a proxy-supplied value instead of the stored field, and
            // updateShader reads progress through this getter.
            if (swordSwitches != null && swordSwitches[1124].toInt() shr 7 and 1 > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 31400)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Float
                }
            }
            return field
        }

    /**
     * Stays null until a positive width is known; until then dispatchDraw fills with the paint's
     * default opaque black, which under DST_IN leaves the children fully visible.
     */
    private var shader: LinearGradient? = null

    /**
     * The animator started most recently by either start method; each start cancels it first, so
     * two animators never write animationProgress at once.
     */
    private var runningAnimator: ValueAnimator? = null

    // 从左到右渐变（透明→不透明），通过Shader偏移实现动画
    private var width = 0 // 视图宽度

    /**
     * Builds a hard-edged mask: both stops sit at one position, so with CLAMP everything left of
     * it takes the transparent color and everything right of it opaque white. The position works
     * out to 1 - progress because width cancels. Example with width 400: progress 0 puts the edge
     * at x=400 and hides all; progress 0.25 gives offset 0.75, edge at x=300, so the rightmost 100
     * px show; progress 1 shows everything.
     */
    private fun updateShader() {
        val swordSwitches = SwordSwitches.switches3
        if (swordSwitches != null && (swordSwitches[1125].toInt() and 0x4) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                31403
            ).isSupported
        ) {
            return
        }
        val width = width
        // The private width field shadows View's width inside this class and is set only by
        // onSizeChanged with positive sizes, so before layout no shader is built and the division
        // below never sees zero.
        if (width == 0) return

        // 计算渐变偏移（动画进度影响渐变起始位置）
        val progressOffset = (width * (1 - animationProgress)) / width

        // 定义渐变颜色：透明→不透明
        val colors = intArrayOf(
            0x00FFFFFF,  // 左侧完全透明
            Color.WHITE  // 右侧完全不透明（Alpha=255）
        )

        // 定义渐变位置偏移（动画控制）
        val positions = floatArrayOf(progressOffset, progressOffset)

        // 水平方向线性渐变
        shader = LinearGradient(
            0f, 0f,
            width.toFloat(), 0f,
            colors,
            positions,
            Shader.TileMode.CLAMP
        )
        paint.setShader(shader)
    }

    /**
     * Children and mask share one saveLayer so DST_IN combines the mask only with this view's own
     * content; without the layer it would also cut into what the parent already drew beneath this
     * view.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val swordSwitches = SwordSwitches.switches3
        if (swordSwitches != null && (swordSwitches[1125].toInt() and 0x8) > 0 && SwordProxy.proxyOneArg(
                canvas,
                this,
                31404
            ).isSupported
        ) {
            return
        }
        // getWidth() and getHeight() are called explicitly because the private width field hides
        // the width property here.
        canvas.saveLayer(
            0f,
            0f,
            getWidth().toFloat(),
            getHeight().toFloat(),
            null
        )

        // 调用父类绘制子视图内容
        super.dispatchDraw(canvas)

        // 应用渐变混合模式，控制子视图透明度
        canvas.drawPaint(paint)

        // 恢复画布
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val swordSwitches = SwordSwitches.switches3
        if (swordSwitches != null && (swordSwitches[1125].toInt() and 0x2) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(w, h, oldw, oldh),
                this,
                31402
            ).isSupported
        ) {
            return
        }
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero width is ignored, keeping the last shader; a new positive width rebuilds it so
        // the edge stays at the same fraction of the new width.
        if (w > 0) {
            width = w
            updateShader()
        }
    }

    /**
     * 开始入场动画（透明度从0到1）
     * @param duration 动画时长（毫秒）
     */
    fun startEnterAnimation(
        duration: Long = 300,
        onEnd: (() -> Unit)? = null
    ) {
        // Starts a linear 0 to 1 reveal. Each call creates a new animator and cancels any
        // earlier one.
        val swordSwitches = SwordSwitches.switches3
        if (swordSwitches != null && (swordSwitches[1125].toInt() and 0x10) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(duration, onEnd),
                this,
                31405
            ).isSupported
        ) {
            return
        }
        // Cancelling a still-running previous animator fires its cancel and end callbacks: an
        // earlier enter animation then skips its onEnd, while an earlier exit animation runs its
        // endAction.
        runningAnimator?.cancel()
        // Each call gets its own flag captured by this animator's listener, so cancelling one
        // animator never affects another's callback.
        var canceled = false
        // Always runs from 0 regardless of current progress, so calling it mid-exit first sets the
        // content back to hidden before revealing again.
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                onEnterAnimationUpdate(
                    this@GradientAlphaLayout,
                    animation
                )
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    val swordSwitches =
                        SwordSwitches.switches3
                    if (swordSwitches != null && swordSwitches[1112].toInt() shr 1 and 1 > 0 && SwordProxy.proxyOneArg(
                            animation,
                            this,
                            31298
                        ).isSupported
                    ) {
                        return
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    val swordSwitches =
                        SwordSwitches.switches3
                    if (swordSwitches != null && swordSwitches[1111].toInt() shr 7 and 1 > 0 && SwordProxy.proxyOneArg(
                            animation,
                            this,
                            31296
                        ).isSupported
                    ) {
                        return
                    }
                    // onAnimationEnd also follows a cancel, so the flag set in onAnimationCancel
                    // limits onEnd to natural completion.
                    if (!canceled) onEnd?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {
                    val swordSwitches =
                        SwordSwitches.switches3
                    if (swordSwitches != null && swordSwitches[1111].toInt() shr 6 and 1 > 0 && SwordProxy.proxyOneArg(
                            animation,
                            this,
                            31295
                        ).isSupported
                    ) {
                        return
                    }
                    canceled = true
                }

                override fun onAnimationRepeat(animation: Animator) {
                    val swordSwitches =
                        SwordSwitches.switches3
                    if (swordSwitches != null && swordSwitches[1112].toInt() and 1 > 0 && SwordProxy.proxyOneArg(
                            animation,
                            this,
                            31297
                        ).isSupported
                    ) {
                        return
                    }
                }
            })
        }
        runningAnimator = animator
        animator.start()
    }

    /**
     * 开始退场动画（透明度从1到0）
     * @param duration 动画时长（毫秒）
     */
    fun startExitAnimation(duration: Long = 300, endAction: () -> Unit) {
        // The inverted condition runs the body unless the switch bit is set and the proxy reports
        // isSupported. Unlike the enter variant, endAction is required and runs once whether the
        // animation finishes or is cancelled: onAnimationCancel invokes it and sets canceled, so
        // the following onAnimationEnd skips it.
        val swordSwitches = SwordSwitches.switches3
        if (swordSwitches == null || (swordSwitches[1125].toInt() and 32) <= 0 || !SwordProxy.proxyMoreArgs(
                arrayOf<Any>(
                    java.lang.Long.valueOf(duration),
                    endAction
                ),
                this,
                31406
            ).isSupported
        ) {
            runningAnimator?.cancel()
            var canceled = false
            // Starts at 1 whatever the current progress, so interrupting an unfinished enter
            // animation first shows the content fully before it recedes.
            ValueAnimator.ofFloat(1f, 0f).apply {
                this.duration = duration
                interpolator = LinearInterpolator()
                addUpdateListener { animation: ValueAnimator ->
                    onExitAnimationUpdate(
                        this@GradientAlphaLayout,
                        animation
                    )
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                        val swordSwitches =
                            SwordSwitches.switches3
                        if (swordSwitches != null && swordSwitches[1121].toInt() shr 4 and 1 > 0 && SwordProxy.proxyOneArg(
                                animator,
                                this,
                                31373
                            ).isSupported
                        ) {
                            return
                        }
                        MLog.d(
                            tag,
                            "退场动画开始"
                        )
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        val swordSwitches =
                            SwordSwitches.switches3
                        if (swordSwitches != null && swordSwitches[1121].toInt() shr 5 and 1 > 0 && SwordProxy.proxyOneArg(
                                animator,
                                this,
                                31374
                            ).isSupported
                        ) {
                            return
                        }
                        MLog.d(
                            tag,
                            "退场动画结束"
                        )
                        if (!canceled) endAction.invoke()
                    }

                    override fun onAnimationCancel(animator: Animator) {
                        val swordSwitches =
                            SwordSwitches.switches3
                        if (swordSwitches != null && swordSwitches[1121].toInt()
                                .shr(6) and 1 > 0
                        ) {
                            if (SwordProxy.proxyOneArg(animator, this, 31375).isSupported) {
                                return
                            }
                        }
                        MLog.d(
                            tag,
                            "退场动画取消"
                        )
                        canceled = true
                        // A later start call cancels this animator, so endAction also runs when
                        // another enter or exit animation replaces this one.
                        endAction.invoke()
                    }

                    override fun onAnimationRepeat(animator: Animator) {
                        val swordSwitches =
                            SwordSwitches.switches3
                        if (swordSwitches != null && swordSwitches[1121].toInt() and 0x80 > 0 && SwordProxy.proxyOneArg(
                                animator,
                                this,
                                31376
                            ).isSupported
                        ) {
                            return
                        }
                    }
                })
            }.also { runningAnimator = it }.start()
        }
    }
}
