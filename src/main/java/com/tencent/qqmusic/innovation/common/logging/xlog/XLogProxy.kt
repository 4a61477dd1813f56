package com.tencent.qqmusic.innovation.common.logging.xlog

import android.content.Context
import android.os.Looper
import android.os.Process
import android.util.Log
import com.tencent.mars.xlog.Xlog
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.logging.MLogThread
import com.tencent.qqmusic.innovation.common.util.Util4Common
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * Writes log lines through a native xlog instance: init2 creates it and stores it in xlogRef, the
 * level methods queue writes on MLogThread, and flush, setMaxFileSize and destroy act on whatever
 * instance xlogRef holds at the time of the call.
 */
class XLogProxy :MLog.LogProxy{

    private val tag = "XLogProxy"
    /**
     * Read by caller threads and by the log thread, so swaps go through this reference; null means
     * not initialised or already destroyed, and queued writes then do nothing.
     */
    private val xlogRef = AtomicReference<Xlog?>(null)

    /**
     * Set by init2 and also used as the key for looking up the native instance handle, so every
     * write depends on init2 having run first.
     */
    private var namePrefix: String? = null
    // prefix_<8 digits>[_seq].xlog, group 1 holds the 8 digits
    private val fileNamePattern = "\\w+_(\\d{8})_?.*\\.xlog".toRegex()
    private var logDir: String? = null
    private var appContext: Context? = null

    /**
     * Both native libraries are loaded in the constructor, before any Xlog call can be made.
     */
    init {
        System.loadLibrary("c++_shared")
        System.loadLibrary("marsxlog")
    }

    companion object {}

    override fun getLogSize(fileName: String): Long {
        // Number taken from the xlog file name, 0 when the name does not match
        val findResult = fileNamePattern.find(fileName)
        // For example, "app_12345678_1.xlog" gives 12345678; with exactly eight digits the value
        // cannot overflow a Long.
        return findResult?.groupValues?.get(1)?.toLong() ?: 0
    }

    override fun setMaxFileSize(fileSize: Long) {
        xlogRef.get()?.setMaxFileSize(getLoggerInstance(), fileSize)
    }

    override fun init2(
        context: Context?,
        isDebug: Boolean,
        logDir: String?,
        subName: String?,
        date1: String?,
        processName1: String?
    ) {
        // With no name given, the package name and colon are removed from the process name:
        // "com.a.b:push" becomes "push", and the main process "com.a.b" becomes empty, which then
        // falls back to "mainProcess".
        val processName = if (processName1.isNullOrBlank()) {
            var result = Util4Common.getProcessName(context)
            result = result?.replace(context?.packageName ?: "", "")?.replace(":", "")
            result
        } else {
            processName1
        }.let { if (it.isNullOrEmpty()) "mainProcess" else it!! }
        this.logDir = logDir
        appContext = context?.applicationContext
        val baseLogDir = logDir
        val cacheLogDir = "${(context?.filesDir).toString().ensureTrailingSeparator()}xlog"
        // With processName "push", subName "net" and date1 X, the prefix is "push_net_X"; subName
        // "default" leaves the middle part out and gives "push_X".
        namePrefix = if (subName == "default") "${processName}_${date1}" else "${processName}_${subName}_${date1}"
        val mConfig = Xlog.XLogConfig().apply {
            level = 0
            mode = 0
            logdir = baseLogDir
            nameprefix = namePrefix
            pubkey = "13af55726b48f3375813f0680c310837f1dbfe88fb2820ba1a0ebf996db24a3d91f6c11fcd75e07f5bd6616e196013cd364257d38364db7c9b47414ec38cc30e"
            compressmode = 0
            compresslevel = 0
            cachedir = cacheLogDir
            cachedays = 0
        }
        val result = Xlog()
        result.newXlogInstance(mConfig)
        // The new instance is published only after newXlogInstance has run, so the log thread
        // never sees an instance that has not been configured.
        xlogRef.getAndSet(result)
        // Console output is turned off after the instance is published, because getLoggerInstance
        // reads it from xlogRef.
        xlogRef.get()?.setConsoleLogOpen(getLoggerInstance(), false)
    }

    override fun destroy() {
        // Clearing the reference and taking the old value in one step closes each instance at most
        // once, and it makes later writes and flushes do nothing.
        xlogRef.getAndSet(null)?.appenderClose()
    }

    override fun flush() {
        xlogRef.get()?.appenderFlush(getLoggerInstance(), true)
    }

    override fun i(tag: String?, msg: String?) {
        // The thread ids are read on the calling thread before the hand-off; inside the log
        // thread, currentThread would give the log thread instead.
        val threadId = Thread.currentThread().id
        val mainThreadId = Looper.getMainLooper().thread.id
        runOnLogThread {
            Xlog.logWrite2(getLoggerInstance(),
                2,
                tag,
                "", "",
                0,
                Process.myPid(),
                threadId, mainThreadId, msg)
        }
    }

    override fun v(tag: String?, msg: String?) {
        val threadId = Thread.currentThread().id
        val mainThreadId = Looper.getMainLooper().thread.id
        runOnLogThread {
            Xlog.logWrite2(getLoggerInstance(),
                0,
                tag,
                "", "",
                0,
                Process.myPid(),
                threadId, mainThreadId, msg)
        }
    }

    override fun w(tag: String?, msg: String?) {
        val threadId = Thread.currentThread().id
        val mainThreadId = Looper.getMainLooper().thread.id
        runOnLogThread {
            Xlog.logWrite2(getLoggerInstance(),
                3,
                tag,
                "", "",
                0,
                Process.myPid(),
                threadId, mainThreadId, msg)
        }
    }

    override fun d(tag: String?, msg: String?) {
        val threadId = Thread.currentThread().id
        val mainThreadId = Looper.getMainLooper().thread.id
        runOnLogThread {
            Xlog.logWrite2(getLoggerInstance(),
                    1,
                    tag,
                    "", "",
                    0,
                    Process.myPid(),
                    threadId, mainThreadId, msg)
        }
    }

    override fun e(tag: String?, msg: String?) {
        val threadId = Thread.currentThread().id
        val mainThreadId = Looper.getMainLooper().thread.id
        runOnLogThread {
            Xlog.logWrite2(getLoggerInstance(),
                4,
                tag,
                "", "",
                0,
                Process.myPid(),
                threadId, mainThreadId, msg)
        }
    }

    private fun getLoggerInstance(): Long {
        // Returns -1 when there is no instance, so a call made before init2 or after destroy gets
        // no valid handle.
        return xlogRef.get()?.getXlogInstance(namePrefix) ?: -1L
    }

    private fun runOnLogThread(function: () -> Unit) {
        MLogThread.execute(Runnable {
            safeInvoke(function)
        })
    }

    private fun safeInvoke(function: () -> Unit) {
        try {
            // This is checked again when the task runs, because destroy may have cleared the
            // instance after the write was queued.
            if (xlogRef.get() != null) {
                function?.invoke()
            }
        } catch (e: Throwable) {
            Log.e(tag, " e ${e.message}")
        }
    }

}

private fun String.ensureTrailingSeparator(): String {
    // For example, "/data/files" becomes "/data/files/", while a path that already ends with the
    // separator is returned unchanged.
    return if (endsWith(File.separator)) this else "$this${File.separator}"
}
