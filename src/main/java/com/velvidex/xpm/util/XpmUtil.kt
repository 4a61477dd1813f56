/*
 * Turns a window of frame durations in nanoseconds into an XpmReportParams. buildReportParams
 * raises each duration to at least one 60 Hz period, buckets them by dropped frames, then derives
 * scores and max, average and total times. Also maps a score to an ARGB color and formats stack
 * traces.
 */
package com.velvidex.xpm.util

import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.math.roundToInt

object XpmUtil {

    /**
     * These levels serve as monitor ids, each with its own miss counter in XpmMonitorHandler, and
     * their count sizes the runnable pool.
     */
    val frameRateLevels = listOf(1, 2, 4, 8, 16)

    /**
     * 根据方差计算卡顿分数
     */
    private fun calculateScore(timeList: List<Long>, level: Int): Int {
        // Subtracts one 60 Hz period (16,666,666 ns) from each duration, truncates to whole
        // milliseconds, averages the squares and scales the result against calcThreshold(level).
        // For example, frames of 50 ms each give 33 ms, squared 1089; at level 20 the score is
        // (2777.8 − 1089) × 100 / 2777.8, which is 60. An empty list yields NaN, which toInt turns
        // into 0.
        val temp = ArrayList<Long>()
        for (value in timeList) {
            // A 20 ms frame leaves 3,333,334 ns, which truncates to 3 ms and is zeroed below.
            var deltaTime = TimeUnit.NANOSECONDS.toMillis(value - TimeUnit.SECONDS.toNanos(1) / 60)
            // 小于5ms, 置为0(忽略误差)
            if (deltaTime <= 4) {
                deltaTime = 0
            }
            temp.add(deltaTime)
        }
        // 计算平方和
        var sum = 0.0
        for (value in temp) {
            sum += value.toDouble().pow(2.0)
        }

        val score = sum / temp.size
        // The mean is capped at the threshold, so the result stays between 0 and 100.
        return ((calcThreshold(level) - if (score >= calcThreshold(level)) calcThreshold(level) else score) * 100 / calcThreshold(
            level
        )).toInt()

    }

    /**
     *  计算方差的基准值:  (1000 / 60.0 * level) ^ 2 / (60 - level)
     */
    private fun calcThreshold(level: Int): Double {
        // Higher levels tolerate larger delays: level 5 gives about 126, 10 about 556, 15 about
        // 1389 and 20 about 2778.
        return (1000 / 60.0 * level).pow(2.0) / (60 - level)
    }

    /**
    -  最大耗时:
       e.g. 16, 160, 10, 30, 10 ms, 直接取集合末尾的值
       在未监控到掉帧(耗时）的情况下, 结束为值0
     */
    private fun calcMaxTime(timeList: List<Long>): Double {
        if (timeList.isEmpty()) return 0.0
        // Converts the last duration to fractional milliseconds; for example, 33,333,334 ns gives
        // about 33.33.
        return timeList.last()?.toDouble()?.div(TimeUnit.MILLISECONDS.toNanos(1))
            ?: 0.0
    }

    /**
     * 计算平均耗时: 去掉最后一帧后的耗时之和(毫秒)
     */
    private fun calcAvgTime(timeList: List<Long>): Double {
        // A single nonzero frame leaves nothing after removal and also gives 0.0.
        if (timeList.isEmpty() || timeList.size == 1 && timeList[0] == 0L) return 0.0
        val middleList = ArrayList(timeList)
        middleList.remove(middleList.last())
        // Long division truncates before the conversion to Double: 16,666,666 + 20,000,000 ns
        // gives 36.0.
        return (middleList.sum() / TimeUnit.MILLISECONDS.toNanos(1)).toDouble()
    }

    /**
     * 计算该监控时长的总时间，加上最后一帧的时间
     */
    private fun calcTotalTime(timeList: List<Long>): Long {
        // Stays in nanoseconds, unlike the millisecond max and average values.
        return timeList.sum()
    }

