/*
 * Holds a snapshot of a looper's dispatch state in three nullable parts: the history records, the
 * one running record and the pending records. Only these three constructor values decide equals
 * and hashCode. The dispatch count and the barrier and key message lists are set after
 * construction, and no other method here reads them.
 */
package com.tencent.tmachine.trace.looper.data

class DispatchRecordTrace(
    val historyRecords: List<HistoryRecord>?,
    val runningRecord: RunningRecord?,
    val pendingRecords: List<PendingRecord>?
) {
    /**
     * This value is mutable and is left out of equals, hashCode and toString, so two traces that
     * differ only in their counts or lists still compare equal.
     */
    var dispatchCount: Int = 0
    var syncBarrierMsgs: List<SyncBarrierMsg>? = null
    var keyPendingMsgs: List<KeyPendingMsg>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is com.tencent.tmachine.trace.looper.data.DispatchRecordTrace) return false
        if (historyRecords != other.historyRecords) return false
        if (runningRecord != other.runningRecord) return false
        return pendingRecords == other.pendingRecords
    }

    override fun hashCode(): Int {
        var result = historyRecords?.hashCode() ?: 0
        result = 31 * result + (runningRecord?.hashCode() ?: 0)
        result = 31 * result + (pendingRecords?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DispatchRecordTrace(historyRecordList=$historyRecords, runningRecord=$runningRecord, pendingRecordList=$pendingRecords)"
    }
}
