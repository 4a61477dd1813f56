/*
 * Describes one recorded entry, whose identity is set only by occurTime and recType. The wall
 * time, CPU time, count and descriptions are filled in after construction and printed by toString.
 * equals and hashCode ignore them, so a record keeps the same hash in a set while they change.
 */
package com.tencent.tmachine.trace.looper.data

class HistoryRecord(
    val occurTime: Long,
    val recType: Int
) {
    var wallTime: Long = 0
    var cpuTime: Long = 0
    var msgCount: Int = 0
    var desc: String? = null
    var msgDesc: MsgDesc? = null

    override fun toString(): String {
        return "HistoryRecord(occurTime=$occurTime, recType=$recType, wallTime=$wallTime, cpuTime=$cpuTime, msgCount=$msgCount, desc=$desc, msgDesc=$msgDesc)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is com.tencent.tmachine.trace.looper.data.HistoryRecord) return false
        if (occurTime != other.occurTime) return false
        if (recType != other.recType) return false
        return true
    }

    override fun hashCode(): Int {
        var result = occurTime.hashCode()
        result = 31 * result + recType
        return result
    }
}
