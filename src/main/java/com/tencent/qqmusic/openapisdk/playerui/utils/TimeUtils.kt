package com.tencent.qqmusic.openapisdk.playerui.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Time helpers of the day-part matching: a timestamp's local time of day, and readable forms of
 * both kinds of value for logs.
 */
object TimeUtils {
    private const val ONE_DAY = 24 * 3600 * 1000L

    /**
     * The local time of day of [timestamp], in milliseconds since midnight.
     */
    fun toTimeMillis(timestamp: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        return ((calendar.get(Calendar.HOUR_OF_DAY) * 60L + calendar.get(Calendar.MINUTE)) * 60L +
            calendar.get(Calendar.SECOND)) * 1000L + calendar.get(Calendar.MILLISECOND)
    }

    /**
     * [time] as "HH:mm" when [timeOfDay] (milliseconds since midnight, folded into one day), else
     * as a full local date and time of the timestamp.
     */
    fun toTimeString(time: Long, timeOfDay: Boolean): String {
        if (timeOfDay) {
            val millis = (time % ONE_DAY + ONE_DAY) % ONE_DAY
            return String.format(Locale.US, "%02d:%02d", millis / 3600_000L, millis / 60_000L % 60)
        }
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(time))
    }
}
