/*
 * Immutable record of one sync barrier message, holding its index, how long it has blocked and an
 * optional MsgDesc. All three fields decide equality. hashCode starts from index, then folds in
 * blockTime and then msgDesc, which counts as 0 when null.
 */
package com.tencent.tmachine.trace.looper.data

class SyncBarrierMsg(
    val index: Int,
    val blockTime: Long,
    val msgDesc: MsgDesc?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is com.tencent.tmachine.trace.looper.data.SyncBarrierMsg) return false
        if (index != other.index) return false
        if (blockTime != other.blockTime) return false
        return msgDesc == other.msgDesc
    }

    override fun hashCode(): Int {
        var result = index
        result = 31 * result + blockTime.hashCode()
        result = 31 * result + (msgDesc?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SyncBarrierMsg(index=$index, blockTime=$blockTime, msgDesc=$msgDesc)"
    }
}
