/*
 * ScrollCheckRunnable repeatedly reposts itself on handler every intervalMs. Once more than
 * intervalMs has passed since lastScrollTime, it marks scrolling as stopped by setting that time
 * to -1 and sends scrollType and scene to XpmManager.sendParams.
 */
package com.velvidex.xpm.util

import android.os.Handler
import android.os.SystemClock
import android.util.Log
import com.velvidex.xpm.XpmManager

/**
 * @description: 滚动监控类
 */
class XpmScrollChangeHelper {
    companion object {
        private const val TAG = "XpmScrollChangeHelper"
    }
    var scrollType = 0
        private set
    private var lastScrollTime: Long = 0
    var intervalMs: Long =  200  // 滚动停止判断间隔
        private set
    private lateinit var handler: Handler
    lateinit var scene: String
        private set


    inner class ScrollCheckRunnable : Runnable {

        override fun run() {
            // The stop path reads scene and the repost path reads handler. Both are lateinit, so
            // whichever is read must already be assigned.
            if (SystemClock.uptimeMillis() - lastScrollTime > intervalMs) {
                // 滚动结束, 停止检测
                lastScrollTime = -1
                Log.d(TAG, "stop monitor")
                XpmManager.sendParams(scrollType, scene)
            } else {
                // 继续检测
                handler.postDelayed(this, intervalMs)
            }
        }
    }

}
