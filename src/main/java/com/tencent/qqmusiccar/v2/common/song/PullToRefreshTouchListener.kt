/*
 * Touch listener on a RecyclerView that runs a refresh callback when the user drags down while the
 * first item is fully visible. A drag counts only while the list is at the top, and the callback
 * can fire at most once per gesture. The listener never consumes events, so the list still scrolls
 * normally. The refresh stays blocked until stopRefreshing is called if the callback returned
 * true.
 */
package com.tencent.qqmusiccar.v2.common.song

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog

class PullToRefreshTouchListener(private val callback: () -> Boolean) : View.OnTouchListener {
    /**
     * -1f is the marker for no gesture in progress; the next event seeds the start point from it.
     */
    private var lastTouchY = -1f
    private var pullDistance = 0f
    /**
     * Set from the callback's return value and cleared only by stopRefreshing.
     */
    private var isRefreshing = false
    /**
     * Cleared once the callback fires and set again on ACTION_UP or ACTION_CANCEL, which limits
     * the callback to one run per gesture.
     */
    private var canRefresh = true

    private fun isListAtTop(recyclerView: RecyclerView): Boolean {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager == null) {
            return false
        }
        // Other layout managers never count as being at the top, so they never trigger a refresh.
        // GridLayoutManager is a LinearLayoutManager, so it still counts.
        if (layoutManager is LinearLayoutManager) {
            return layoutManager.findFirstCompletelyVisibleItemPosition() == 0
        }
        return false
    }

    fun stopRefreshing() {
        isRefreshing = false
    }

    override fun onTouch(view: View?, ev: MotionEvent?): Boolean {
        if (view == null || ev == null) {
            return false
        }
        if (view !is RecyclerView) {
            return false
        }

        // Any event that comes after a reset restarts the measurement from the current finger
        // position.
        if (lastTouchY == -1f) {
            lastTouchY = ev.rawY
            pullDistance = 0f
        }

        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                val isListAtTop = isListAtTop(view)
                when {
                    isListAtTop -> {
                        // Only half of the finger movement counts towards the pull
                        val delta = (ev.rawY - lastTouchY) / 2F
                        lastTouchY = ev.rawY
                        // For example, a 50px drag at the top adds 25 to the pull, which passes
                        // the 20 limit, while a 40px drag adds exactly 20, which does not.
                        pullDistance += delta
                    }
                    else -> {
                        // Leaving the top throws away the pull so far, so only movement made while
                        // at the top counts.
                        lastTouchY = -1f
                        pullDistance = 0f
                    }
                }

                val needRefresh = isListAtTop && !isRefreshing && canRefresh &&
                    pullDistance > 20f
                if (needRefresh) {
                    MLog.e("PullToRefreshTouchListener", "needRefresh: $needRefresh")
                    canRefresh = false
                    isRefreshing = callback()
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                canRefresh = true
                lastTouchY = -1f
                pullDistance = 0f
            }
        }

        view.performClick()
        // Returning false lets the RecyclerView handle the event as well, so scrolling is not
        // blocked.
        return false
    }

    companion object {

    }
}
