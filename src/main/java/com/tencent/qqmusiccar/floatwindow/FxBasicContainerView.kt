/*
 * Lets the user drag this frame layout around inside its parent group by inspecting every touch
 * event before normal dispatch. On down it stores the gesture's start in the view's tag. Once the
 * finger passes the touch slop, moves shift the view, clamped to the container group. After a
 * drag, release animates the view to the position from getViewPosition and then reports that
 * position through the listener's moveTo.
 */
package com.tencent.qqmusiccar.floatwindow

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

@SuppressLint("ViewConstructor")
class FxBasicContainerView @JvmOverloads constructor(
    val listener: IFloatWindowListener,
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val logTag = "FxBasicContainerView"

    /**
     * Finger travel, in pixels, that must be exceeded before a gesture counts as a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    internal var containerGroup: ViewGroup? = null

    /**
     * Set on the first move beyond the slop and cleared only on the next down, so it stays true
     * after release.
     */
    private var dragging = false

    private fun handleMoveEvent(event: MotionEvent?) {
        Log.d(logTag,"moveView: $event")
        if (event == null) {
            return
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragging = false
                // raw touch position followed by the view position at the start of the gesture
                tag = floatArrayOf(event.rawX, event.rawY, x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                // If the tag holds anything but the stored array, the move is ignored.
                val startXY = tag as? FloatArray
                if (startXY != null) {
                    val dx = event.rawX - startXY[0]
                    val dy = event.rawY - startXY[1]
                    if (!dragging) {
                        // For dx 6 and dy 8, the distance is 10, which exceeds a slop of 8; this
                        // event only starts the drag and does not move the view.
                        dragging = Math.hypot(dx.toDouble(), dy.toDouble()) > touchSlop
                        return
                    }
                    // Keeps the view inside the container: for a container 1000 wide and a view
                    // 200 wide, x stays within 0 to 800. Without a container group, both limits
                    // are 0.
                    val maxX = (containerGroup?.width?.minus(width) ?: 0).toFloat()
                    val maxY = (containerGroup?.height?.minus(height) ?: 0).toFloat()
                    x = (startXY[2] + dx).coerceIn(0f, maxX)
                    y = (startXY[3] + dy).coerceIn(0f, maxY)
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    // The listener learns the new position only when the 200 ms animation ends.
                    val (targetX, targetY) = getViewPosition(this, listener)
                    animate()
                        .x(targetX)
                        .y(targetY)
                        .setDuration(200)
                        .withEndAction {
                            listener.moveTo(targetX, targetY)
                        }
                        .start()
                }
            }
        }
    }

    fun isDragging(): Boolean = dragging

    /**
     * Tracking runs first so it sees every event, even ones a child consumes; the event still goes
     * on to the children.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        handleMoveEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    fun setContainerGroup(group: ViewGroup?) {
        this.containerGroup = group
    }
}
