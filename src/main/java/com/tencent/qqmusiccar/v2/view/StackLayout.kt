/*
 * Frame layout that tells the owning AppStarterActivity when it first draws, finding the activity
 * directly or as the base of a MutableContextWrapper. Oversized-bitmap draw errors are swallowed
 * when isDebug() is false.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.content.MutableContextWrapper
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusiccar.app.activity.AppStarterActivity

/**
 * 堆叠布局
 *
 * 重写dispatchDraw方法，在首次绘制后通知AppStarterActivity
 */
class StackLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set before the callback, so mainViewFirstDraw runs at most once per instance.
     */
    private var mainViewShown = false

    /**
     * Null for any other context, so layouts outside that activity never report.
     */
    private val appStartActivity: AppStarterActivity?
        get() {
            val context = context
            return if (context is AppStarterActivity) {
                context
            } else if (context is MutableContextWrapper) {
                val baseContext = context.baseContext
                if (baseContext is AppStarterActivity) {
                    baseContext
                } else {
                    null
                }
            } else null
        }

    override fun dispatchDraw(canvas: Canvas) {
        try {
            super.dispatchDraw(canvas)
        } catch (e: Exception) {
            // 位图过大导致的绘制异常仅在 isDebug() 为 false 时忽略
            if (e.message?.contains("trying to draw too large") != true || QQMusicConfig.isDebug()) {
                throw e
            }
        }
        // Also reached after a swallowed draw error, so the first-draw report can fire even then.
        if (!mainViewShown && appStartActivity != null) {
            mainViewShown = true
            appStartActivity?.mainViewFirstDraw()
        }
    }
}
