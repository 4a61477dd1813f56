/*
 * Collects FrameMetrics into per-stage, drop-bucket, refresh-rate and duration sums and reports
 * their averages through the listener. collectFrame() skips filtered frames and stamps an uptime
 * start on the first counted frame. It calls finish() itself once listener.frameCount milliseconds
 * of uptime have passed since that start. Each counted duration also enters a ten-slot ring buffer
 * that finish() uses for the fps figure; reset() clears the sums but not that buffer.
 */
package com.lordaren.fireeye.trace.utils

import android.os.Build
import android.os.SystemClock
import android.view.FrameMetrics
import androidx.annotation.RequiresApi
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.trace.constants.DropStatus
import com.lordaren.fireeye.trace.constants.FrameDuration
import com.lordaren.fireeye.trace.listener.ISceneFrameListener
import com.lordaren.fireeye.trace.meta.FrameResultMeta
import com.lordaren.fireeye.trace.tracer.FPSTracer
import kotlin.math.roundToInt

class FrameDecoratorFrameCollector(private val listener: ISceneFrameListener) :
    MetricSceneFrameCollector(listener) {

    private val TAG = "FrameDecoratorFrameCollector"

    /**
     * Scene name of the last counted frame.
     */
    private var sceneName3: String? = null
    /**
     * Uptime in ms of the first counted frame in the current window.
     */
    private var startTime3: Long = 0
    /**
     * Frames counted since the last reset; 0 marks the start of a new window.
     */
    private var frameCount3 = 0

    private val durations3 = LongArray(FrameDuration.values().size)
    private val dropCounts3 = IntArray(DropStatus.values().size)
    private val dropDurations3 = IntArray(DropStatus.values().size)

    private var refreshRateSum3 = 0f

    private var totalDurationSum = 0f
    //平均丢帧数
    private var dropCountSum = 0f

    //最近若干帧的耗时环形缓冲，-1 表示空位
    private var recentDurations = IntArray(10)

    /**
     * Next slot to write; wraps to 0 after bufferSize slots.
     */
    private var bufferIndex = 0

    /**
     * Must match the length of recentDurations for the modulo wrap to stay in bounds.
     */
    private var bufferSize = 10

    /**
     * -1 marks unused slots, so averageFps() skips them until ten frames have arrived.
     */
    init {
        recentDurations.fill(-1)
    }

    /**丢帧分析处理，按丢帧数分级统计
     * DROPPED_FROZEN
     * DROPPED_HIGH
     * DROPPED_MIDDLE
     * DROPPED_NORMAL
     * DROPPED_BEST
     */
    private fun recordDrop(dropCount: Int) {
        if (dropCount >= FPSTracer.warnFpsThreshold) {
            dropCounts3[DropStatus.DROPPED_FROZEN.ordinal]++
            dropDurations3[DropStatus.DROPPED_FROZEN.ordinal] += dropCount
        } else if (dropCount >= FPSTracer.lowFpsThreshold) {
            dropCounts3[DropStatus.DROPPED_HIGH.ordinal]++
            dropDurations3[DropStatus.DROPPED_HIGH.ordinal] += dropCount
        } else if (dropCount >= FPSTracer.maxDropLevel) {
            dropCounts3[DropStatus.DROPPED_MIDDLE.ordinal]++
            dropDurations3[DropStatus.DROPPED_MIDDLE.ordinal] += dropCount
        } else if (dropCount >= FPSTracer.minFrameCount) {
            dropCounts3[DropStatus.DROPPED_NORMAL.ordinal]++
            dropDurations3[DropStatus.DROPPED_NORMAL.ordinal] += dropCount
        } else {
            dropCounts3[DropStatus.DROPPED_BEST.ordinal]++
            dropDurations3[DropStatus.DROPPED_BEST.ordinal] += dropCount.coerceAtLeast(0)
        }
    }

    private fun reset() {
        dropCountSum = 0f
        refreshRateSum3 = 0f
        totalDurationSum = 0f
        frameCount3 = 0
        durations3.fill(0L)
        dropCounts3.fill(0)
        dropDurations3.fill(0)
    }

    /**
     * Averages only the filled slots: durations of 20 ms and 10 ms give a 15 ms mean and about
     * 66.7 fps. The buffer survives reset(), so it spans the last ten counted frames across
     * windows.
     */
    private fun averageFps(): Float {
        var sum = 0f
        var count = 0
        for (duration in recentDurations) {
            if (duration != -1) {
                sum += duration
                count++
            }
        }
        return 1000_000_000 / (sum / count)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun collectFrame(
        sceneName: String?,
        frameMetrics: FrameMetrics,
        dropCount: Float,
        refreshRate: Float
    ) {
        // Same drop filter as the refresh-rate-scaled check elsewhere, with no check for an
        // ongoing callback.
        if ( (listener.isEnabled && frameMetrics.getMetric(FrameMetrics.FIRST_DRAW_FRAME) == 1L) ||
            (dropCount < (refreshRate / 60 * listener.dropCount))
        ) {
            return
        }

        // The start is stamped after filtering, so only a counted frame opens the window.
        if (frameCount3 == 0) {
            startTime3 = SystemClock.uptimeMillis()
        }

        //记录有效数据，各阶段耗时、卡顿耗时数组
        for (i in FrameDuration.UNKNOWN_DELAY_DURATION.ordinal..FrameDuration.TOTAL_DURATION.ordinal) {
            // Raw metrics, including TOTAL_DURATION, unlike totalDuration below.
            durations3[i] += frameMetrics.getMetric(FrameDuration.durations[i])
        }

        //GPU耗时，只有targetVersion >= 31才有
        if (FPSTracer.sdkVersion >= 31) {
            durations3[FrameDuration.GPU_DURATION.ordinal] += frameMetrics.getMetric(FrameMetrics.GPU_DURATION)
        }

        dropCountSum += dropCount

        //记录丢帧数、刷新率的总和
        recordDrop(dropCount.roundToInt())
        refreshRateSum3 += refreshRate
        // Floors the duration at one refresh interval: at 60 Hz, a 5 ms frame counts as about
        // 16.67 ms.
        val totalDuration = Math.max(
            frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION).toFloat(),
            1000_000_000 / refreshRate
        )
        totalDurationSum += totalDuration

        frameCount3++
        sceneName3 = sceneName

        // Stored as truncated Int nanoseconds, and the oldest slot is overwritten once the buffer
        // is full.
        recentDurations[bufferIndex] = totalDuration.toInt()
        bufferIndex = (bufferIndex + 1) % bufferSize

        FireEyeLog.info(TAG, "dropCount:$dropCountSum,maxTotalDuration:$totalDuration,count:$frameCount3")
        // Compares uptime milliseconds with listener.frameCount; finish() then resets, so the next
        // counted frame starts a new window.
        if (SystemClock.uptimeMillis() - startTime3 >= listener.frameCount) {
            finish()
        }
    }

    override fun finish() {

        if (frameCount3 > 0) {

            dropCountSum /= frameCount3
            refreshRateSum3 /= frameCount3
            totalDurationSum /= frameCount3

            for (i in durations3.indices) {
                durations3[i] = durations3[i] / frameCount3
            }

            // Fps comes from the ring buffer, not from totalDurationSum.
            val avgFps = averageFps()
            // Average duration, stall time and usage time are passed as 0.
            listener.onFrameResult(
                FrameResultMeta(
                    sceneName3,
                    durations3,
                    dropCounts3,
                    dropDurations3,
                    dropCountSum,
                    refreshRateSum3,
                    0,
                    0,
                    0,
                    avgFps
                )
            )
        }
        // Runs even when no frame was counted.
        reset()
    }

}
