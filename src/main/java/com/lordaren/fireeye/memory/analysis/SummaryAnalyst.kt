/*
 * When summary analysis is enabled, fills the task's summary from MemoryUtil.getMemoryInfo. In
 * every case it notifies the given listener under code 1, with the success or disable code.
 */
package com.lordaren.fireeye.memory.analysis

import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.util.MemoryUtil

/**
 * 统计内存摘要信息
 * [com.lordaren.fireeye.memory.util.MemoryUtil.memoryInfo]
 */
internal class SummaryAnalyst(private val mListener: IInnerAnalysisResult) : IAnalyst {
    override fun analyze(task: AnalysisTask) {
        // When disabled, it reports and returns before touching the summary, so whatever value the
        // summary already had stays.
        if (!MemoryManager.getConfig().enableSummaryAnalysis) {
            mListener.notifyResult(
                1,
                Constants.Error.disablePair.first
            )
            return
        }
        task.result.summary = MemoryUtil.getMemoryInfo()
        mListener.notifyResult(1, Constants.Error.successPair.first)
    }
}
