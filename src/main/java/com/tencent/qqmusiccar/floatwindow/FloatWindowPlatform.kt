/*
 * Puts a container view on the activity's decorView and hosts the holder's view inside it. show
 * attaches the container once, adds the holder view, snaps the container to a screen edge and
 * animates it in. hide animates the holder view out, then removes it and sets the container to
 * GONE. removeFromContainer detaches everything and drops the holder.
 */
package com.tencent.qqmusiccar.floatwindow

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccar.other.GeekBenchHelper
import java.lang.ref.WeakReference

class FloatWindowPlatform(
    private val activityRef: WeakReference<Activity>?,
    private val listener: IFloatWindowListener
) {
    /**
     * Built once per platform and sized from listener.getSize at construction; save is off, so the
     * activity does not save or restore this container's state.
     */
    private val container =
        FxBasicContainerView(listener, UtilContext.getApp()).apply {
            layoutParams = createLayoutParams()
            id = View.generateViewId()
            isSaveEnabled = false
        }
    
    private var holder: FloatWindowHolder? = null

    // 存储根布局的弱引用
    private var containerRef: WeakReference<ViewGroup>? = null

    private val tag = "FloatWindowPlatform"

    @SuppressLint("ClickableViewAccessibility")
    private fun animateVisibility(
        view: View,
        isShow: Boolean,
        onEnd: (() -> Unit)? = null
    ) {
        // Low-level mode skips the animation but still runs onEnd, so hide still removes the view.
        if (GeekBenchHelper.shouldUseLowLevelMode()) {
            onEnd?.invoke()
            return
        }

        // Show runs scale and alpha from 0 to 1, hide from 1 to 0; the 1.5 overshoot makes a
        // showing view briefly scale past 1.
        val targetScale = if (isShow) 1f else 0f
        val initialScale = if (isShow) 0f else 1f

        view.scaleX = initialScale
        view.scaleY = initialScale
        view.alpha = initialScale

        view.animate()
            .scaleX(targetScale)
            .scaleY(targetScale)
            .alpha(targetScale)
            .setDuration(300)
            .setInterpolator(OvershootInterpolator(1.5f))
            .withEndAction { onEnd?.invoke() }
            .start()
    }

    private fun resolveRootGroup(): ViewGroup? {
        val currentRoot = getStoredGroup()
        // 当前宿主Activity的decorView是不是就是存着的这个viewgroup?
        if (currentRoot != null && currentRoot === activityRef?.get()?.window?.decorView) {
            return getStoredGroup()
        }
        // If the activity is gone or the decorView is not a ViewGroup, this stores an empty
        // reference and returns null.
        return (activityRef?.get()?.window?.decorView as? ViewGroup).also {
            containerRef = WeakReference(it)
        }.let { getStoredGroup() }
    }

    private fun getStoredGroup() = containerRef?.get()

    private fun createLayoutParams(): ViewGroup.LayoutParams {
        val (width, height) = listener.getSize()
        return ViewGroup.LayoutParams(width, height)
    }

    // 位置更新方法
    private fun updatePosition(view: View) {
        // Example with a 1920-wide screen, no insets, width 200 and x 1000: the centre at 1100 is
        // past 960, so x becomes 1720.
        val (x, y) = listener.getPosition()
        val (w, h) = listener.getSize()
        val (clampedX, clampedY) = calculateClampedPosition(x, y, w.toFloat(), h.toFloat())
        view.x = clampedX
        view.y = clampedY
    }
    
    fun getActivityRef(): WeakReference<Activity>? {
        return activityRef
    }

    fun isContainerShown(): Boolean {
        // Reports the container's dragging state, not whether it is visible.
        return container.isDragging()
    }

    fun isHolderViewAttached(): Boolean {
        // getOrCreateView may inflate the view here, so this check can create it.
        return holder?.getOrCreateView(container)?.let { container.indexOfChild(it) != -1 } ?: false
    }

    fun removeFromContainer() {
        // 使用存储的根布局引用移除
        getStoredGroup()?.let {
            it.removeViewFromGroup(container)
        }
        // The holder is shared with the handle, so clearing it makes the next show inflate anew.
        holder?.clearView()
        holder = null
        // 彻底清空引用
        containerRef = null
    }

    fun hide() {
        holder?.getOrCreateView(container)?.let { rv ->
            animateVisibility(rv, false) {
                // Removal waits for the end action, so the view stays visible while it animates
                // out.
                container.removeViewFromGroup(rv)
                container.visibility = View.GONE
            }
        } ?: run {
            container.visibility = View.GONE
        }
    }

    fun show(holder: FloatWindowHolder?) {
        try {
            this.holder = holder
            
            activityRef?.get()?.let {
                container.visibility = View.VISIBLE
                if (!container.isAttachedToWindow) {
                    // The second resolveRootGroup call returns the root cached by the first.
                    resolveRootGroup()?.addViewToGroup(container)
                    container.containerGroup = resolveRootGroup()
                }

                // This return leaves show entirely, skipping positioning and animation.
                val rv = this.holder?.getOrCreateView(container) ?: return

                if (!rv.isAttachedToWindow) {
                    rv.visibility = View.VISIBLE
                    container.removeView(rv) // 防止重复添加报错
                    container.addView(rv)
                } else if (rv.visibility != View.VISIBLE) {
                    rv.visibility = View.VISIBLE
                } else {
                    MLog.d(tag, "updateView: extra logic")
                }

                // The position is applied to the container, not to the holder view.
                updatePosition(container)
                animateVisibility(container, true)
            } ?: run {
                MLog.d(tag, "updateView: topActivity is null")
            }
        } catch (e: Exception) {
            // Exceptions are logged and not rethrown, so a failed show leaves whatever state was
            // already set.
            MLog.e(tag, "updateView: $e")
        }
    }
}
