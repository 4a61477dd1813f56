/*
 * Holds one time option: type, title, time value, optional start and end times, and selection
 * state.
 */
package com.tencent.qqmusicpad.youngmode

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
)
