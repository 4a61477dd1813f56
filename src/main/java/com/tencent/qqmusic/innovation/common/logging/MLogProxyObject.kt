/*
 * Writes formatted log lines to a per-process file as the MLog.LogProxy backend. init2 stores the
 * directory, process name, platform suffix and context, then prepareLogDir picks a writable
 * directory and openLogFile creates one FileOutputNew named after the process. Each d/e/i/v/w call
 * builds a line with formatLine and passes it to writeLine, which hands it to that output; flush
 * pushes buffered data, and destroy does the same before ending the output. Before a file is
 * opened and after destroy, lines are dropped because fileOutput is null.
 */
package com.tencent.qqmusic.innovation.common.logging

import android.content.Context
import android.os.Process
import android.text.TextUtils
import android.util.Log
import com.tencent.qqmusic.innovation.common.util.Util4Common
import com.tencent.qqmusic.innovation.common.util.UtilContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MLogProxyObject : MLog.LogProxy {

    private val tag = "MLogProxy"
    private var fileOutput: FileOutputNew? = null
    private var maxFileSize: Long = 0L
    /**
     * Fixed at 7 here and handed to the output's setKeepDays when the file is opened.
     */
    private var retentionDays: Int = 7
    private var logDir: String? = ""
    private var processName: String? = null
    private var pid = 0
    private var context: Context? = null

    private var fileSuffix : String? = null


    override fun init2(
        context: Context?,
        isDev: Boolean,
        logDir: String?,
        platform: String?,
        fid: String?,
        processName: String?
    ) {
        this.logDir = logDir
        this.processName = processName
        this.fileSuffix = platform
        this.context = context?.applicationContext
        this.pid = Process.myPid()
        prepareLogDir()
    }

    /**
     * Returns the first eight characters of the name as a number when they are all digits, e.g.
     * 12345678_x.log gives 12345678; any other name gives 0.
     */
    override fun getLogSize(fileName: String): Long {
        val regex = """^\d{8}""".toRegex()
        val result = regex.find(fileName)
        return if (result != null) {
            result.value.toLong()
        } else {
            0L
        }
    }

    /**
     * Only stored; openLogFile reads it when the output is created, so it must be set before init2
     * to have effect, and 0 or less leaves the output's own default.
     */
    override fun setMaxFileSize(maxFileSize: Long) {
        this.maxFileSize = maxFileSize
    }


    /**
     * Produces e.g. [Info][yyyy-MM-dd HH:mm:ss.007][TID:12][PID:3456][tag]msg plus a newline; the
     * thread id is the caller's.
     */
    private fun formatLine(level: String?, tag: String?, msg: String?): String {
        val sb = StringBuilder(200)
        sb.append("[").append(level).append("]")
        val now: Long = System.currentTimeMillis()
        val ms: Long = now % 1000
        val date = Date(now)
        sb.append("[").append(getDateFormat().format(date)).append('.')
        // Pads milliseconds to three digits: 7 becomes 007 and 42 becomes 042.
        if (ms < 10) {
            sb.append("00")
        } else if (ms < 100) {
            sb.append('0')
        }
        sb.append(ms).append("]")
        sb.append("[").append("TID:").append(Thread.currentThread().id).append("]")
        sb.append("[").append("PID:").append(pid).append("]")
        sb.append("[").append(tag).append("]")
        sb.append(msg).append("\n")

        return sb.toString()
    }

    /**
     * SimpleDateFormat is not thread-safe, so each calling thread gets its own instance, created
     * on first use.
     */
    private val dateFormatHolder = ThreadLocal<SimpleDateFormat?>()
    private fun getDateFormat(): SimpleDateFormat {
        var sdf = dateFormatHolder.get()
        if (sdf == null) {
            sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            dateFormatHolder.set(sdf)
        }
        return sdf
    }


    private fun prepareLogDir() {
        // Acts only while no output exists and the global context is available; a second init2
        // keeps the existing file, and a null context leaves file logging off.
        if (fileOutput == null && UtilContext.getContext() != null) {
            var dir: File
            if (!TextUtils.isEmpty(logDir)) {
                dir = File(logDir!!)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // mkdirs can fail or the directory may be read-only; either case falls back to the
                // app-private log directory.
                if (dir.exists() && dir.isDirectory && dir.canWrite()) {
                    openLogFile()
                    return
                } else {
                    //fallback to app private log dir
                    //此处暂不使用try catch
                    logDir =
                        UtilContext.getContext().getDir("log", Context.MODE_PRIVATE).getAbsolutePath() + File.separator
                    openLogFile()
                }
            } else {
                //此处暂不使用try catch
                logDir =
                    UtilContext.getContext().getDir("log", Context.MODE_PRIVATE).getAbsolutePath() + File.separator
                openLogFile()
            }
        }
    }

    private fun openLogFile() {

        // Without an explicit name, the system process name loses the package name and colons, so
        // a secondary process named <package>:push becomes push and the main process becomes an
        // empty string.
        val processName = if (processName.isNullOrBlank().not()) processName else Util4Common.getProcessName(context).replace(context?.packageName?:"", "").replace(":", "")

        // The platform value becomes a suffix, e.g. process push with suffix tv gives push_tv.log.
        val fileName = processName + if (fileSuffix.isNullOrEmpty().not()){
            "_$fileSuffix"
        }else{
            ""
        }

        // The size cap is applied only when positive, retention days always; output starts inside
        // apply, before fileOutput is assigned.
        fileOutput = FileOutputNew(logDir, "$fileName.log").apply {
            if (maxFileSize > 0) {
                setMaxFileSize(maxFileSize)
            }
            setKeepDays(retentionDays)
            this.startOutput()
        }

        Log.i(tag, "programStart:$processName,$fileOutput")
    }


    override fun d(tag: String?, msg: String?) {
        writeLine(formatLine("Debug",tag,msg))
    }

    override fun e(tag: String?, msg: String?) {
        writeLine(formatLine("Error",tag,msg))
    }

    override fun i(tag: String?, msg: String?) {
        writeLine(formatLine("Info",tag,msg))
    }

    override fun v(tag: String?, msg: String?) {
        writeLine(formatLine("Verbose",tag,msg))
    }

    override fun w(tag: String?, msg: String?) {
        writeLine(formatLine("warning",tag,msg))
    }

    /**
     * Flushes before ending so buffered lines reach the file; clearing the reference drops later
     * writes and lets a later init2 open a fresh file.
     */
    override fun destroy() {
        fileOutput?.flushDirect()
        fileOutput?.end()
        fileOutput = null
    }

    override fun flush() {
        fileOutput?.flushDirect()
    }


    fun writeLine(line: String?) {
        // Null or empty lines are skipped; formatLine never returns empty, so this only affects
        // direct callers.
        if (!TextUtils.isEmpty(line)) {
            fileOutput?.output(line!!)
        }
    }

}
