/*
 * Formats a millisecond duration as zero-padded minutes and seconds, for example 125000 gives
 * "02:05". Minutes are never folded into hours.
 */
package com.tencent.qqmusiccar.v2.utils

object TimeUtils {
    fun formatDuration(duration: Long): String {
        val minutes = (duration / 60000).toInt()
        val seconds = (duration % 60000 / 1000).toInt()
        return (if (minutes < 10) StringBuilder().append("0").append(minutes).toString() else "" + minutes) + ":" + (if (seconds < 10) StringBuilder().append("0").append(seconds).toString() else "" + seconds)
    }
}
