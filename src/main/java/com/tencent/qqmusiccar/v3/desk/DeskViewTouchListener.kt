/*
 * Lets the user drag the desk window. On ACTION_DOWN it records the raw touch point and the view
 * model's position. On each move past touchSlop it adds the finger's offset to that start
 * position, clamps the result and passes it to updatePosition. The clamping bounds are measured
 * once, in init. While the view model's lockState is true, touches are left unhandled, and a
 * gesture that never leaves touchSlop ends as performClick on the view.
 */
package com.tencent.qqmusiccar.v3.desk

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 窗口拖拽触摸处理
 */
internal class DeskViewTouchListener(
    private val widget: DeskNormalStyleViewWidget
) : View.OnTouchListener {
    /**
     * This is the view model position captured at ACTION_DOWN. Each move adds its total offset to
     * this point, not to the previous move's result.
     */
    private val startPoint = PointF()
    /**
     * Raw screen coordinates of ACTION_DOWN; they are reset to 0 on ACTION_UP.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    /**
     * Set once a move passes touchSlop, so later small moves keep dragging instead of being
     * ignored.
     */
    private var dragging = false
    /**
     * Usable screen area, filled in once in init; an empty or inverted rect makes clampToBounds
     * pass points through unchanged.
     */
    private var screenBounds = Rect()

    init {
        val windowManager = widget.rootView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // 根据Android版本选择不同的计算方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11.0 及以上版本使用 WindowMetrics
            val windowMetrics = windowManager.currentWindowMetrics
            // Insets are read ignoring visibility, so hidden bars and cutouts still count against
            // the area.
            val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.statusBars()
                        or WindowInsets.Type.navigationBars()
                        or WindowInsets.Type.displayCutout()
            )

            // 应用安全边界
            windowMetrics.bounds.apply {
                left += insets.left
                right -= insets.right
                top += insets.top
                bottom -= insets.bottom
            }
            screenBounds.set(windowMetrics.bounds)
            MLog.i("DeskNormalStyleViewWidget", "DeskViewTouchListener: above API30 windowMetrics = $screenBounds, insets: $insets")
        } else {
            // Below API 30 the size from getRectSize is used as is, without the inset subtraction
            // above.
            windowManager.defaultDisplay.getRectSize(screenBounds)
            MLog.i("DeskNormalStyleViewWidget", "DeskViewTouchListener: below API30 windowMetrics = $screenBounds")
        }
    }

    /**
     * Keeps a position within half the bounds' width and height on each side of zero, so the range
     * is centred on 0, not on the bounds' origin. For example, 1920x720 bounds give x in [-960,
     * 960] and y in [-360, 360].
     */
    private fun clampToBounds(rawX: Float, rawY: Float): PointF {
        val switches3 = SwordSwitches.switches3
        // When this switch bit is set and the proxy reports support, the proxy's result is
        // returned instead of the code below.
        if (switches3 != null && (switches3[1188].toInt() shr 5 and 1) > 0) {
            SwordProxy.proxyMoreArgs(arrayOf<Any>(rawX, rawY), this, 31910).let { if (it.isSupported) return it.result as PointF }
        }

        // 确保有效的屏幕尺寸
        if (screenBounds.width() <= 0 || screenBounds.height() <= 0) {
            return PointF(rawX, rawY)
        }

        // 可移动区域取屏幕尺寸
        val windowWidth = screenBounds.width()
        val windowHeight = screenBounds.height()

        // 计算允许的最小/最大位置
        val minX = -windowWidth / 2f
        val maxX = windowWidth / 2f
        val minY = -windowHeight / 2f
        val maxY = windowHeight / 2f

        return PointF(
            rawX.coerceIn(minX, maxX),
            rawY.coerceIn(minY, maxY)
        )
    }

    /**
     * Returns false for a null event or while locked; otherwise the event is handled below.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1188].toInt() shr 6 and 1) > 0) {
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, event), this, 31911).let { if (it.isSupported) return it.result as Boolean }
        }

        if (event == null) {
            return false
        }
        if (widget.viewModel.lockState.value) {
            return false
        }
        // Other actions, ACTION_CANCEL included, change nothing here; the next ACTION_DOWN resets
        // all gesture state.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                startPoint.set(widget.viewModel.position.value.x, widget.viewModel.position.value.y)
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = Math.abs(event.rawX - downRawX)
                val dy = Math.abs(event.rawY - downRawY)
                // With touchSlop 8, down at (100,100) and a move to (105,109), dy is 9, which is
                // more than 8. The position becomes the start plus (5, 9), clamped.
                if (dragging || dx > widget.touchSlop || dy > widget.touchSlop) {
                    val offsetX = event.rawX - downRawX
                    val offsetY = event.rawY - downRawY
                    val newPoint = clampToBounds(startPoint.x + offsetX, startPoint.y + offsetY)
                    widget.viewModel.updatePosition(newPoint.x, newPoint.y)
                    dragging = true
                }
            }
            MotionEvent.ACTION_UP -> {
                val dx = Math.abs(event.rawX - downRawX)
                val dy = Math.abs(event.rawY - downRawY)
                // This check uses >= while MOVE uses >, so a release exactly touchSlop away still
                // counts as a drag. Only a drag applies a final position and calls refreshLayout.
                if (dragging || dx >= widget.touchSlop || dy >= widget.touchSlop) {
                    val offsetX = event.rawX - downRawX
                    val offsetY = event.rawY - downRawY
                    val newPoint = clampToBounds(startPoint.x + offsetX, startPoint.y + offsetY)
                    widget.viewModel.updatePosition(newPoint.x, newPoint.y)
                    widget.refreshLayout()
                } else {
                    // No movement reached the slop, so the gesture is delivered as a click.
                    view?.performClick()
                }
                downRawX = 0f
                downRawY = 0f
                dragging = false
            }
        }
        // Consumed, so the whole gesture reaches this listener and the view does not click on its own.
        return true
    }
}
