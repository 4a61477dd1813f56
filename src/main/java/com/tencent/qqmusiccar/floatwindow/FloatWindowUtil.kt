package com.tencent.qqmusiccar.floatwindow

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.tencent.qqmusic.innovation.common.util.ActivityUtils

fun getViewPosition(view: View, listener: IFloatWindowListener): Pair<Float, Float> {
    // Unattached windows keep their raw position; attached ones snap to an edge.
    return if (!listener.isAttached()) {
        view.x to view.y
    } else {
        val (width, height) = listener.getSize()
        calculateClampedPosition(view.x, view.y, width.toFloat(), height.toFloat())
    }
}

fun calculateClampedPosition(x: Float, y: Float, width: Float, height: Float): Pair<Float, Float> {
    val activity = ActivityUtils.getTopActivity()
    val displayMetrics = (activity)?.resources?.displayMetrics
    // Without a top Activity the screen size is 0, so X becomes the left inset and Y is clamped to
    // 0 minus height.
    val screenWidth = displayMetrics?.widthPixels?.toFloat() ?: 0f
    val screenHeight = displayMetrics?.heightPixels?.toFloat() ?: 0f

    // 获取根视图的 WindowInsetsCompat
    val rootWindowInsets = activity?.window?.decorView?.let { ViewCompat.getRootWindowInsets(it) }
    
    // 取左右两侧的 insets
    val systemBars = rootWindowInsets?.getInsets(WindowInsetsCompat.Type.systemBars())
    val leftInset = systemBars?.left?.toFloat() ?: 0f
    val rightInset = systemBars?.right?.toFloat() ?: 0f

    // X轴：左半边吸左，右半边吸右
    val targetX = if (x + width / 2 < (screenWidth - leftInset - rightInset) / 2 + leftInset) {
        leftInset
    } else {
        // Right snap stops before the right inset.
        screenWidth - width - rightInset
    }

    // Y轴：限制在屏幕高度范围内
    val maxY = screenHeight - height
    // coerceIn throws if the window is taller than the screen, because maxY is then negative.
    val newY = y.coerceIn(0f, maxY)

    return targetX to newY
}

fun ViewGroup.addViewToGroup(view: View?, layoutParams: ViewGroup.LayoutParams? = null) {
    if (view == null) return // View为空直接结束
    if (view.parent == this) return // 已经依附在当前 ViewGroup 上则不必处理
    (view.parent as? ViewGroup)?.removeViewFromGroup(view) // 原位置挪开，如果有的话。注意，要add，必须parent为空
    if (layoutParams == null) { // 没有传就用默认
        addView(view)
    } else {
        addView(view, layoutParams)
    }
}

fun ViewGroup.removeViewFromGroup(view: View?) {
    if (view == null) return
    // Removal failures are ignored so callers can remove without checking state.
    runCatching {
        removeView(view)
    }
}

/**
 * Re-attaches [view] as the last child of this group, so it draws above its siblings: it is
 * removed from its current parent (this group too) and added back with its own layout params.
 */
fun ViewGroup.moveToEnd(view: View?) {
    if (view == null) return
    val layoutParams = view.layoutParams
    (view.parent as? ViewGroup)?.removeViewFromGroup(view)
    if (layoutParams == null) {
        addView(view)
    } else {
        addView(view, layoutParams)
    }
}
