package com.tencent.tmachine.trace.cpu.util

import android.os.Process
import com.tencent.tmachine.trace.cpu.data.ProcStatSummary
import java.io.File

/**
 * Helpers of the procfs readers.
 */
object ProcPseudoUtil {

    @JvmStatic
    fun myPid(): Int = Process.myPid()

    /**
     * Parses a stat file; an unreadable or malformed file gives the defaults of
     * [ProcStatSummary]. The name may hold spaces and parentheses, so the fields after it are
     * counted from the last ')'.
     */
    @JvmStatic
    fun parseProcStat(statFile: File): ProcStatSummary {
        val line = try {
            statFile.readText().trim()
        } catch (e: Exception) {
            return ProcStatSummary()
        }
        val nameStart = line.indexOf('(')
        val nameEnd = line.lastIndexOf(')')
        if (nameStart < 0 || nameEnd < nameStart) {
            return ProcStatSummary()
        }
        val pid = line.substring(0, nameStart).trim().toIntOrNull() ?: -1
        val name = line.substring(nameStart + 1, nameEnd)
        // fields[0] is the state (field 3 of proc(5)), so field n is fields[n - 3]
        val fields = line.substring(nameEnd + 1).trim().split(Regex("\\s+"))
        fun field(n: Int): Long = fields.getOrNull(n - 3)?.toLongOrNull() ?: -1L
        return ProcStatSummary(
            pid = pid,
            name = name,
            state = fields.getOrNull(0)?.firstOrNull() ?: '?',
            utime = field(14),
            stime = field(15),
            cutime = field(16),
            cstime = field(17),
            priority = field(18),
            nice = field(19),
            numThreads = field(20),
            startTime = field(22),
            processor = field(39).toInt()
        )
    }
}
