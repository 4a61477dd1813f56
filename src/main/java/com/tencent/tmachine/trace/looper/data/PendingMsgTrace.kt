/*
 * Immutable summary of pending state, made of the pending records, a separate count, the sync
 * barrier messages and the key pending messages. Every field, including the count, decides equals
 * and hashCode, and null lists hash as 0.
 */
package com.tencent.tmachine.trace.looper.data

class PendingMsgTrace(
    val pendingRecords: List<PendingRecord>?,
    val pendingMsgCount: Int,
    val syncBarrierMsgs: List<SyncBarrierMsg>?,
    val keyPendingMsgs: List<KeyPendingMsg>?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is com.tencent.tmachine.trace.looper.data.PendingMsgTrace) return false
        if (pendingRecords != other.pendingRecords) return false
        if (pendingMsgCount != other.pendingMsgCount) return false
        if (syncBarrierMsgs != other.syncBarrierMsgs) return false
        if (keyPendingMsgs != other.keyPendingMsgs) return false
        return true
    }

    override fun hashCode(): Int {
        var result = pendingRecords?.hashCode() ?: 0
        result = 31 * result + pendingMsgCount
        result = 31 * result + (syncBarrierMsgs?.hashCode() ?: 0)
        result = 31 * result + (keyPendingMsgs?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PendingMsgTrace(pendingRecordList=$pendingRecords, pendingMsgCnt=$pendingMsgCount, syncBarrierMsgList=$syncBarrierMsgs, keyPendingMsgList=$keyPendingMsgs)"
    }
}
