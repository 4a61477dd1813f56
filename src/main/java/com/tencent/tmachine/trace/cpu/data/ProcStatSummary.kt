package com.tencent.tmachine.trace.cpu.data

/**
 * The CPU-relevant fields of one /proc/<pid>/stat (or task/<tid>/stat) line. Times are in clock
 * ticks; -1 (or "" / '?') where the line could not be read.
 */
data class ProcStatSummary(
    val pid: Int = -1,
    /** Name of the process or thread, without the parentheses. */
    val name: String = "",
    /** One-letter state: R running, S sleeping, D disk sleep, Z zombie, T stopped ... */
    val state: Char = '?',
    /** User mode time. */
    val utime: Long = -1L,
    /** Kernel mode time. */
    val stime: Long = -1L,
    /** User mode time of waited-for children. */
    val cutime: Long = -1L,
    /** Kernel mode time of waited-for children. */
    val cstime: Long = -1L,
    val priority: Long = -1L,
    val nice: Long = -1L,
    val numThreads: Long = -1L,
    /** Start time after boot. */
    val startTime: Long = -1L,
    /** The CPU it last ran on. */
    val processor: Int = -1
) {
    /** User plus kernel time of this process or thread. */
    val totalTime: Long get() = if (utime < 0 || stime < 0) -1L else utime + stime
}
