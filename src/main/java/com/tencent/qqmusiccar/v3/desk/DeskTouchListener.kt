/*
 * Turns touches on the desk widget into either a click or a drag that moves it. Window bounds are
 * measured once at construction, minus status bar, navigation bar and cutout insets on API 30 and
 * later, and cap every drag. ACTION_DOWN records the raw touch point and the view model's current
 * position. ACTION_MOVE and ACTION_UP then write that start position plus the raw finger offset
 * through updatePosition. While lockState is true, events are left unconsumed.
 */
package com.tencent.qqmusiccar.v3.desk

import android.graphics.PointF
import android.graphics.Rect
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlin.math.abs

/**
 * 触摸事件监听器
 * 用于处理桌面视图拖拽和点击事件
 */
class DeskTouchListener(
    private val widget: DeskSpectrumStyleViewWidget
) : View.OnTouchListener {

    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    /**
     * Widget position when the gesture began; drags add the total finger offset to it instead of
     * summing per-event deltas.
     */
    private val startPoint = PointF()

    // 窗口边界，用于限制拖拽范围
    private val windowBounds: Rect = Rect()

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = widget.windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.statusBars() or
                        WindowInsets.Type.navigationBars() or
                        WindowInsets.Type.displayCutout()
            )
            // Shrinks the reported bounds by the insets before copying them, so the drag range
            // leaves out system bars and the cutout.
            windowMetrics.bounds.apply {
                // 截去边距
                left += insets.left
                right -= insets.right
                top += insets.top
                bottom -= insets.bottom
            }
            windowBounds.set(windowMetrics.bounds)
            MLog.i(
                "DeskSpectrumStyleViewWidget",
                "DeskViewTouchListener: above API30 windowMetrics = $windowBounds, insets: $insets"
            )
        } else {
            widget.windowManager.defaultDisplay.getRectSize(windowBounds)
            MLog.i(
                "DeskSpectrumStyleViewWidget",
                "DeskViewTouchListener: below API30 windowMetrics = $windowBounds"
            )
        }
    }

    // 将坐标限制在以中心为原点、半个窗口大小的范围内
    private fun clampToBounds(x: Float, y: Float): PointF {
        // Example: a 1920x720 area gives limits ±960 and ±360, so (1000, -400) becomes (960,
        // -360); an empty area lets the point through unchanged.
        if (windowBounds.width() > 0 && windowBounds.height() > 0) {
            val maxX = windowBounds.width() / 2f
            val maxY = windowBounds.height() / 2f
            val clampedX = x.coerceIn(-maxX, maxX)
            val clampedY = y.coerceIn(-maxY, maxY)
            return PointF(clampedX, clampedY)
        }
        return PointF(x, y)
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }

        // Returning false leaves the touch unconsumed, so a locked widget neither drags nor
        // clicks.
        if (widget.viewModel.lockState.value) {
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                val currentPos = widget.viewModel.position.value
                startPoint.set(currentPos.x, currentPos.y)
                dragging = false
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val distanceX = abs(event.rawX - downX)
                val distanceY = abs(event.rawY - downY)

                // Once the slop is crossed, dragging stays true, so later small moves keep
                // following the finger.
                if (dragging || distanceX > widget.touchSlop || distanceY > widget.touchSlop) {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    val targetX = startPoint.x + dx
                    val targetY = startPoint.y + dy
                    val clamped = clampToBounds(targetX, targetY)
                    widget.viewModel.updatePosition(clamped.x, clamped.y)
                    dragging = true
                }
                return true
            }

            MotionEvent.ACTION_UP -> {
                val distanceX = abs(event.rawX - downX)
                val distanceY = abs(event.rawY - downY)
                
                // Only a release inside the slop with no earlier drag counts as a click; a release
                // exactly at the slop distance takes the drag branch.
                if (!dragging && distanceX < widget.touchSlop && distanceY < widget.touchSlop) {
                    view?.performClick()
                } else {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    val targetX = startPoint.x + dx
                    val targetY = startPoint.y + dy
                    val clamped = clampToBounds(targetX, targetY)
                    widget.viewModel.updatePosition(clamped.x, clamped.y)
                    widget.refreshLayout()
                }
                downX = 0f
                downY = 0f
                dragging = false
                return true
            }
        }

        // Other actions are consumed without changing the gesture state.
        return true
    }
}
