/*
 * Holds one choose-time entry: type, title, time, optional start and end times, and selection.
 */
package com.tencent.qqmusic.youngmode

import androidx.annotation.Keep
import org.threeten.bp.LocalTime

@Keep
data class YoungModeChooseTimeItem(
    val type: Int,
    val title: String,
    var time: Long,
    var startTime: LocalTime? = null,
    var endTime: LocalTime? = null,
    var selected: Boolean
) {
}
