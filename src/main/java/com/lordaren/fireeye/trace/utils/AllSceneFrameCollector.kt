/*
 * Accumulates per-frame FrameMetrics for a scene into sums, then on finish() turns them into
 * averages and reports one FrameResultMeta to the listener. collectFrame() filters each frame and
 * removes the vsync delay from its total duration. It adds overlap time when a frame's vsync falls
 * inside the previous frame's span, and it updates the per-stage, drop-bucket, refresh-rate and
 * stall sums. While no frame has been counted, every call re-stamps the start time. finish() adds
 * the overlap time to the elapsed wall time, reports only past the usage threshold, and always
 * resets; isCallingBack blocks collection while the callback runs.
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

/**
 * All counters below are cumulative until finish() averages them, and reset() clears them.
 */
class AllSceneFrameCollector(private val listener: ISceneFrameListener) :
    MetricSceneFrameCollector(listener) {

    //卡顿阈值
    private var suspendThreshold2 = FPSTracer.thresholdMs

    //使用时间阈值
    private var usageThreshold = FPSTracer.metricIntervalMs

    //场景名
    private var sceneName2: String? = null

    //开始时间
    private var startTime2: Long = 0

    //帧计数
    private var frameCount2 = 0

    //卡顿时间
    private var suspendDuration = 0f

    //上一帧的开始时间线
    private var lastVsyncStartTime = 0L

    //上一帧的结束时间线
    private var lastVsyncEndTime = 0L

    /**
     * Sum of overlap between consecutive frames' vsync spans, in nanoseconds; finish() adds it to
     * the elapsed time.
     */
    private var gapTime2 = 0L

    //回调中
    @Volatile
    private var isCallingBack = false

    /**
     * Wall-clock time of the previous counted frame, used only to log the interval between frames.
     */
    private var lastClockTime = 0L

    //各阶段耗时
    private val durations2 = LongArray(FrameDuration.values().size)

    //丢帧情况
    private val dropCounts2 = IntArray(DropStatus.values().size)

    //丢帧耗时
    private val dropDurations2 = IntArray(DropStatus.values().size)

    //平均丢帧数
    private var dropCountSum = 0f

    //刷新率总和
    private var refreshRateSum2 = 0f

    //总耗时
    private var totalDurationSum = 0f

    //平均耗时
    private var avgDurationMs = 0f

    /**丢帧分析处理，按丢帧数分级统计
     * DROPPED_FROZEN
     * DROPPED_HIGH
     * DROPPED_MIDDLE
     * DROPPED_NORMAL
     * DROPPED_BEST
     */
    private fun recordDrop(dropCount: Int) {
        // Thresholds are checked from the highest bucket down, so a count lands in the first
        // bucket whose threshold it reaches; each bucket counts frames and sums their
        // dropped-frame counts.
        if (dropCount >= FPSTracer.warnFpsThreshold) {
            dropCounts2[DropStatus.DROPPED_FROZEN.ordinal]++
            dropDurations2[DropStatus.DROPPED_FROZEN.ordinal] += dropCount
        } else if (dropCount >= FPSTracer.lowFpsThreshold) {
            dropCounts2[DropStatus.DROPPED_HIGH.ordinal]++
            dropDurations2[DropStatus.DROPPED_HIGH.ordinal] += dropCount
        } else if (dropCount >= FPSTracer.maxDropLevel) {
            dropCounts2[DropStatus.DROPPED_MIDDLE.ordinal]++
            dropDurations2[DropStatus.DROPPED_MIDDLE.ordinal] += dropCount
        } else if (dropCount >= FPSTracer.minFrameCount) {
            dropCounts2[DropStatus.DROPPED_NORMAL.ordinal]++
            dropDurations2[DropStatus.DROPPED_NORMAL.ordinal] += dropCount
        } else {
            // Counts below every threshold land here, including negative ones; a negative count
            // adds 0 to the duration sum.
            dropCounts2[DropStatus.DROPPED_BEST.ordinal]++
            dropDurations2[DropStatus.DROPPED_BEST.ordinal] += dropCount.coerceAtLeast(0)
        }
    }


    //每次执行前reset所有sum相关
    private fun reset() {
        // startTime2 and lastClockTime are not cleared here, because collectFrame() sets them
        // whenever frameCount2 is 0.
        dropCountSum = 0f
        refreshRateSum2 = 0f
        totalDurationSum = 0f
        avgDurationMs = 0f
        suspendDuration = 0f
        frameCount2 = 0
        gapTime2 = 0L
        lastVsyncStartTime = 0
        lastVsyncEndTime = 0
        durations2.fill(0L)
        dropCounts2.fill(0)
        dropDurations2.fill(0)
    }

    /**
     * 处理Metrics帧，包括：
     * 1.累计各阶段耗时、丢帧数、刷新率
     * 2.卡顿时间、间隙时间
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun collectFrame(
        sceneName: String?,
        frameMetrics: FrameMetrics,
        dropCount: Float,
        refreshRate: Float
    ) {
        //首帧初始化帧数、起始时间
        if (frameCount2 == 0) {
            //重置每次执行过后的统计数据
            reset()
            // This runs on every call while no frame has been counted, so filtered frames keep
            // pushing the start time forward until one passes the filter.
            startTime2 = SystemClock.elapsedRealtime()
            lastClockTime = SystemClock.elapsedRealtime()
        }
        //回调中，或（配置开启时）首帧，或丢帧数小于刷新率换算后的配置值时，不统计该帧数据
        if (isCallingBack || (listener.isEnabled && frameMetrics.getMetric(FrameMetrics.FIRST_DRAW_FRAME) == 1L) ||
            (dropCount < (refreshRate / 60 * listener.dropCount))) {
            // The drop filter scales with refresh rate: at 120 Hz with listener.dropCount 1,
            // frames with fewer than 2 dropped frames are skipped, and they touch no sums.
            return
        }
        //应该渲染的时间线
        val intendedVsyncTimestamp = frameMetrics.getMetric(FrameMetrics.INTENDED_VSYNC_TIMESTAMP)
        //渲染耗时
        var totalDurationMs = frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION)
        //当前问帧的开始渲染的时间线
        val currentVsyncTime = frameMetrics.getMetric(FrameMetrics.VSYNC_TIMESTAMP)
        // 获取帧 deadline，只有版本大于等于 Android 12 时才有
        var deadline = 0f
        // DEADLINE is read only on API 31+ and is used only in the log below; otherwise, or when
        // the metric is not positive, deadline stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val frameRate = frameMetrics.getMetric(FrameMetrics.DEADLINE).toFloat()
            deadline = if (frameRate > 0) 1000 / frameRate else 0f
        }
        val currentClockTime = SystemClock.elapsedRealtime()
        // Interval between counted frames, used only for logging.
        val clockTimeFromLast = (currentClockTime - lastClockTime)
        lastClockTime = currentClockTime
        //当前帧的开始渲染时间 > 应该渲染的时间,即发生了跳帧
        if (currentVsyncTime > intendedVsyncTimestamp) {
            // FrameMetrics values are nanoseconds. The wait from intended to actual vsync is
            // removed from the total: intended 100 ms, actual 116 ms and total 30 ms give 14 ms. A
            // total shorter than the wait yields a negative value.
            val gap = currentVsyncTime - intendedVsyncTimestamp
            val res = totalDurationMs - gap
            FireEyeLog.debug(
                "AllSceneFrameCollector",
                "warning：frameDuration = ${totalDurationMs / 1E6},gap = ${gap / 1E6}, res = ${res / 1E6}," +
                        "INTENDED_VSYNC_TIMESTAMP = ${intendedVsyncTimestamp / 1000_000} ,"+
                        " TOTAL_DURATION = $totalDurationMs,VSYNC_TIMESTAMP = ${currentVsyncTime / 1000_000}," +
                        "clockTimeFromLast = $clockTimeFromLast, refreshRate = $refreshRate, deadline = $deadline"
            )
            totalDurationMs = res
        }
        //当前帧与上一帧的渲染时间线重叠时，累加间隙时间
        if (lastVsyncStartTime != 0L && lastVsyncEndTime != 0L) {
            // When this frame's vsync lies within the previous [start, end] span, the overlap is
            // added: a previous span of 100–130 ms and a current vsync of 120 ms add 10 ms. If the
            // vsync equals the end, the frame's own duration is added instead.
            if (currentVsyncTime <= lastVsyncEndTime && lastVsyncStartTime <= currentVsyncTime) {
                //本次渲染开始时间线和上次渲染结束时间线的差值
                val gapTime = lastVsyncEndTime - currentVsyncTime
                if (gapTime > 0) {
                    gapTime2 += gapTime
                } else {
                    gapTime2 += totalDurationMs
                }
                FireEyeLog.debug(
                    "AllSceneFrameCollector",
                    "has gapTime,gapTime = $gapTime2 , lastVsyncStartTimeLine = $lastVsyncStartTime, lastVsyncEndTimeLine = $lastVsyncEndTime, currentVsyncTime = $currentVsyncTime"
                )
            }
        }
        //当前帧的开始渲染时间线
        lastVsyncStartTime = currentVsyncTime
        // End line of this frame; lastVsyncEndTime only moves forward, so a short frame never
        // pulls it back.
        val absCurrentVsyncTime = totalDurationMs + currentVsyncTime
        //当前帧的结束渲染时间线
        if (absCurrentVsyncTime >= lastVsyncEndTime) {
            lastVsyncEndTime = absCurrentVsyncTime
        }
        //记录有效数据，各阶段耗时、卡顿耗时数组
        for (i in FrameDuration.UNKNOWN_DELAY_DURATION.ordinal..FrameDuration.TOTAL_DURATION.ordinal) {
            // The TOTAL_DURATION slot takes the vsync-trimmed duration, and the other slots take
            // raw metrics through FrameDuration.durations.
            if (i == FrameDuration.TOTAL_DURATION.ordinal) {
                durations2[i] += totalDurationMs
            } else {
                durations2[i] += frameMetrics.getMetric(FrameDuration.durations[i])
            }
        }
        //GPU耗时，只有targetVersion >= 31才有
        if (FPSTracer.sdkVersion >= 31) {
            // Gated on FPSTracer.sdkVersion, not on the running device's SDK_INT.
            durations2[FrameDuration.GPU_DURATION.ordinal] += frameMetrics.getMetric(FrameMetrics.GPU_DURATION)
        }
        //记录丢帧数、刷新率的总和
        dropCountSum += dropCount
        // Rounded to the nearest whole count for bucketing, while dropCountSum keeps the fraction.
        recordDrop(Math.round(dropCount))
        refreshRateSum2 += refreshRate

        //本帧耗时（毫秒）
        val totalDurationMs2 = totalDurationMs / 1000_000

        // Sums nanoseconds; finish() divides by 1e6 and by frame count in separate steps.
        totalDurationSum += totalDurationMs
        //超过卡顿阈值时累加卡顿时间
        if (totalDurationMs2 > suspendThreshold2) {
            FireEyeLog.info(
                "AllSceneFrameCollector",
                "suspendDuration:${suspendDuration}, $totalDurationMs2, $suspendThreshold2 ," +
                        "INTENDED_VSYNC_TIMESTAMP = ${intendedVsyncTimestamp / 1000_000},"+
                        "TOTAL_DURATION = $totalDurationMs,VSYNC_TIMESTAMP = ${currentVsyncTime / 1000_000}," +
                        "clockTimeFromLast = $clockTimeFromLast"
            )
            // The whole truncated millisecond duration of each frame longer than suspendThreshold2
            // is added, for example 734_900_000 ns adds 734.
            suspendDuration += totalDurationMs2
        }

        // Only frames that reach this line are counted, and the reported scene is that of the last
        // counted frame.
        frameCount2++
        sceneName2 = sceneName
    }

    /**
     * finish() reports only when a frame was counted and the elapsed time exceeds usageThreshold.
     * avgDurationMs is taken before averaging, so it holds the summed duration of all counted
     * frames in ms.
     */
    override fun finish() {
        //计算总体平均耗时、刷新率
        avgDurationMs = totalDurationSum / 1000_000f

        val startToNowTime = SystemClock.elapsedRealtime() - startTime2
        // Overlap is converted from ns to ms and added to wall time: 5_000 ms elapsed plus
        // 200_000_000 ns overlap gives 5_200 ms.
        val startToNowTimeMs: Long =  startToNowTime + (gapTime2 / 1000_000)
        val suspendDuration2 = suspendDuration

        if (frameCount2 > 0 && startToNowTimeMs > usageThreshold) {
            // Set before the callback so collectFrame() ignores frames that arrive while the
            // listener runs; cleared afterwards.
            isCallingBack = true
            FireEyeLog.info(
                "AllSceneFrameCollector",
                "[tryCallBackAndReset] suspendDuration = $suspendDuration, usageTime = $startToNowTimeMs, addGapTimeUsageTime: ${(gapTime2 / 1000_000 + startToNowTimeMs)}"
            )
            if (suspendDuration > startToNowTimeMs ) {
                FireEyeLog.warn("AllSceneFrameCollector",
                    "[tryCallBackAndReset] suspendDuration > usageTimeMs ,suspendDuration = $suspendDuration, usageTime = $startToNowTimeMs")
            }

            //求各时间阶段耗时、卡顿耗时的平均值
            dropCountSum /= frameCount2
            refreshRateSum2 /= frameCount2
            totalDurationSum /= frameCount2
            // Long division truncates each stage average to whole nanoseconds.
            for (i in durations2.indices) {
                durations2[i] = durations2[i] / frameCount2
            }

            // Frame rate is derived from the average duration and capped at 60: a 20 ms average
            // gives 50, and 10 ms gives 60 rather than 100.
            val avgFps = 60f.coerceAtMost(1000_000_000 / totalDurationSum)

            if (durations2.size > 4) {
                // When the array is long enough, slots 2 to 4 are overwritten with overlap ms,
                // frame count and stall threshold instead of stage averages.
                durations2[2] = gapTime2 / 1000_000
                durations2[3] = frameCount2.toLong()
                durations2[4] = suspendThreshold2
            }
            listener.onFrameResult(
                FrameResultMeta(
                    sceneName2,
                    durations2,
                    dropCounts2,
                    dropDurations2,
                    dropCountSum,
                    refreshRateSum2,
                    avgDurationMs.toLong(),
                    suspendDuration2.toLong(),
                    startToNowTimeMs,
                    avgFps,
                    frameCount2,
                    suspendThreshold2
                )
            )
            isCallingBack = false
        }
        // Runs whether or not a report was sent, so the next collectFrame() starts a fresh window.
        reset()
    }

    companion object
}
