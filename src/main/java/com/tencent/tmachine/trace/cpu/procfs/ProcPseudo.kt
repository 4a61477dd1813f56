/*
 * Reads a "stat" file under a /proc directory for a process or one of its threads and parses it
 * into a ProcStatSummary through ProcPseudoUtil. The companion creates at most one shared instance
 * for the current process and one for its main thread, each on first request.
 */
package com.tencent.tmachine.trace.cpu.procfs

import com.tencent.tmachine.trace.cpu.Pseudo
import com.tencent.tmachine.trace.cpu.data.ProcStatSummary
import com.tencent.tmachine.trace.cpu.util.ProcPseudoUtil
import java.io.File

class ProcPseudo(
    private val procPseudoDir: File
) : Pseudo {
    private val statFile by lazy { File(procPseudoDir, "stat") }

    /**
     * Each call rereads and reparses the file, so two calls give two snapshots.
     */
    fun readStatSummary(): ProcStatSummary = ProcPseudoUtil.parseProcStat(statFile)

    companion object {
        // The lazy holder stays thread-safe under Kotlin's default synchronized mode.
        private val myProcPseudoLazy = lazy { ProcPseudo(File("/proc/${ProcPseudoUtil.myPid()}")) }
        // the main thread's tid equals the process id
        private val myMainThreadProcPseudoLazy = lazy {
            ProcPseudo(File("/proc/${ProcPseudoUtil.myPid()}/task/${ProcPseudoUtil.myPid()}"))
        }

        private fun myProcPseudo() = myProcPseudoLazy.value
        private fun myMainThreadProcPseudo() = myMainThreadProcPseudoLazy.value

        @JvmStatic
        fun getProcessPseudo() = myProcPseudo()

        @JvmStatic
        fun getMainThreadPseudo() = myMainThreadProcPseudo()
    }
}
