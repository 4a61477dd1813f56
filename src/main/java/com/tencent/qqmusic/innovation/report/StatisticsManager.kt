/*
 * Buffers report strings in memory and later uploads them as one JSON-array batch through
 * config.sender. A background HandlerThread appends the buffer to the file statistics_data in the
 * app's private "playlog" directory. A main-looper handler ticks every flushIntervalMillis and
 * posts an upload to that thread. The upload reads up to maxCacheSize lines and sends them; on
 * success the lines that were read are cut from the file. Realtime reports skip the file and are
 * buffered only if the direct send fails. The count of lines read is kept in SharedPreferences,
 * and a process-wide uncaught-exception hook flushes the buffer before passing the crash on.
 */
package com.tencent.qqmusic.innovation.report

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.Reader
import java.io.Writer

/**
 * Construction validates the config, starts the io thread, starts the periodic tick and replaces
 * the default uncaught-exception handler. Every instance does all of this.
 */
class StatisticsManager(
    private val context: Context,
    private val config: IStatisticsManagerConfig
) {
    /**
     * True from the moment an upload is handed to the sender until finishUpload runs; while set,
     * sendScheduled returns at once, so only one batch is in flight.
     */
    private var isSending = false

    /**
     * Number of file lines read by the last readCachedLines, counting skipped lines too; -1 means
     * no read lines are pending removal. Persisted under "logLineNumber".
     */
    private var lineNumber: Int

    companion object {

        @Throws(IOException::class)
        private fun rewriteWithoutLines(path: String, start: Int, count: Int) {
            // When this switch bit is set and SwordProxy reports the call as supported, the method
            // returns without running its body; every method below opens with the same kind of
            // guard.
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[560].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any>(path, start, count), this, 71688).isSupported
            ) {
                return
            }
            val file = File(path)
            val tmpFile = File("$path.tmp")
            val reader = BufferedReader(FileReader(file))
            reader.use {
                val writer = BufferedWriter(FileWriter(tmpFile))
                writer.use {
                    var currentLine = 1
                    var line = reader.readLine()
                    while (line != null) {
                        if (currentLine < start || currentLine >= start + count) {
                            // Each kept line is written with "\n", whatever terminator it had
                            // before.
                            writer.write(line + "\n")
                        }
                        currentLine++
                        line = reader.readLine()
                    }
                    // After N lines currentLine is N+1. Example: with 5 lines, start 1 and count 6
                    // give 7 > 6 and log the warning, while count 5 gives 6 > 6 and does not.
                    if ((start + count) > currentLine) {
                        MLog.w("StatisticsManager", "End of file reached.")
                    }
                }
            }
            // If the rename fails the original file is left unchanged and the .tmp copy stays
            // behind.
            if (!tmpFile.renameTo(file)) throw IOException("failed to move tmp file to: $file")
        }

        /**
         * Flush failures are swallowed so that the previous default handler still receives the
         * crash.
         */
        private fun onUncaughtException(
            manager: StatisticsManager,
            handler: Thread.UncaughtExceptionHandler,
            t: Thread,
            e: Throwable
        ) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[588].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any>(manager, handler, t, e), null, 71906).isSupported
            ) {
                return
            }
            try {
                manager.flush()
            } catch (ex: Exception) {
            }
            handler.uncaughtException(t, e)
        }
    }

    /**
     * Runs on the main looper: each message 1 triggers an upload attempt and then queues the next
     * one. The constructor guarantees a positive interval, so the loop never stops.
     */
    private val uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[566].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyOneArg(msg, this, 71735).isSupported
            ) {
                return
            }
            if (msg.what == 1) {
                // Despite its name, scheduleWrite posts message 2, which means an upload on the io
                // thread, not a file write.
                scheduleWrite(false)
                val uploadTimeGap = config.flushIntervalMillis
                if (uploadTimeGap > 0) {
                    this.sendEmptyMessageDelayed(1, uploadTimeGap.toLong())
                }
            }
        }
    }

    private var ioThread: HandlerThread? = null

    private var ioHandler: Handler? = null

    private val ioCache: StringBuffer = StringBuffer()

    private var callback: Sender.SendCallback? = null

    private var writer: BufferedWriter? = null

    /**
     * Sender callbacks may arrive on any thread. Both outcomes are posted to the io thread so
     * finishUpload runs on the thread that runs sendScheduled. Even a synchronous callback
     * therefore cannot clear isSending before sendScheduled returns.
     */
    private val uploadCallback: Sender.SendCallback = object : Sender.SendCallback {
        override fun onSuccess() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[567].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 71743).isSupported
            ) {
                return
            }
            val handler1 = ioHandler!!
            val me = this@StatisticsManager
            handler1.post({ handleUploadSucceeded(me) })
        }

        override fun onFailure() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[568].toInt() shr 2 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 71747).isSupported
            ) {
                return
            }
            val handler1 = ioHandler!!
            val me = this@StatisticsManager
            handler1.post({ handleUploadFailed(me) })
        }

        private fun handleUploadFailed(me: StatisticsManager) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[568].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyOneArg(me, null, 71752).isSupported
            ) {
                return
            }
            me.finishUpload(false)
        }

        private fun handleUploadSucceeded(me: StatisticsManager) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[568].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyOneArg(me, null, 71751).isSupported
            ) {
                return
            }
            me.finishUpload(true)
        }
    }

    /**
     * Each of the five config values must be positive, or construction fails with
     * IllegalArgumentException.
     */
    init {
        if (config.flushIntervalMillis <= 0) {
            throw IllegalArgumentException("uploadTimeGap must > 0")
        }
        if (config.minBatchSize <= 0) {
            throw IllegalArgumentException("uploadLineCountThreshold must > 0")
        }
        if (config.batchSize <= 0) {
            throw IllegalArgumentException("memoryLineLength must > 0")
        }
        if (config.maxCacheSize <= 0) {
            throw IllegalArgumentException("linesPerUpload must > 0")
        }
        if (config.retryLimit <= 0) {
            throw IllegalArgumentException("spanForWriteDisk must > 0")
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so dirPath and preferences
     * exist before the second init block reads them.
     */
    private val dirPath = context.getDir("playlog", Context.MODE_PRIVATE).absolutePath

    private val preferences: SharedPreferences = context.getSharedPreferences("staticsPreference", Context.MODE_PRIVATE)

    init {
        lineNumber = preferences.getInt("logLineNumber", -1)
        // This runs after ioThread and ioHandler were initialized to null above. A later null
        // initializer would otherwise erase the thread that was just started.
        startIoThread()
        uiHandler.sendEmptyMessageDelayed(1, config.flushIntervalMillis.toLong())
        // The earlier default handler is captured so that onUncaughtException can chain to it.
        val originalHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t: Thread, e: Throwable ->
            onUncaughtException(this, originalHandler, t, e)
        }
    }

    /**
     * Returns null if the file cannot be opened or reading fails, and an empty list if no line
     * starts with "{".
     */
    private fun readCachedLines(): List<String>? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[581].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 71854)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<String>?
            }
        }
        var list: MutableList<String>? = null
        (openReader() as? BufferedReader)?.use { reader ->
            val result = ArrayList<String>()
            list = result
            try {
                // Counting restarts at 0, so the persisted value does not affect which lines get
                // removed after this read.
                lineNumber = 0
                while (lineNumber < config.maxCacheSize) {
                    val t = reader.readLine()
                    if (t != null) {
                        // Lines that do not start with "{" are dropped from the batch but are
                        // still counted, so a successful upload also removes them from the file.
                        if (t.startsWith("{")) {
                            // Splits objects written back to back on one line into comma-separated
                            // array elements: {a}{b} becomes {a},{b}.
                            result.add(t.replace("}{", "},{"))
                        }
                    } else {
                        break
                    }
                    lineNumber++
                }
            } catch (e: Exception) {
                MLog.e("StatisticsManager", "failed to serialize item", e)
                list = null
                // Resetting to 0 stops the finally block from clearing the file after a failed
                // read.
                lineNumber = 0
            } finally {
                // lines were read but none of them was usable: drop them
                if (list?.isEmpty() == true && lineNumber > 0) clearStoredLog()
            }
        }
        return list
    }

    /**
     * Ensures the data file exists before opening it for reading. Returns null if the file could
     * not be created or any step throws.
     */
    private fun openReader(): Reader? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[578].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 71826)
            if (proxyResult.isSupported) {
                return proxyResult.result as Reader?
            }
        }
        var reader: Reader?
        var ret = true

        val logPath = File(dirPath, "statistics_data").absolutePath
        try {
            run {
                val dir = File(logPath.substring(0, logPath.lastIndexOf('/') + 1))
                if (!dir.exists()) {
                    dir.mkdirs()
                }

                val file = File(logPath)
                when {
                    !file.exists() -> {
                        ret = file.createNewFile()
                    }
                    // Above 10 MB the file is discarded and recreated empty, so its unsent lines
                    // are lost. closeWriter also resets lineNumber to -1.
                    file.length() > 10_485_760L -> { // 10MB
                        closeWriter()
                        file.delete()
                        file.createNewFile()
                    }
                }

                reader = if (ret) {
                    BufferedReader(FileReader(file))
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            MLog.e("StatisticsManager", "[getReader] failed", e)
            reader = null
        }
        return reader
    }

    /**
     * Returns the shared append-mode writer, creating it lazily. If the file has vanished, the
     * file is recreated and the old writer is replaced. Returns null when the file cannot be
     * created or opened.
     */
    private fun openWriter(): Writer? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[573].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 71789)
            if (proxyResult.isSupported) {
                return proxyResult.result as Writer?
            }
        }
        var ret = false

        run {
            val logPath = File(dirPath, "statistics_data").absolutePath
            val dir = File(logPath.substring(0, logPath.lastIndexOf('/') + 1))
            val file = File(logPath)
            try {
                // If the file exists, any current writer is kept and reused as is.
                ret = file.exists()
                if (!ret) {
                    ret = if (!dir.exists()) dir.mkdirs() else true
                    if (ret) ret = file.createNewFile()
                    // the old writer points at the deleted file: close it before dropping it
                    try {
                        writer?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    writer = null
                }
            } catch (e: Throwable) {
                MLog.e("StatisticsManager", "[getWriter] failed to create file: $logPath", e)
            }

            if (ret && writer == null) {
                try {
                    // Append mode keeps lines that were written earlier and not yet uploaded.
                    writer = BufferedWriter(FileWriter(file, true))
                } catch (e: Exception) {
                    MLog.e("StatisticsManager", "[getWriter] failed to create writer.", e)
                }
            }
        }

        return writer

    }

    private fun startIoThread() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[581].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 71852).isSupported
        ) {
            return
        }
        // A second call leaves the running thread and its handler in place.
        if (ioThread != null) {
            return
        }

        ioThread = HandlerThread("StatIo").also { thread ->
            thread.start()
            ioHandler = object : Handler(thread.looper) {
                override fun handleMessage(msg: Message) {
                    val switches = SwordSwitches.switches7
                    if (switches != null && (switches[565].toInt() shr 6 and 1) > 0 &&
                        SwordProxy.proxyOneArg(msg, this, 71727).isSupported
                    ) {
                        return
                    }
                    // Message 1 drains the memory buffer into the file; message 2 attempts an
                    // upload, with arg1 == 1 forcing it.
                    when (msg.what) {
                        1 -> {
                            try {
                                val writer = openWriter()
                                writer?.let { writeCache(it) }
                            } catch (e: Exception) {
                                MLog.e("StatisticsManager", "[MSG_UI_WRITE] oom!", e)
                            } catch (e: OutOfMemoryError) {
                                MLog.e("StatisticsManager", "[MSG_UI_WRITE] oom!", e)
                            }
                        }
                        2 -> sendScheduled(msg.arg1 == 1)
                    }
                }
            }
        }
    }

    /**
     * Writes the buffered events to out. Deletes only the length that was written, so events
     * appended during the write stay in the buffer.
     */
    private fun writeCache(out: Writer) {
        // StringBuffer's methods are synchronized, so report callers can keep appending while this
        // runs.
        val data = ioCache.toString()
        out.write(data)
        out.flush()
        ioCache.delete(0, data.length)
        // Releases the capacity that a large batch left behind.
        ioCache.trimToSize()
    }

    /**
     * Used after a successful upload or a read that kept nothing. Closing the writer forces the
     * next openWriter to open a fresh writer on the rewritten file.
     */
    private fun clearStoredLog() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[581].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 71856).isSupported
        ) {
            return
        }
        removeUploadedLines()
        closeWriter()
    }

    private fun removeUploadedLines() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[582].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 71864).isSupported
        ) {
            return
        }
        val source = File(dirPath, "statistics_data")
        if (lineNumber > 0 && source.exists()) {
            try {
                val path = source.absolutePath
                // line numbers start at 1
                rewriteWithoutLines(path, 1, lineNumber)
                // Stored as -1 so that a repeated call does not remove further lines. If the
                // rewrite throws, lineNumber keeps its value.
                lineNumber = -1
                saveLineNumber()
            } catch (e: IOException) {
                MLog.e("StatisticsManager", "failed to clear file!", e)
            }
        }
    }

    /**
     * Runs on the io thread after the sender reports a result.
     */
    private fun finishUpload(success: Boolean) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[581].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(success, this, 71851).isSupported
        ) {
            return
        }
        if (success) {
            clearStoredLog()
        } else {
            // On failure the lines stay in the file and are read again on the next tick; only the
            // writer and lineNumber are reset.
            closeWriter()
        }
        isSending = false
    }

    /**
     * apply() stores the value asynchronously and does not report whether the write succeeded.
     */
    private fun saveLineNumber() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[582].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 71862).isSupported
        ) {
            return
        }
        preferences.edit().also {
            it.putInt("logLineNumber", lineNumber)
            it.apply()
        }
    }

    /**
     * Resets lineNumber to -1 and persists it on every call, even when no writer is open.
     */
    private fun closeWriter() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[582].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 71857).isSupported
        ) {
            return
        }
        if (writer != null) {
            try {
                writer!!.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            writer = null
        }
        lineNumber = -1
        saveLineNumber()
    }

    /**
     * Does nothing while a batch is in flight, when ReportConfig.canSendNow returns false, or when
     * no usable lines were read.
     */
    private fun sendScheduled(uploadSpecifiedLines: Boolean) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[583].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(uploadSpecifiedLines, this, 71868).isSupported
        ) {
            return
        }
        if (isSending) {
            return
        }

        if (!ReportConfig.canSendNow.invoke()) {
            // try again next time
            return
        }

        var strList = readCachedLines()
        if (strList.isNullOrEmpty()) {
            return
        }
        // Sends only when strictly more than minBatchSize lines were read, unless the caller
        // forces it. Example: minBatchSize 20 skips a read of 20 lines and sends a read of 21.
        val needSend = (lineNumber > config.minBatchSize || uploadSpecifiedLines)
        // The transformer may replace the list; if it returns null, the original list is sent.
        ReportConfig.listTransformer?.let {
            it(strList!!)?.let {
                strList = it
            }
        }
        MLog.i("StatisticsManager", "[sendStaticsScheduled] length=$lineNumber,ignoreLogLines=$uploadSpecifiedLines,needSend=$needSend")
        if (needSend) {
            isSending = true
            // The payload is one JSON array, "[line1,line2,...]".
            config.sender.send(context, "[${TextUtils.join(",", strList!!)}]", uploadCallback)
        }
        // Still true here even if the callback already fired, because the callback result is
        // posted to this thread. When nothing was sent, the read count is not persisted.
        if (isSending) {
            saveLineNumber()
        }
    }

    private fun appendToBuffer(content: String) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[572].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(content, this, 71784).isSupported
        ) {
            return
        }
        // Empty strings are ignored, so no blank lines enter the file.
        if (TextUtils.isEmpty(content)) {
            return
        }
        // Each report becomes exactly one line, which matches the line-based reading and removal.
        ioCache.append(content).append("\n")
        // batchSize is measured in buffered characters. Below it nothing schedules a write, and
        // the content waits for a later append or flush().
        if (ioCache.length >= config.batchSize) {
            // Removing the pending message first means a burst of appends keeps pushing the write
            // back. The write runs config.retryLimit milliseconds after the last append that
            // reached the threshold.
            ioHandler!!.removeMessages(1)
            ioHandler!!.sendEmptyMessageDelayed(1, config.retryLimit.toLong())
        }
    }

    private fun sendDirect(line: String) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[586].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(line, this, 71893).isSupported
        ) {
            return
        }
        if (line.isEmpty()) return
        // One event is sent as a one-element array, without touching the file or isSending.
        config.sender.send(context, "[$line]", object : Sender.SendCallback {
            override fun onSuccess() {
                val switches = SwordSwitches.switches7
                if (switches != null && (switches[569].toInt() shr 2 and 1) > 0 &&
                    SwordProxy.proxyOneArg(null, this, 71755).isSupported
                ) {
                    return
                }
                callback?.onSuccess()
            }

            override fun onFailure() {
                val switches = SwordSwitches.switches7
                if (switches != null && (switches[569].toInt() shr 4 and 1) > 0 &&
                    SwordProxy.proxyOneArg(null, this, 71757).isSupported
                ) {
                    return
                }
                // A failed realtime event falls back to the buffered file path and is sent again
                // in a later batch.
                appendToBuffer(line)
                callback?.onFailure()
            }
        })
    }

    private fun scheduleWrite(uploadSpecifiedLines: Boolean) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[581].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(uploadSpecifiedLines, this, 71849).isSupported
        ) {
            return
        }
        // arg1 carries the force flag that sendScheduled reads.
        val msg = ioHandler!!.obtainMessage()
        msg.what = 2
        msg.arg1 = if (uploadSpecifiedLines) 1 else 0
        ioHandler!!.sendMessage(msg)
    }

    fun report(content: String, realtime: Boolean) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[572].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any>(content, realtime), this, 71783).isSupported
        ) {
            return
        }
        // Realtime reports are buffered instead when StatisticReporter says the network is
        // unavailable.
        if (realtime && StatisticReporter.isNetworkAvailable) {
            sendDirect(content)
        } else {
            appendToBuffer(content)
        }
    }

    /**
     * Writes the buffer on the calling thread, even the crashing thread, and does not wait for the
     * io thread.
     */
    @Throws(IOException::class)
    fun flush() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[571].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 71773).isSupported
        ) {
            return
        }
        openWriter()?.use {
            writeCache(it)
            // Clearing the field makes the next openWriter open a new writer instead of reusing
            // the closed one.
            it.close()
            writer = null
        }
        // opening the reader recreates the data file once it has grown past 10MB
        openReader()?.use {

        }
    }
}
