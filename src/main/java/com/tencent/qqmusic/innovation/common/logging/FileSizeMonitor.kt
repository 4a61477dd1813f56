/*
 * Trims a log directory in the background so it stays under a size cap and keeps only recent days.
 * startMonitor launches one coroutine on the IO dispatcher that waits 20 seconds, then every 30
 * minutes collects the directory's files into LogFileData entries via MLogUtil.collectFiles, sorts
 * them oldest first and hands them to deleteOldFiles. The limits are read on each pass, so
 * setSizeLimit and setRetentionDays take effect at the next check without a restart. The running
 * flag and monitorJob are the shared state that startMonitor and stopMonitor toggle.
 */
package com.tencent.qqmusic.innovation.common.logging

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @Description :  监测日志目录大小，天数
 */
object FileSizeMonitor {

    /**
     * 默认目录大小，200MB
     */
    private var sizeLimit: Long = 200 * 1024 * 1024

    /**
     * Default retention days is 5
     */
    private var retentionDays: Int = 5

    /**
     * True from startMonitor until stopMonitor; it blocks a second start and ends the check loop
     * at its next test.
     */
    private var running = false

    private var monitorJob: Job? = null

    /**
     * 获取日志目录大小限制
     */
    fun getSizeLimit(): Long = sizeLimit

    /**
     * 获取日志保留天数
     */
    fun getRetentionDays(): Int = retentionDays

    /**
     * 设置日志大小限制
     */
    fun setSizeLimit(size: Long) {
        sizeLimit = size
    }

    /**
     * 设置日志保留天数
     */
    fun setRetentionDays(days: Int) {
        retentionDays = days
    }

    /**
     * 启动后台监控协程
     *
     * @param logDirPath 日志目录路径
     */
    fun startMonitor(logDirPath: String) {
        // A repeated start while running is ignored, so only one monitor coroutine exists at a
        // time.
        if (running) return
        running = true
        monitorJob?.cancel()
        monitorJob = GlobalScope.launch(Dispatchers.IO) {
       
            // 20s 后进行一次
            delay(20 * 1000L)
            // 最大重试
            val maxRetry = 10
            var retryCount = 0
     
            // Only failed passes count: retryCount rises on each caught exception, so the loop
            // ends after the eleventh failure, while successful passes repeat until stopMonitor.
            while (running && retryCount <= maxRetry) {
                MLog.d("FileSizeMonitor", "[startMonitor] check file start")
                try {
                    val dirFile = File(logDirPath)
                    if (dirFile.isDirectory && dirFile.exists()) {
                        val logFiles = mutableListOf<LogFileData>()
                        MLogUtil.collectFiles(dirFile, logFiles)

                        // The ascending sort puts the oldest date first; deleteOldFiles always
                        // removes from the front, so this order decides what gets deleted.
                        if (logFiles.size > 1) {
                            logFiles.sortBy {
                                it.getDate()
                            }
                        }

                        deleteOldFiles(dirFile, getSizeLimit(), getRetentionDays(), logFiles)
                    }
                } catch (e: Exception) {
                    MLog.e("FileSizeMonitor", "[startMonitor]", e)
                    retryCount++
                }
                // The 30-minute wait also follows a failed pass; cancelling the job in stopMonitor
                // interrupts it.
                delay(30 * 60 * 1000L)
            }
        }
    }

    /**
     * 停止后台监控任务
     */
    fun stopMonitor() {
        running = false
        monitorJob?.cancel()
        monitorJob = null
    }

    /**
     * 删除超出大小限制或保留天数的旧文件
     *
     * @param dir        目录
     * @param sizeLimit  目录大小限制
     * @param retentionDays 保留天数
     */
    private fun deleteOldFiles(dir: File, sizeLimit: Long, retentionDays: Int, logFiles: MutableList<LogFileData>) {
        // Size is re-measured from disk after each deletion rather than subtracted, so files
        // written in the meantime are counted too.
        var currentDirSize = dir.getDirSize()
        // Today is reduced to a local calendar date before counting days, so age is in whole
        // calendar days, not elapsed hours; with retention 5, an entry dated 6 days before today
        // is expired and one dated 5 days before is kept.
        val today = System.currentTimeMillis().toDateInt().toLong().toDayCount()
        val iterator = logFiles.iterator()
        var failStuck = logFiles.size
        // failStuck caps the loop at one iteration per entry.
        while (iterator.hasNext() && failStuck > 0) {
            // Each handled entry is removed at the end of its iteration, so the first element is
            // always the one the iterator returns next.
            val current = logFiles.firstOrNull()
            // Dates are yyyyMMdd integers, so both are turned into day counts before subtracting:
            // 20240301 and 20240229 are one day apart across the month boundary.
            val timeOut = (today - (current?.getDate() ?: 0L).toDayCount()) > retentionDays
            // Entries are oldest first, so once one is neither expired nor needed for size, no
            // later entry can qualify either and the loop stops.
            if (currentDirSize > sizeLimit || timeOut) {
                val useless = iterator.next()
                MLog.d("FileSizeMonitor", "[deleteOldFile] has file ${useless.getDate()} need delete  size out : ${currentDirSize > sizeLimit} time out : $timeOut ")
                // Deletes every file of that date and empties its list; the delete results are not
                // checked, so the entry is dropped even if a file stays on disk.
                logFiles.firstOrNull()?.getFileList()?.apply {
                    map {
                        it.delete()
                    }
                    clear()
                }
            } else {
                break
            }
            iterator.remove()
            currentDirSize = dir.getDirSize()
            failStuck--
        }
    }

    /**
     * 递归计算目录大小（包含子目录与文件）
     *
     * @return 目录大小（字节）
     */
    private fun File.getDirSize(): Long {
        var size: Long = 0
        // Missing paths, plain files and directories whose listing fails (listFiles returns null)
        // count as 0 bytes.
        if (!isDirectory || !exists()) return size

        val files = listFiles() ?: return size
        for (f in files) {
            size += when {
                f.isFile -> f.length()
                f.isDirectory -> f.getDirSize()
                else -> 0
            }
        }
        return size
    }

    /**
     * 工具：将时间戳转为 yyyyMMdd 的日期整型
     */
    private fun Long.toDateInt(): Int {
        val sdf = java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA)
        // Formats in the default time zone, giving the local calendar date as an eight-digit
        // yyyyMMdd number.
        return sdf.format(java.util.Date(this)).toInt()
    }

    /**
     * 工具：将 yyyyMMdd 的日期整型转为自 1970-01-01 起的天数
     */
    private fun Long.toDayCount(): Long {
        val sdf = java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA)
        // UTC has no daylight saving, so every day is exactly 24 hours long.
        sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
        // padStart restores leading zeros so the pattern sees eight digits; the parse yields UTC
        // midnight, and dividing by one day's milliseconds gives a whole day count.
        return sdf.parse(toString().padStart(8, '0')).time / (24 * 60 * 60 * 1000L)
    }
}
