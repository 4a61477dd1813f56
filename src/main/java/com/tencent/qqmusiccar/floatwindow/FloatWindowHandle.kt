/*
 * Keeps one holder for its whole life and swaps in a platform tied to the current activity. Until
 * attachToActivity creates a platform, update, hide and the two state checks do nothing or return
 * false.
 */
package com.tencent.qqmusiccar.floatwindow

import android.app.Activity
import java.lang.ref.WeakReference

class FloatWindowHandle(private val listener: IFloatWindowListener) {

    private var platform: FloatWindowPlatform? = null
    private var holder: FloatWindowHolder? = FloatWindowHolder(listener)
    
    private val tag = "FloatWindowHandle"

    /**
     * 支持 Activity 切换后的挂载更新
     */
    fun attachToActivity(activity: Activity) {
        val activityRef = platform?.getActivityRef()?.get()
        // A collected or different activity first takes the old container off its root, then
        // builds a new platform for the new activity.
        if (activityRef != activity) {
            platform?.removeFromContainer()
            // 重新初始化平台
            platform = FloatWindowPlatform(WeakReference(activity), listener)
        }
    }

    fun isContainerShown(): Boolean {
        return platform?.isContainerShown() ?: false
    }

    fun isViewAttached(): Boolean {
        return platform?.isHolderViewAttached() ?: false
    }

    fun dismiss() {
        platform?.removeFromContainer()
        // The holder itself is kept, so the next update inflates a fresh view.
        holder?.clearView()
        platform = null
    }

    fun hide() {
        platform?.hide()
    }

    fun update() {
        platform?.show(holder)
    }
}
