/*
 * Identifies the current process by name and whether it is the main or player process, by
 * comparing it with the names given at construction.
 */
package com.tencent.blackkey.common.frameworks.runtime

import android.content.Context
import com.tencent.config.ProcessUtil

class ProcessInfo constructor(private val context: Context, processNameMain: String, processNamePlayer: String) {
    val processName: String by lazy {
        ProcessUtil.getProcessName(context)
    }

    /**
     * Reading processName here forces the lazy lookup during construction.
     */
    val isMainProcess: Boolean = processName == processNameMain
    val isPlayerProcess: Boolean = processName == processNamePlayer
    private val isMainOrPlayerProcess: Boolean = isMainProcess || isPlayerProcess

    override fun toString(): String {
        return "ProcessInfo: $processName"
    }
}
