/*
 * Splits a day into nine TimeSlots around sunrise, noon, sunset and midnight, and locates a
 * timestamp within them. buildWholeDayTimeSlot derives the boundaries from the sunrise and sunset
 * times. Each slot ends where the next begins, and the last ends where the first starts.
 * matchTimeSlotState converts a timestamp the same way, finds the first slot containing it, and
 * reports that slot, the slot after it (wrapping to the first) and the fraction of the slot
 * remaining.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils

import com.tencent.qqmusic.openapisdk.playerui.PlayerEffectLog
import com.tencent.qqmusic.openapisdk.playerui.data.SpecialTimeState

object TimeStateMatchUtil {

    /**
     * 根据日出时间和日落时间，构建全天的时间段列表
     *
     * @param sunriseTime 当天日出时间戳，为0时使用默认值06:00
     * @param sunsetTime 当天日落时间戳，为0时使用默认值18:00
     * @return [WholeDayTimeSlot] 全天的时间段列表
     */
    fun buildWholeDayTimeSlot(sunriseTime: Long, sunsetTime: Long): WholeDayTimeSlot {
        val sunrise = if (sunriseTime == 0L) {
            // 没有日出时间，默认06:00
            6 * 3600 * 1000L
        } else {
            TimeUtils.toTimeMillis(sunriseTime)
        }
        var sunset = if (sunsetTime == 0L) {
            // 没有日落时间，默认18:00
            18 * 3600 * 1000L
        } else {
            TimeUtils.toTimeMillis(sunsetTime)
        }
        // Example: a sunrise of 07:00 and a sunset of 09:00 are 120 minutes apart, which is under
        // 152, so the sunset becomes 09:42.
        if (sunset - sunrise < 152 * 60 * 1000L) {
            // 白天过短时，日落时间取日出后162分钟
            sunset = sunrise + 162 * 60 * 1000L
        }

        val oneDay = 24 * 3600 * 1000L
        val interval = 20 * 60 * 1000L
        val distance = 40 * 60 * 1000L
        val noonSpace = 36 * 60 * 1000L

        // 白天的中间点为正午，夜晚的中间点为午夜
        val dayDuration = sunset - sunrise
        val noon = sunrise + dayDuration / 2
        // Midnight is the sunrise minus half the night, so it can be negative. With 06:00 and
        // 18:00 it is 0, and afterMidnight adds a day to give 24:00, which TimeSlot reduces to
        // 00:00.
        val midnight = sunrise - (oneDay - dayDuration) / 2

        val foreSunRise = sunrise - interval
        val afterSunRise = sunrise + distance

        val foreDayMiddle = noon - noonSpace
        val afterDayMiddle = noon + noonSpace

        val foreDaySet = sunset - distance
        val afterDaySet = sunset + interval

        val foreMidnight = sunset + distance
        val afterMidnight = midnight + oneDay

        // With 06:00 and 18:00 the slots start at 05:20, 05:40, 06:40, 11:24, 12:36, 17:20, 18:20,
        // 18:40 and 00:00, and the last one ends at 05:20 again.
        val list = arrayListOf(
            TimeSlot(SpecialTimeState.ForeSunrise, sunrise - distance, foreSunRise),
            TimeSlot(SpecialTimeState.AfterSunrise, foreSunRise, afterSunRise),

            TimeSlot(SpecialTimeState.ForeNoon, afterSunRise, foreDayMiddle),
            TimeSlot(SpecialTimeState.Noon, foreDayMiddle, afterDayMiddle),
            TimeSlot(SpecialTimeState.AfterNoon, afterDayMiddle, foreDaySet),

            TimeSlot(SpecialTimeState.ForeSunset, foreDaySet, afterDaySet),
            TimeSlot(SpecialTimeState.AfterSunset, afterDaySet, foreMidnight),

            TimeSlot(SpecialTimeState.ForeMidnight, foreMidnight, afterMidnight),
            TimeSlot(SpecialTimeState.AfterMidnight, afterMidnight, sunrise + oneDay - distance)
        )

        return WholeDayTimeSlot(list).apply {
            PlayerEffectLog.info("TimeStateMatchUtil", "cal by [sunriseTime=${TimeUtils.toTimeString(sunriseTime, false)}, " +
                "sunsetTime=${TimeUtils.toTimeString(sunsetTime, false)}], result is $this")
        }
    }

    /**
     * 根据当前时间戳[relativeTimestamp]和全天状态列表[wholeDayTimeSlot]，返回时间都在哪两个TimeSlot的中间
     */
    fun matchTimeSlotState(
        relativeTimestamp: Long,
        wholeDayTimeSlot: WholeDayTimeSlot
    ): TimeSlotRelateState? {
        // Converted with the same TimeUtils.toTimeMillis used for sunrise and sunset, so it is on
        // the same scale as the slot bounds.
        val relativeTimestamps = TimeUtils.toTimeMillis(relativeTimestamp)
        val result = wholeDayTimeSlot.getTimeSlots().let { list ->
            var matchItem: TimeSlotRelateState? = null
            val size = list.size
            for ((index, item) in list.withIndex()) {
                // The first match wins. At a shared boundary the earlier slot in the list claims
                // the time, because containsTime includes both ends.
                if (item.containsTime(relativeTimestamps)) {
                    // The modulo wraps the last slot to the first, so AfterMidnight is followed by
                    // ForeSunrise.
                    val nextIndex = (index + 1) % size
                    // 从该时间段开始到当前时间经过的时长
                    val elapsedTime = item.getElapsedSince(relativeTimestamps)
                    // Fraction of the slot still ahead: for example, Noon from 11:24 to 12:36 at
                    // 12:00 gives 1 - 36/72 = 0.5.
                    val thisSlotPercent = 1 - elapsedTime.toFloat() / item.getDuration()
                    matchItem = TimeSlotRelateState(item, list[nextIndex], thisSlotPercent)
                    break
                }
            }
            matchItem
        }
        // Null occurs only when no slot contains the time. It is logged here and still returned,
        // so callers must handle it.
        if (result == null) {
            PlayerEffectLog.error("TimeStateMatchUtil", "relativeTimestamp=$relativeTimestamps " +
                "match null with wholeDayTimeSlot=$wholeDayTimeSlot")
        }
        return result
    }

}
