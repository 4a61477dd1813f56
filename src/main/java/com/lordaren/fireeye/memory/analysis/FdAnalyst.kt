/*
 * Fills the task's fileDescriptions from MemoryUtil.readFdList and reports the outcome to the
 * listener under the FD type code.
 */
package com.lordaren.fireeye.memory.analysis

import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.util.MemoryUtil

internal class FdAnalyst(private val mListener: IInnerAnalysisResult) : IAnalyst {

    override fun analyze(task: AnalysisTask) {
        val event = MemoryEvent
        event.reportEvent(220)
        // When FD analysis is disabled in config, the listener gets the disable code and the list
        // stays null, so toString omits that section.
        if (!MemoryManager.getConfig().enableFdAnalysis) {
            mListener.notifyResult(
                AnalysisType.ANALYSIS_TYPE_FD,
                Constants.Error.disablePair.first
            )
            return
        }
        task.result.fileDescriptions = MemoryUtil.readFdList()
        event.reportEvent(221)
        mListener.notifyResult(AnalysisType.ANALYSIS_TYPE_FD, Constants.Error.successPair.first)
    }
}
