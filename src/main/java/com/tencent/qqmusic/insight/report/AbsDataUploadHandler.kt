/*
 * Buffers report strings and sends them to a server as JSON, falling back to a local data file
 * when a direct send fails. Construction starts several endless coroutines: one drains the network
 * channel and posts single entries, one appends queued lines to the data file under fileMutex, one
 * uploads the file on a timer with backoff, one uploads and then deletes the files after each
 * expiry period, and a network listener schedules an upload after Wi-Fi connects. uploadFile is
 * guarded by an atomic flag so only one pass runs at a time. Each pass first sends a leftover tmp
 * file, then moves the data file to the tmp name and reads it in batches. Subclasses supply the
 * directory, the file names, the common parameters and the config.
 */
package com.tencent.qqmusic.insight.report

import android.text.TextUtils
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusic.insight.SDKInsight
import java.io.BufferedReader
import java.io.File
import java.util.NoSuchElementException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@RestrictTo
abstract class AbsDataUploadHandler : CoroutineScope {
    companion object {
        private const val TAG = "DataUploadHandler"
        /**
         * Both channels buffer up to 1024 entries; once one is full, send suspends the caller
         * until its consumer loop receives.
         */
        private const val CHANNEL_CAPACITY = 1024
    }

    private var networkUploadJob: Job? = null
    /**
     * Starts with both switches on and is replaced only by updateReportSwitch.
     */
    internal var switchState: ReportSwitch = ReportSwitch(true, true)
        private set

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        MLog.e(TAG, "coroutine exception: ${throwable.message}")
    }

    private val fileDataChannel = Channel<String>(capacity = CHANNEL_CAPACITY)
    private val networkDataChannel = Channel<String>(capacity = CHANNEL_CAPACITY)
    internal val fileMutex = Mutex()
    internal val clearMutex = Mutex()
    /**
     * Counts entries added through addData2File since the last threshold-triggered upload.
     */
    private val lineCounter = AtomicInteger(0)

    /**
     * True while an uploadFile pass runs; a concurrent call returns false at once instead of
     * waiting.
     */
    private val isUploading = AtomicBoolean(false)

    /**
     * When getStatisticsConfig yields null, a default config is used and the fallback is logged.
     */
    private val config: IStatisticsManagerConfig
        get() = getStatisticsConfig() ?: run {
            MLog.e(TAG, "config is null, use default config")
            MusicDataUploadConfig()
        }

    /**
     * Each launch returns immediately, so the channel consumers are already running before any
     * entry is added.
     */
    init {
        MLog.d(TAG, "[init.]")
        writeData2Network()
        writeData2File()
        clearFile()
        scheduledUploadTask()
        registerNetwork()
    }

    /**
     * A null or empty directory turns file storage off: sendToFile drops entries and clearFile
     * skips its round.
     */
    private fun isDataDirEmpty(): Boolean = getFileDir().isNullOrEmpty()

    private fun registerNetwork() {
        SDKInsight.componentInterface
            .registerNetworkChange { isWifi ->
                onNetworkChanged()
                if (isWifi) {
                    onConnectWifi()
                    MLog.d(TAG, "[onConnectWiFi] upload last data file")
                    updateNetworkUploadJob()
                }
            }
    }

    /**
     * Waits 3 s first. With a 60000 ms interval and two failed rounds, the waits are 120000 ms and
     * then 240000 ms; one success resets the wait to 60000 ms.
     */
    private fun scheduledUploadTask() = launch {
        delay(3000L)
        var interval = config.uploadIntervalMillis
        var success = true
        while (true) {
            // on failure the interval doubles until an upload succeeds again
            interval = if (success) config.uploadIntervalMillis else interval * 2
            delay(interval)
            MLog.d(TAG, "[scheduledUploadTask]: upload task start")
            // A tmp file means a pass is running or was interrupted; the round is skipped and
            // success keeps its last value, so the next wait may double again.
            if (!tmpFile().exists()) {
                // Nothing to send, or another upload running, is not counted as a failure.
                success = try {
                    val hasData = dataFile().length() > 0L
                    uploadFile() || !hasData || isUploading.get()
                } catch (e: Exception) {
                    MLog.e(TAG, "[scheduledUploadTask] upload failed: ${e.message}")
                    false
                }
            }
        }
    }

    private fun updateNetworkUploadJob() {
        // Cancelling the pending job means repeated Wi-Fi events within 10 s lead to a single
        // upload.
        networkUploadJob?.cancel()
        networkUploadJob = launch {
            delay(10000L)
            // dataFile() creates the file when it is missing, so exists() is false only if that
            // creation failed.
            if (!isDataDirEmpty() && dataFile().exists()) {
                uploadFile()
            }
        }
    }

    /**
     * Appends also hold fileMutex, so the rename never splits a write; later appends go to a new
     * data file, which dataFile() creates. When a tmp file exists or the rename fails, the data
     * file is read in place.
     */
    private fun uploadContentFromFile() = channelFlow<List<String>> {
        launch(Dispatchers.IO) {
            // The lines are moved to the tmp file before reading, so lines that were read are not
            // read again by a later upload.
            val file = fileMutex.withLock {
                tmpFile().takeIf { !it.exists() && dataFile().renameTo(it) }
            } ?: dataFile()
            // send suspends until the collector has handled a batch, so batches are posted one at
            // a time. toList copies each batch because the iterator reuses its list.
            file.bufferedReader().use { reader ->
                UploadDataIterator(reader, config.batchSize).forEach { send(it.toList()) }
            }
        }
    }

    private fun uploadContentFromTmpFile() = channelFlow<List<String>> {
        launch(Dispatchers.IO) {
            val file = tmpFile()
            if (file.exists()) {
                file.bufferedReader().use { reader ->
                    UploadDataIterator(reader, config.batchSize).forEach { send(it.toList()) }
                }
            }
        }
    }

    /**
     * Without entries or a network, nothing is posted and false is returned. Otherwise the entries
     * are joined raw into the items array, so each must be a JSON value itself: entries {"a":1}
     * and {"b":2} become "items": [{"a":1},{"b":2}].
     */
    internal suspend fun uploadData(entries: List<String>): Boolean {
        if (entries.isNotEmpty() && SDKInsight.componentInterface.isNetworkAvailable()) {
            val common = getCommonParams()
            val dataItemsJsonArray = "[" + TextUtils.join(",", entries) + "]"
            val commonJsonArray = buildCommonJson(common)
            val data = """{"common": $commonJsonArray,"items": $dataItemsJsonArray}""".trimIndent()
            if (SDKInsight.componentInterface.isDebugMode()) {
                MLog.d(TAG, "[report] $data")
            }
            return withContext(Dispatchers.IO) { SDKInsight.componentInterface.postData(data) }
        } else {
            MLog.e(TAG, "uploadData failed, entries is empty or network is not available.")
            return false
        }
    }

    /**
     * Each entry becomes one line; if the append throws, safeInvoke logs the error and the entry
     * is lost.
     */
    private fun writeData2File() = launch {
        while (true) {
            val logData = fileDataChannel.receive()
            fileMutex.withLock {
                SafeInvoke.safeInvoke {
                    dataFile().appendText(logData + "\n")
                }
            }
        }
    }

    /**
     * Entries are posted one by one, in order; a failed post is queued for the file, where it is
     * dropped if there is no directory.
     */
    private fun writeData2Network() = launch {
        while (true) {
            val logData = networkDataChannel.receive()
            val success = uploadData(listOf(logData))
            if (!success) {
                sendToFile(logData)
            }
        }
    }

    /**
     * Null or empty entries are ignored. This may suspend when the file channel is full.
     */
    internal suspend fun sendToFile(logData: String?) {
        if (isDataDirEmpty()) {
            return
        }
        if (!logData.isNullOrEmpty()) {
            fileDataChannel.send(logData)
        }
    }

    private suspend fun sendToNetwork(logData: String?) {
        if (!logData.isNullOrEmpty()) {
            networkDataChannel.send(logData)
        }
    }

    /**
     * Every expireMillis one last upload runs, then both files are deleted under clearMutex and
     * fileMutex, taken in that order. Lines that were not sent, for example because another pass
     * held the flag and uploadFile returned false, are discarded.
     */
    private fun clearFile() = launch {
        while (true) {
            delay(config.expireMillis)
            if (isDataDirEmpty()) {
                continue
            }
            uploadFile()
            val tmpFile = tmpFile()
            val dataFile = dataFile()
            clearMutex.withLock {
                fileMutex.withLock {
                    SafeInvoke.safeInvoke {
                        tmpFile.delete()
                    }
                    SafeInvoke.safeInvoke {
                        dataFile.delete()
                    }
                }
            }
        }
    }

    /**
     * 公共参数，所有数据都需要上报改参数
     */
    abstract fun getCommonParams(): Map<String, String>

    /**
     * 文件存储的目录名称
     */
    abstract fun getFileDir(): String?

    /**
     * 数据存储文件名
     */
    abstract fun getFileName(): String

    /**
     * 临时数据文件名
     */
    abstract fun getTmpFileName(): String

    /**
     * SDK统计配置关键参数
     */
    abstract fun getStatisticsConfig(): IStatisticsManagerConfig

    private fun buildCommonJson(params: Map<String, String>): String {
        // Keys and values are escaped by JsonEntryFormatter so that the result stays valid JSON.
        return "{${params.entries.joinToString(transform = JsonEntryFormatter)}}"
    }

    open fun onConnectWifi() {}

    /** Called on every network change, before the Wi-Fi handling. */
    open fun onNetworkChanged() {}

    /** The config is read anew on each use; only the sampled report switch must be redrawn. */
    open fun onConfigChanged() {
        updateReportSwitch()
    }

    /**
     * With critical set to 30, the draw passes for values 0 to 29, which is a 30% chance; the info
     * and critical switches are drawn separately.
     */
    fun updateReportSwitch() {
        // The range has 100 values, so a rate of 100 always passes and a rate of 0 never does.
        val criticalState = (0 until 100).random() < config.sampleConfig.critical
        val infoState = (0 until 100).random() < config.sampleConfig.info
        switchState = ReportSwitch(info = infoState, critical = criticalState)
        MLog.i(TAG, "updateReportSwitch: $switchState")
    }

    private class MusicDataUploadConfig : DefaultStatisticsManagerConfig()

    /**
     * IO dispatcher plus the logging handler; a new SupervisorJob is built on each access, so
     * launched coroutines do not share one parent job.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.IO + exceptionHandler

    /**
     * The entry is counted before it is queued, so it may still be in the channel when the upload
     * starts.
     */
    fun addData2File(data: String?) {
        launch {
            val linesExceedThreshold = lineCounter.incrementAndGet()
            sendToFile(data)
            if (linesExceedThreshold >= config.maxCount
                && lineCounter.compareAndSet(linesExceedThreshold, 0)) {
                MLog.d(TAG, "lines counter greater than uploadThresholds, upload file. ($linesExceedThreshold)")
                if (!tmpFile().exists()) {
                    networkUploadJob?.cancel()
                    launch(Dispatchers.IO) {
                        uploadFile()
                    }
                }

            }
        }
    }

    /**
     * The caller does not wait; a failed post later falls back to the file queue.
     */
    fun addData2Network(data: String?) {
        launch {
            sendToNetwork(data)
        }
    }

    /**
     * Returns true when at least one batch from either file was posted; failed batches are
     * requeued one line at a time and do not count.
     */
    suspend fun uploadFile(): Boolean {
        if (!isUploading.compareAndSet(false, true)) {
            return false
        }
        var commits1 = 0
        var commits2 = 0

        try {
            // This phase sends a tmp file left behind by an interrupted pass before new data is
            // moved.
            uploadContentFromTmpFile()
                .onEach {
                    if (uploadData(it)) {
                        commits1 += it.size
                    } else {
                        // Lines from a failed batch are queued for the data file again. That file
                        // is read next, so resent lines can show up again later in the same
                        // pass.
                        it.forEach {
                            sendToFile(it)
                        }
                    }
                }.onCompletion {
                    MLog.d(TAG, "[uploadTmpFile] upload tmp file complete, commits: $commits1")
                }.collect()
            // The tmp file must be gone before uploadContentFromFile can rename the data file to
            // its name.
            SafeInvoke.safeInvoke { tmpFile().delete() }
            uploadContentFromFile()
                .onEach {
                    if (uploadData(it)) {
                        commits2 += it.size
                    } else {
                        it.forEach {
                            sendToFile(it)
                        }
                    }
                }.onCompletion {
                    MLog.d(TAG, "[uploadDataFile] upload data file complete, commits: $commits2")
                }
                .collect()
            // When the data file was read in place, only the tmp file is removed here, so its
            // lines stay in the data file and may be sent again.
            SafeInvoke.safeInvoke { tmpFile().delete() }
        } finally {
            // The flag is cleared here, also when collecting either flow throws.
            isUploading.set(false)
        }

        return commits1 > 0 || commits2 > 0
    }

    @VisibleForTesting
    fun dataFile(): File = File(getFileDir(), getFileName()).apply {
        if (!exists()) {
            SafeInvoke.safeInvoke {
                File(getFileDir()).mkdirs()
                createNewFile()
            }
        }
    }

    @VisibleForTesting
    fun tmpFile() = File(getFileDir(), getTmpFileName())

    /**
     * Yields batches of at most batchSize lines that pass the JSON check. With batchSize 3 and
     * lines A, x, B, C, D, where x is not JSON, the batches are [A, B, C] and then [D]; a
     * batchSize of 0 yields nothing.
     */
    internal class UploadDataIterator(private val reader: BufferedReader,
        private val batchSize: Int) : Iterator<List<String>> {

        private val pending = ArrayList<String>(batchSize)
        private val batch = ArrayList<String>(batchSize)

        override fun hasNext(): Boolean {
            if (pending.isNotEmpty()) {
                return true
            }
            // only lines in json format count towards the batch size
            var count = 0
            while (count < batchSize) {
                val entity = reader.readLine() ?: break
                if (!GsonUtils.isJson(entity)) {
                    MLog.e(TAG, "[UploadDataIterator] is not json format:$entity")
                    continue
                }
                pending.add(entity)
                count++
            }
            return pending.isNotEmpty()
        }

        // The same list instance is returned on every call and is overwritten by the next one, so
        // callers must copy it.
        override fun next(): List<String> {
            if (pending.isEmpty() && !hasNext()) {
                throw NoSuchElementException()
            }
            batch.clear()
            batch.addAll(pending)
            pending.clear()
            return batch
        }
    }

    /**
     * Both helpers catch Throwable, log the message and never rethrow what the block threw.
     */
    internal object SafeInvoke {

        /**
         * Runs [block]; when it throws, runs [fallback] instead (which is guarded too). Returns the
         * result of the one that completed, false when both threw.
         */
        fun invokeSafely(block: () -> Boolean, fallback: () -> Boolean): Boolean {
            return try {
                block()
            } catch (e: Throwable) {
                MLog.e(TAG, "failed to invoke block ${e.message}")
                try {
                    fallback()
                } catch (e2: Throwable) {
                    MLog.e(TAG, "failed to invoke fallback ${e2.message}")
                    false
                }
            }
        }

        /**
         * 安全执行
         * @param onError 异常回调
         * @param block 执行体
         */
        fun safeInvoke(onComplete: (() -> Unit)? = null, onError: ((Throwable) -> Unit)? = null, block: () -> Unit) {
            try {
                block()
            } catch (e: Throwable) {
                MLog.e(TAG, "failed to invoke block ${e.message}")
                onError?.invoke(e)
            } finally {
                onComplete?.invoke()
            }
        }
    }
}