    fun getColor(score: Int): Int {

        // Colors are packed as opaque 0xAARRGGBB. Scores of 0 or below, including the empty-window
        // score, map to black.
        return when (score) {
            in Int.MIN_VALUE..0 -> (0xFF shl 24) or (0x00 shl 16) or (0x00 shl 8) or 0x00
            // 卡顿分: 50分 以下为差->红色， 55分以下为中->黄色，其他为好->绿色
            in 1..50 -> (0xFF shl 24) or (0xFF shl 16) or (0x00 shl 8) or 0x00
            in 51..55 -> (0xFF shl 24) or (0xFF shl 16) or (0xFF shl 8) or 0x00
            else -> (0xFF shl 24) or (0x00 shl 16) or (0xFF shl 8) or 0x00
        }
    }


    fun buildReportParams(
        type: Int,
        param: String,
        extra: Map<String, String>?,
        timeListOrigin: List<Long>,
        frameRateList: ArrayList<Int>,
        stack: String?
    ): XpmReportParams {
        // 1. 从timeListOrigin中提取出timeList
        val timeList = ArrayList<Long>()
        // Buckets named by dropped frames: a duration rounding to n periods counts as n − 1
        // dropped frames.
        var fiveFrameCount = 0
        var fourFrameCount = 0
        var threeFrameCount = 0
        var twoFrameCount = 0
        var oneFrameCount = 0
        var zeroFrameCount = 0
        for (frame in timeListOrigin) {
            // 保证最小间隔为1000ms/60 .
            val newFrame = if (frame < TimeUnit.SECONDS.toNanos(1) / 60) TimeUnit.SECONDS.toNanos(1) / 60 else frame
            timeList.add(newFrame)
            // For example, 40 ms is 2.4 periods, which rounds to 2 and counts as one dropped
            // frame. 95 ms is 5.7, which rounds to 6 and lands in the five-or-more bucket.
            val frameRate = (newFrame.toDouble() / (TimeUnit.SECONDS.toNanos(1) / 60)).roundToInt()
            when (frameRate) {
                1 -> zeroFrameCount++
                2 -> oneFrameCount++
                3 -> twoFrameCount++
                4 -> threeFrameCount++
                5 -> fourFrameCount++
                else -> fiveFrameCount++
            }
        }
        // 卡顿分数(基准等级20)
        val xpmReportParams = XpmReportParams(
            type = type,
            location = param,
            score = calculateScore(timeList, 20),
            maxTime = calcMaxTime(timeList),
            avgTime = calcAvgTime(timeList),
            totalTime = calcTotalTime(timeList),
            stack = stack,
            )

        // Otherwise frameTimes stays empty.
        if (XpmConfig.isEnabled()) {
            xpmReportParams.frameTimes.addAll(timeList)
        }
        // Lower levels have smaller thresholds, so the same delays score lower against these
        // baselines.
        xpmReportParams.scoreRely15 = calculateScore(timeList, 15)
        xpmReportParams.scoreRely10 = calculateScore(timeList, 10)
        xpmReportParams.scoreRely5 = calculateScore(timeList, 5)
        xpmReportParams.miss0FrameCount = zeroFrameCount
        xpmReportParams.miss1FrameCount = oneFrameCount
        xpmReportParams.miss2FrameCount = twoFrameCount
        xpmReportParams.miss3FrameCount = threeFrameCount
        xpmReportParams.miss4FrameCount = fourFrameCount
        xpmReportParams.missAbove5FrameCount = fiveFrameCount
        xpmReportParams.extra = extra
        // Stores the caller's list itself, so later changes to it show in the report.
        xpmReportParams.frameRateList = frameRateList
        return xpmReportParams
    }

    // format the stack trace to string
    fun formatStackTrace(stackTrace: Array<out StackTraceElement>): String {
        // Writes one line per frame as className(methodName:lineNumber), without the file name. An
        // empty array gives an empty string.
        val build = StringBuilder()
        for (element in stackTrace) {
            build.append(element.className)
                .append("(" + element.methodName + ":" + element.lineNumber + ")")
                .append("\n")
        }
        return build.toString()
    }
}
