/*
 * When thread analysis is enabled, stores MemoryUtil.readThreadList into the task result. It
 * reports the outcome under code 8 to the listener either way, and emits tracking events around
 * the work.
 */
package com.lordaren.fireeye.memory.analysis

import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.util.MemoryUtil

/**
 * 分析线程数量信息
 */
internal class ThreadAnalyst(private val mListener: IInnerAnalysisResult) : IAnalyst {
    private val tag = "ThreadAnalyst"

    override fun analyze(task: AnalysisTask) {
        // Event 230 is sent before the config check, so it fires even when thread analysis is
        // disabled. Event 231 fires only after the list has been read.
        MemoryEvent.reportEvent(230)
        if (!MemoryManager.getConfig().enableThreadAnalysis) {
            mListener.notifyResult(
                8,
                Constants.Error.disablePair.first
            )
            return
        }
        task.result.threadList = MemoryUtil.readThreadList()
        MemoryEvent.reportEvent(231)
        mListener.notifyResult(8, Constants.Error.successPair.first)
    }
}
