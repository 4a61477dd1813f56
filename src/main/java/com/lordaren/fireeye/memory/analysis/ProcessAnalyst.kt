/*
 * When process analysis is enabled in the config, reads the status and limits paths from
 * Constants.Proc plus /proc/meminfo through FileUtil.readFiles, and stores what it returns as the
 * task's extraInfo. When analysis is disabled, extraInfo is left untouched.
 */
package com.lordaren.fireeye.memory.analysis

import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.util.FileUtil

/**
 * 分析进程信息
 * [com.lordaren.fireeye.memory.util.FileUtil.readFiles]
 */
internal class ProcessAnalyst : IAnalyst {
    override fun analyze(task: AnalysisTask) {
        if (!MemoryManager.getConfig().enableProcessAnalysis) return
        task.result.extraInfo = (
            FileUtil.readFiles(arrayOf(
                Constants.Proc.statusPath,
                Constants.Proc.limitsPath,
                "/proc/meminfo")
            )
        )
    }
}
