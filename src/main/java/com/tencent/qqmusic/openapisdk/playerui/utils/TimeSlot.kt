/*
 * Models one named span within a day, with both ends reduced to milliseconds modulo one day so
 * that a span may wrap past midnight. containsTime, getElapsedSince and getDuration handle the
 * wrapped case by counting forward from the start across the day boundary. The state it carries is
 * only passed through to callers and toString.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils

import com.tencent.qqmusic.openapisdk.playerui.data.SpecialTimeState

/**
 * 抽象特殊时间规则模型，方便解决时间联动的逻辑转换
 */
class TimeSlot(private val state: SpecialTimeState, startTimeMillis: Long, endTimeMillis: Long) {

    private val startTime: Long = startTimeMillis % ONE_DAY_TIME_MILLIS

    private val endTime: Long = endTimeMillis % ONE_DAY_TIME_MILLIS

    /**
     * 判断当前时间戳是否在这个时间段内
     */
    fun containsTime(timeFor24: Long): Boolean {
        return if (endTime > startTime) {
            !(endTime < timeFor24 || startTime > timeFor24)
        } else {
            // Wrapped span, for example 22:00 to 02:00: a time matches if it is at or after the
            // start, or at or before the end.
            timeFor24 in startTime..ONE_DAY_TIME_MILLIS || timeFor24 in 0L..endTime
        }
    }

    /**
     * 这个时间段总时长
     */
    fun getDuration(): Long {
        return getElapsedSince(endTime)
    }

    /**
     * 获取当前时间段状态
     */
    fun getState(): SpecialTimeState {
        return state
    }

    /**
     * 从时间段开始到[other]经过的时长，不大于开始时间时按跨天计算
     */
    fun getElapsedSince(other: Long): Long {
        return if (other > startTime) {
            other - startTime
        } else {
            // Example: a start of 22:00 and other of 01:00 give 1h + 2h = 3h. Other equal to the
            // start counts as a full day.
            other + (ONE_DAY_TIME_MILLIS - startTime)
        }
    }

    override fun toString(): String {
        return "TimeSlot(state=${state.desc}, time=(${TimeUtils.toTimeString(startTime, true)}-${TimeUtils.toTimeString(endTime, true)})," +
            "originTime=($startTime-$endTime)"
    }

    companion object {
        private const val ONE_DAY_TIME_MILLIS = 24 * 3600 * 1000L
    }
}
