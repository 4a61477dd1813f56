/*
 * Keeps the swipe-refresh layout from taking sideways gestures, leaving them to its children. Once
 * a gesture's horizontal travel since ACTION_DOWN exceeds the touch slop, the gesture is marked
 * horizontal and stays uninterceped until the next down.
 */
package com.tencent.qqmusiccar.v3.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs

class OnlyVerticalSwipeRefreshLayout(context: Context, attributeSet: AttributeSet?) :
    CustomSwipeRefreshLayout(context, attributeSet) {
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    private var downX: Float = 0f
    private var isHorizontalSwipe: Boolean = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                // 新的触摸事件开始时重置标志
                isHorizontalSwipe = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Only horizontal travel is checked: with a slop of 8 px, a 10 px sideways move
                // counts as horizontal even if the vertical move is larger.
                val deltaX = abs(event.x - downX)
                // 如果确定为水平滑动，就返回false，不拦截事件
                if (isHorizontalSwipe || deltaX > touchSlop) {
                    isHorizontalSwipe = true
                    return false
                }
            }
        }
        // 默认逻辑：为了执行下拉刷新功能，此处必须调用 super
        return super.onInterceptTouchEvent(event)
    }
}
