/*
 * Wraps a list of TimeSlot entries: getTimeSlots returns it and toString prints it, unless a
 * switches5 bit lets SwordProxy answer first.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 全天时间段
 */
class WholeDayTimeSlot(private val timeSlotList: List<TimeSlot>) {

    fun getTimeSlots(): List<TimeSlot> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[903].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 52025)
            if (proxy.isSupported) return proxy.result as List<TimeSlot>
        }
        // Returns the same list instance passed to the constructor, not a copy.
        return timeSlotList
    }

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[903].toInt() shr 1) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 52026)
            if (proxy.isSupported) return proxy.result as String
        }
        return "WholeDayTimeSlot($timeSlotList)"
    }


}
