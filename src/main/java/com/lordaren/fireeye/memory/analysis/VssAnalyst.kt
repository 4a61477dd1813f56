/*
 * When VSS analysis is enabled, writes a maps dump to smaps.txt in the task directory, and also a
 * raw dump to smaps_raw.txt if the config asks for one. It then reports success under code 16.
 * When disabled, it writes nothing and reports the disable code under 16.
 */
package com.lordaren.fireeye.memory.analysis

import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.util.MemoryUtil

/**
 * 分析虚拟内存
 * [com.lordaren.fireeye.memory.util.MemoryUtil.dumpMapsToFile]
 */
internal class VssAnalyst(private val mListener: IInnerAnalysisResult) : IAnalyst {
    override fun analyze(task: AnalysisTask) {
        val manager = MemoryManager
        if (!manager.getConfig().enableVssAnalysis) {
            mListener.notifyResult(
                16,
                Constants.Error.disablePair.first
            )
            return
        }

        // If either dump throws, the method exits without any notification under 16.
        MemoryUtil.dumpMapsToFile("${task.dir}/smaps.txt")
        // 是否同时采集 raw 的 smaps 文件信息
        if (manager.getConfig().needRawSmaps) {
            MemoryUtil.dumpRawMapToFile("${task.dir}/smaps_raw.txt")
        }
        mListener.notifyResult(16, Constants.Error.successPair.first)
    }
}
