/*
 * Shows one draggable overlay button for the bitmap profiler. button holds the added view and also
 * serves as the shown-once flag, so a second show call returns at once. The overlay window type is
 * chosen by API level, and the window does not take key focus, so key input stays with the app
 * beneath. DragListener moves the window by rewriting the shared LayoutParams x and y and calling
 * updateViewLayout; a touch that stays within 10 px becomes performClick, which runs the click
 * listener that opens the trace list.
 */
package com.lordaren.fireeye.memory.bitmap.floatwindow

import android.app.Application
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.lordaren.fireeye.memory.bitmap.BitmapMonitor

/**
 * Debug overlay of the bitmap profiler: a small draggable button over every screen; a tap opens
 * the bitmap trace list (BitmapMonitor.showTraceList). Shown once per process, and only when the
 * app may draw over other apps.
 */
object FloatWindow {
    private const val TAG = "BitmapFloatWindow"

    private var button: View? = null

    @JvmStatic
    fun show(application: Application) {
        if (button != null) return
        // Settings.canDrawOverlays exists only from API 23, so older releases skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(application)) {
            Log.w(TAG, "no overlay permission, bitmap float window not shown")
            return
        }
        val windowManager = application.getSystemService(Application.WINDOW_SERVICE) as WindowManager
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Overlays need TYPE_APPLICATION_OVERLAY from API 26; TYPE_PHONE serves older
                // releases.
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION")
                WindowManager.LayoutParams.TYPE_PHONE
            },
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            // With top-start gravity, x and y are offsets from the top-start corner, so the button
            // starts 200 px down the starting edge.
            gravity = Gravity.TOP or Gravity.START
            x = 0
            y = 200
        }
        val view = TextView(application).apply {
            text = "Bitmap"
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.argb(0xAA, 0, 0, 0))
            setPadding(24, 16, 24, 16)
        }
        // The touch listener returns true for every event, so the click listener runs only through
        // its performClick on ACTION_UP.
        view.setOnTouchListener(DragListener(windowManager, params))
        view.setOnClickListener { BitmapMonitor.showTraceList(application) }
        windowManager.addView(view, params)
        // Set only after addView returns, so an add that throws leaves button null and a later
        // show can try again.
        button = view
    }

    /** Moves the button with the finger; a touch that did not move counts as a click. */
    private class DragListener(
        private val windowManager: WindowManager,
        private val params: WindowManager.LayoutParams
    ) : View.OnTouchListener {
        /**
         * Raw screen position at ACTION_DOWN and the window position then; each move is applied
         * relative to both, so the button follows the finger without jumping.
         */
        private var downX = 0f
        private var downY = 0f
        private var startX = 0
        private var startY = 0
        private var moved = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    startX = params.x
                    startY = params.y
                    moved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    // Dragging starts only once the finger is more than 10 px from the down point
                    // (squared distance over 100); after that, every move updates. For example dx
                    // 6, dy 8 gives exactly 100 and is still a click, while dx 9, dy 5 gives 106
                    // and starts a drag.
                    if (moved || dx * dx + dy * dy > 100f) {
                        moved = true
                        // Raw coordinates are screen-based, so the offset stays steady while the
                        // window itself moves under the finger.
                        params.x = startX + dx.toInt()
                        params.y = startY + dy.toInt()
                        windowManager.updateViewLayout(v, params)
                    }
                }
                // Only a touch that never passed the threshold becomes a click; other actions such
                // as ACTION_CANCEL are ignored.
                MotionEvent.ACTION_UP -> if (!moved) v.performClick()
            }
            return true
        }
    }
}
