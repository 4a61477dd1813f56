/*
 * Holds the three integer codes that tag a time-choice item as timed, minutes or range, read
 * through getters.
 */
package com.tencent.qqmusicpad.youngmode

object YoungModeChooseTimeItemType {
    private val TYPE_TIMED = 1
    private val TYPE_MINUTES = 2
    private val TYPE_RANGE = 3

    fun getMinutesType(): Int {
        return TYPE_MINUTES
    }

    fun getTimedType(): Int {
        return TYPE_TIMED
    }

    fun getRangeType(): Int {
        return TYPE_RANGE
    }
}
