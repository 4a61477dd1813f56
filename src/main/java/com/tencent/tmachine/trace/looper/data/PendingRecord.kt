/*
 * Describes a pending entry by its block time, an optional text and an optional MsgDesc, and these
 * three values decide equality.
 */
package com.tencent.tmachine.trace.looper.data

class PendingRecord(
    val blockTime: Long,
    val desc: String?,
    val msgDesc: MsgDesc?
) {
    /**
     * Starts at 1 and can be changed later. toString shows it, but equals and hashCode leave it
     * out, so records that differ only in count compare equal.
     */
    var msgCount: Int = 1

    override fun toString(): String {
        return "PendingRecord(blockTime=$blockTime, msgCount=$msgCount, desc=$desc, msgDesc=$msgDesc)"
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is com.tencent.tmachine.trace.looper.data.PendingRecord) return false
        if (blockTime != other.blockTime) return false
        if (desc != other.desc) return false
        return msgDesc == other.msgDesc
    }

    override fun hashCode(): Int {
        var result = blockTime.hashCode()
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (msgDesc?.hashCode() ?: 0)
        return result
    }
}
