/*
 * Interface for sending one report or a batch of them; callers may pass a callback for progress
 * and the final result.
 */
package com.lordaren.fireeye.lib.base.report

interface IReporter {
    fun report(reportData: ReportData, callback: ReportCallback?): Boolean

    fun reportBatch(data: List<ReportData>, callback: ReportCallback?): Boolean

    interface ReportCallback {
        fun onProgress(progress: Int)

        fun onResult(retCode: Int?, errMsg: String?, totalSentSize: Int, threwError: Throwable?)
    }
}
