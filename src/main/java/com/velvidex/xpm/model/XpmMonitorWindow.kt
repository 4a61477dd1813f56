/*
 * Floating FPS panel. Each frame rate it receives is shown as text, and a background drawable is
 * chosen by the level that XpmUtil.getColor returns. The panel can be dragged: touch down records
 * the finger's offset inside the view and its screen position below the status bar. Each move then
 * recomputes the window origin and applies it through WindowManager. setParams must be called
 * before the first move, because updateWindowPosition dereferences layoutParams with !!.
 */
package com.velvidex.xpm.model

import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.velvidex.xpm.util.XpmUtil

import interface_.IFrameRateCallBack

class XpmMonitorWindow protected constructor() : LinearLayout(null), IFrameRateCallBack {

    private lateinit var fpsText: TextView
    private lateinit var indicatorView: LinearLayout
    private lateinit var levelDrawables: SparseArray<Drawable>
    private lateinit var windowManager: WindowManager
    var viewWidth = 0
        private set
    var viewHeight = 0
        private set

    private var statusBarHeight = 0
    private var layoutParams: WindowManager.LayoutParams? = null

    private var rawX: Float = 0.toFloat()
    private var rawY: Float = 0.toFloat()

    private var downRawX = 0f
    private var downRawY = 0f
    private var touchOffsetX: Float = 0.toFloat()
    private var touchOffsetY: Float = 0.toFloat()

    override fun onFrameRate(frameRate: Int) {
        updateDisplay(frameRate)
    }

    fun setParams(params: WindowManager.LayoutParams) {
        layoutParams = params
    }

    private fun updateDisplay(frameRate: Int) {
        fpsText.text = frameRate.toString()
        // The drawable is looked up by the getColor result; a key missing from levelDrawables
        // yields a null background.
        indicatorView.setBackgroundDrawable(levelDrawables[XpmUtil.getColor(frameRate)])
    }

    private fun updateWindowPosition() {
        // Subtracting the in-view offset keeps the grabbed point under the finger. For example,
        // grabbing at x=20 and moving to rawX 300 puts the window at x=280.
        layoutParams!!.x = (rawX - touchOffsetX).toInt()
        layoutParams!!.y = (rawY - touchOffsetY).toInt()
        windowManager.updateViewLayout(this, layoutParams)
    }

    private fun getStatusBarHeight(): Int {
        // A zero means not read yet or a failed read, so a failed lookup is retried on every call.
        if (statusBarHeight == 0) {
            try {
                val c = Class.forName("com.android.internal.R\$dimen")
                val obj = c.newInstance()
                val field = c.getField("status_bar_height")
                val x = field.get(obj) as Int
                statusBarHeight = resources.getDimensionPixelSize(x)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return statusBarHeight
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                touchOffsetX = event.x
                touchOffsetY = event.y
                downRawX = event.rawX
                // Screen y is taken relative to the area below the status bar, matching the
                // window's y coordinate.
                downRawY = event.rawY - getStatusBarHeight()
                rawX = event.rawX
                rawY = event.rawY - getStatusBarHeight()
            }
            MotionEvent.ACTION_UP -> {
            }
            MotionEvent.ACTION_MOVE -> {
                rawX = event.rawX
                rawY = event.rawY - getStatusBarHeight()
                updateWindowPosition()
            }
            else -> {
            }
        }
        // Consuming every event, including ACTION_DOWN, is what makes Android deliver the
        // following ACTION_MOVE events to this view.
        return true
    }
}
