/*
 * Extends IFDEvent with two worker-thread calls that supply the issue files and extra string
 * parameters for a report.
 */
package com.lordaren.fireeye.fd

import androidx.annotation.WorkerThread
import com.lordaren.fd_core.IFDEvent
import com.lordaren.fireeye.lib.base.report.IssueFile

interface IFireEyeFDEvent : IFDEvent {
    /**
     * calculate the issue file detail
     */
    @WorkerThread
    fun getIssueFiles(): ArrayList<IssueFile>

    @WorkerThread
    fun getExtraParams(): Map<String, String>
}
