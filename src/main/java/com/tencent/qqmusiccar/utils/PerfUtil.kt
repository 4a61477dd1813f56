/*
 * Builds a frame-metrics listener that estimates a window's frame rate and logs it under the given
 * tag. Each callback turns the gap between actual and intended vsync into a dropped-frame count.
 * updateFps then adds that frame's duration to a running clock and records a new fps sample once
 * at least 200 ms have passed since the last one.
 */
package com.tencent.qqmusiccar.utils

import android.os.Build
import android.util.Log
import android.view.FrameMetrics
import android.view.Window
import androidx.annotation.RequiresApi
import kotlin.math.min

object PerfUtil {

    @RequiresApi(Build.VERSION_CODES.N)
    fun fpsLogic(frameInterval: Float,
                 tag: String,
                 maxFps: Float): Window.OnFrameMetricsAvailableListener = object : Window.OnFrameMetricsAvailableListener {
        private var totalTime = 0f
        private var frameCount = 0f
        private var lastTotalTime = 0f
        private var lastFrameCount = 0f
        private var fps = 0f
        private var fpsList: MutableList<Float> = mutableListOf()

        private fun updateFps(dropFrame: Long) {
            // frameInterval is treated as nanoseconds, like the vsync timestamps, and each frame
            // adds dropFrame + 1 intervals, truncated to whole milliseconds. Example: with an
            // interval of 16,666,667 ns and no drops, each frame adds 16 ms, so 13 frames reach
            // 208 ms and give 1000*13/208 = 62.5, which a maxFps of 60 caps to 60.
            totalTime += ((dropFrame + 1) * frameInterval / 1000000).toLong().toFloat()
            frameCount++
            val delTime = totalTime - lastTotalTime
            val delFrame = frameCount - lastFrameCount
            if (delTime >= 200) {
                fps = min(maxFps, 1000 * delFrame / delTime)
                lastFrameCount = frameCount
                lastTotalTime = totalTime
                fpsList.add(fps)
                Log.i(tag, ">>>>>>>fps->$fps, avg fps->${fpsList.average()}")
            }
        }

        override fun onFrameMetricsAvailable(window: Window?, metrics: FrameMetrics?, dropCountSinceLastInvocation: Int) {
            val frameMetrics = FrameMetricsHelper.copy(metrics)
            val vsyncTime: Long = frameMetrics.getMetric(FrameMetrics.VSYNC_TIMESTAMP)
            val intendedVsyncTime: Long = frameMetrics.getMetric(FrameMetrics.INTENDED_VSYNC_TIMESTAMP)
            val jitter = vsyncTime - intendedVsyncTime
            val dropFrame = (jitter / frameInterval).toLong()
            Log.i(tag, "vsyncTime = $vsyncTime, intendedVsyncTime = $intendedVsyncTime, jitter = $jitter, dropFrame = $dropFrame, dropCountSinceLastInvocation =  $dropCountSinceLastInvocation")
            updateFps(dropFrame)
        }
    }
}
