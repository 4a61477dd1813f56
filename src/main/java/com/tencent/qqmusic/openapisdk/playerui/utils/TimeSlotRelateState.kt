/*
 * Holds the result of matching a time: the slot that contains it, the slot after it, and what
 * fraction of the containing slot is still left.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils

/**
 * 这个类用于描述当前时间戳命中TimeSlot之后的具体信息，记录时间戳正落在TimeSlot的某个点上，
 *
 * 前[thisSlot]的[thisSlotPercent]为百分之xx，后[nextSlot]的[thisSlotPercent]为剩下百分比
 * */
class TimeSlotRelateState(
    private val thisSlot: TimeSlot,
    private val nextSlot: TimeSlot,
    private val thisSlotPercent: Float
) {

    fun getThisSlot(): TimeSlot {
        return thisSlot
    }

    override fun toString(): String {
        return "TimeSlotRelateState(thisSlotPercent=$thisSlotPercent, thisSlot=$thisSlot, nextSlot=$nextSlot)"
    }
}
