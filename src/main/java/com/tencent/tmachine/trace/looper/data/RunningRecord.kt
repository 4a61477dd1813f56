/*
 * Immutable pair of occurTime and wallTime, and both values decide equality. hashCode is
 * occurTime.hashCode() * 31 + wallTime.hashCode().
 */
package com.tencent.tmachine.trace.looper.data

class RunningRecord(
    val occurTime: Long,
    val wallTime: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is com.tencent.tmachine.trace.looper.data.RunningRecord) return false
        if (occurTime != other.occurTime) return false
        return wallTime == other.wallTime
    }

    override fun hashCode(): Int {
        var result = occurTime.hashCode()
        result = 31 * result + wallTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "RunningRecord(occurTime=$occurTime, wallTime=$wallTime)"
    }
}
