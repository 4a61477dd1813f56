/*
 * Records every Bitmap created while collecting is on, through a creation hook, as a BitmapTrace
 * in a shared list, and dumps and reports bitmaps that are too large or that duplicate each other.
 * startCollect installs the hook; each callback adds a trace, pushes a freshly sorted list to the
 * LiveData and listeners, then runs the big-bitmap check and the throttled duplicate check, which
 * hand their work to runInBitmapThread to write PNGs and call the configured report interface. A
 * separate thread drains refQueue to stamp release times on collected bitmaps. Readers never touch
 * bitmapTraces directly but work on snapshots copied under its lock. stopCollect, or reaching
 * countLimit, removes the hook, drops the report interface and empties the list.
 */
package com.lordaren.fireeye.memory.bitmap

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.ReferenceQueue
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlin.concurrent.thread
import org.json.JSONArray
import org.json.JSONObject

/**
 * 对于内存中超过一定大小的Bitmap，dump下来（最多只会dump限定数量的bitmap，超过之后将会停止收集）
 * 上报dump下来的bitmap和创建时的堆栈
 */
@SuppressLint("StaticFieldLeak")
object BitmapTraceCollector {

    private const val TAG = "BitmapTraceCollector"

    /**
     * Shared between the hook callback, the report tasks and the UI readers, so every access is
     * wrapped in synchronized(bitmapTraces).
     */
    private val bitmapTraces = ArrayList<BitmapTrace>()

    /**
     * Copies the list while holding the lock, so the filtering, sorting and hashing below run
     * without the lock and cannot race with add or clear from the hook callback.
     */
    private fun snapshotTraces(): List<BitmapTrace> = synchronized(bitmapTraces) { ArrayList(bitmapTraces) }

    /**
     * 上次检测冗余bitmap的时间
     */
    private var lastDuplicateCheckTime = System.currentTimeMillis()

    /**
     * 正在dump的bitmap，dump时不被回收
     */
    private val bitmapsBeingSaved = ArrayList<Bitmap>()

    /**
     * 被回收的引用，会进入这个ReferenceQueue
     */
    private val refQueue = ReferenceQueue<Bitmap>()

    /**
     * bitmap列表数据
     */
    private val tracesLiveData = MutableLiveData<List<BitmapTrace>>()

    /**
     * bitmap列表的排序规则
     */
    private var sortType = SortType.SIZE

    /**
     * Counts big bitmaps handled in this session and is compared against countLimit after each
     * one.
     */
    private var collectedCount = 0

    /**
     * Written on the main thread and read in the loop of the refQueue thread, so volatile makes a
     * stop visible to that loop.
     */
    @Volatile
    private var collecting = false

    val currentSortType: SortType
        get() = sortType

    val isCollecting: Boolean
        get() = collecting

    /**
     * dump单张bitmap，并上报
     */
    private fun saveAndReportBigBitmap(bitmapTrace: BitmapTrace) {

        // The bitmap can be collected between the size check in detectBigBitmap and the moment
        // this task runs, so liveness is checked again here.
        if (!bitmapTrace.isAlive()) {
            Log.w(TAG, "not alive")
            return
        }

        if (bitmapTrace.getLiveAllocationBytes() > 0) {
            val bitmap = bitmapTrace.get()
            if (bitmap == null || bitmap.isRecycled) {
                Log.w(TAG, "bitmap is null or recycled")
                return
            }
            // The list entry is a strong reference, so the bitmap stays reachable until it is
            // removed after compress finishes.
            bitmapsBeingSaved.add(bitmap)
            val baseDir = BitmapMonitorConfig.outputDir
            val fileDir = File(baseDir)
            if (!fileDir.exists()) {
                fileDir.mkdirs()
                Log.i(TAG, "create base dir: $baseDir")
            }

            val timeStamp = bitmapTrace.getCreateTime()
            // Example: createTime 5000 and identity hash 42 give the name "5000_42.png".
            val fileName = "${timeStamp}_${System.identityHashCode(bitmap)}.png"
            val saveFile = File(baseDir, fileName)
            saveFile.createNewFile()
            val fos: FileOutputStream? = FileOutputStream(saveFile)
            try {
                // PNG is lossless, so the platform ignores the quality value 10.
                bitmap.compress(Bitmap.CompressFormat.PNG, 10, fos)
            } catch (t: Throwable) {
                Log.e(TAG, "save bitmap err", t)
            } finally {
                fos?.flush()
                fos?.close()
            }
            bitmapsBeingSaved.remove(bitmap)

            try {
                // Metadata and the single saved file path go out together in one report; a failure
                // here is logged and does not stop the counting below.
                val report = JSONObject()
                report.put("width", bitmapTrace.getWidth())
                report.put("height", bitmapTrace.getHeight())
                report.put("size", bitmapTrace.getAllocationBytes())
                report.put("createTime", bitmapTrace.getCreateTime())
                report.put("threadName", bitmapTrace.getThreadName())
                report.put("traceDetail", bitmapTrace.getTraceDetail())
                val files = ArrayList<String>()
                files.add(saveFile.absolutePath)
                BitmapMonitorConfig.reportInterface?.reportBigBitmap(report.toString(), files)

            } catch (t: Throwable) {
                Log.e(TAG, "report error", t)
            }

            collectedCount++

            if (collectedCount >= BitmapMonitorConfig.countLimit) {
                Log.e(TAG, "stop collect :$collectedCount")
                if (collecting) {
                    BitmapProfiler.unhook()
                    BitmapMonitorConfig.reportInterface = null
                    synchronized(bitmapTraces) { bitmapTraces.clear() }
                    collecting = false
                    collectedCount = 0
                }

            }
        }
    }

    /**
     * 已上报的冗余Bitmap的id
     */
    private val reportedTraceIds = ArrayList<Int>()

    /**
     * 上报一组冗余bitmap
     */
    private fun saveAndReportDuplicateBitmap(duplicateList: List<BitmapTrace>) {

        // A group needs at least two traces to count as duplicated.
        if (duplicateList.size <= 1) {
            Log.i(TAG, "[reportDuplicateBitmap] duplicateList.size(${duplicateList.size}) <= 1, do not report")
            return
        }

        val reportData = JSONObject()
        val traces = JSONArray()
        val fileNames = ArrayList<String>()
        for (duplicateTrace in duplicateList) {
            if (duplicateTrace.getLiveAllocationBytes() > 0) {
                val bitmap = duplicateTrace.get()
                if (bitmap == null || bitmap.isRecycled) {
                    Log.w(TAG, "bitmap is null or recycled")
                    continue
                }
                // An empty fileNames means nothing has been saved yet, so only the first live
                // trace in the group is dumped and supplies width, height and size.
                if (fileNames.isEmpty()) {
                    reportData.put("width", duplicateTrace.getWidth())
                    reportData.put("height", duplicateTrace.getHeight())
                    reportData.put("size", duplicateTrace.getAllocationBytes())

                    // just save one bitmap to sdcard
                    bitmapsBeingSaved.add(bitmap)
                    val baseDir = BitmapMonitorConfig.outputDir
                    val fileDir = File(baseDir)
                    if (!fileDir.exists()) {
                        fileDir.mkdirs()
                        Log.i(TAG, "create base dir: $baseDir")
                    }

                    val timeStamp = duplicateTrace.getCreateTime()
                    val fileName = "${timeStamp}_${System.identityHashCode(bitmap)}.png"
                    val saveFile = File(baseDir, fileName)
                    saveFile.createNewFile()
                    val fos: FileOutputStream? = FileOutputStream(saveFile)
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 10, fos)
                    } catch (t: Throwable) {
                        Log.e(TAG, "save bitmap err", t)
                    } finally {
                        fos?.flush()
                        fos?.close()
                    }
                    fileNames.add(saveFile.absolutePath)
                    bitmapsBeingSaved.remove(bitmap)
                }
                // Stack details are kept for at most five live traces, while every live trace is
                // still marked as reported below.
                if (traces.length() < 5) {
                    val trace = JSONObject()
                    trace.put("createTime", duplicateTrace.getCreateTime())
                    trace.put("threadName", duplicateTrace.getThreadName())
                    trace.put("traceDetail", duplicateTrace.getTraceDetail())
                    traces.put(trace)
                }
                // Ids added here make getDuplicateGroups(true) skip these traces in later periodic
                // checks.
                reportedTraceIds.add(duplicateTrace.hashCode())
            }
        }
        reportData.put("duplicateBitmap", traces)

        // Sent even when every trace in the group was dead, in which case the report has no width,
        // height or size and the file list is empty.
        BitmapMonitorConfig.reportInterface?.reportDuplicateBitmap(reportData.toString(), fileNames)
    }

    /**
     * 开启检测被回收的bitmap的线程
     * 记录bitmap的回收时间，并刷新列表数据
     */
    private fun startCheckRefQueue() {
        // The loop checks collecting on each pass; remove(1000) waits at most a second, so the
        // thread notices a stop within about a second.
        thread(name = "BitmapProfilerRefQueue") {
            while (collecting) {
                try {
                    // Each BitmapTrace is built with queue = refQueue, so whatever gets enqueued
                    // is a trace whose bitmap was collected.
                    val bitmapTrace = refQueue.remove(1000) as BitmapTrace?
                    if (bitmapTrace != null) {
                        bitmapTrace.setReleaseTime(System.currentTimeMillis())
                        Log.i(TAG, "gc Bitmap... ")
                        // Pushes a new list so views sorted by DEAD pick up the new release time.
                        tracesLiveData.postValue(tracesBySortType)
                    }
                } catch (t: InterruptedException) {
                }
                if (!collecting) {
                    break
                }
            }
            Log.i(TAG, "BitmapProfilerRefQueue thread stopped")
        }
    }

    /**
     * 如果需要dump超过阀值的bitmap，检测并dump文件
     */
    private fun detectBigBitmap(bitmapTrace: BitmapTrace) {
        // Big-bitmap dumping needs both reportEnabled and a report interface; without either the
        // trace is only listed.
        if (!BitmapMonitorConfig.reportEnabled) {
            Log.i(TAG, "need not detect big bitmap ,just return.")
            return
        }

        if (BitmapMonitorConfig.reportInterface == null) {
            Log.i(TAG, "reportInterface is null ,just return.")
            return
        }

        // The check is strictly greater: with sizeLimit 1000000, a trace of 4000000 bytes is
        // dumped and one of exactly 1000000 is not.
        if (bitmapTrace.getAllocationBytes() > BitmapMonitorConfig.sizeLimit) {
            runInBitmapThread {
                try {
                    saveAndReportBigBitmap(bitmapTrace)
                } catch (t: Throwable) {
                    Log.e(TAG, "report bitmap err ", t)
                }
            }
        } else {
            Log.w(TAG, "do not need ${bitmapTrace.getWidth()} ${bitmapTrace.getHeight()} ${bitmapTrace.getAllocationBytes()}")
        }
    }

    /**
     * 检测冗余Bitmap
     */
    private fun detectDuplicateBitmap() {
        // This check depends on isEnabled, not reportEnabled, together with a report interface.
        if (!BitmapMonitorConfig.isEnabled) {
            Log.i(TAG, "need not detect duplicated ,just return.")
            return
        }
        if (BitmapMonitorConfig.reportInterface == null) {
            Log.i(TAG, "reportInterface is null ,just return.")
            return
        }

        // Throttle: with reportIntervalMs 60000, a bitmap created 30 s after the last check
        // returns here, and one at 61 s starts a scan.
        if (System.currentTimeMillis() - lastDuplicateCheckTime < BitmapMonitorConfig.reportIntervalMs) {
            return
        }
        Log.i(TAG, "[detectDuplicateBitmap] begin")
        runInBitmapThread {
            try {
                BitmapTraceCollector.getDuplicateGroups(true).also { duplicateGroups ->
                    Log.i(TAG, "[detectDuplicateBitmap] duplicate group size:${duplicateGroups.size}")
                    for (duplicateList in duplicateGroups) {
                        saveAndReportDuplicateBitmap(duplicateList)
                    }
                }
            } catch (t: Throwable) {
                Log.e(TAG, "[detectDuplicateBitmap] error", t)
            }
        }
        // The timestamp is taken when the scan is handed off, not when it finishes, so the next
        // interval counts from hand-off.
        lastDuplicateCheckTime = System.currentTimeMillis()
    }

    /**
     * 开始收集数据
     */
    @MainThread
    fun startCollect() {
        // A second call while collecting does nothing, so the hook is installed only once.
        if (collecting) {
            return
        }
        // The first duplicate scan waits a full interval after start.
        lastDuplicateCheckTime = System.currentTimeMillis()
        BitmapProfiler.hook(object : BitmapCreationCallbackAdapter() {
            override fun onBitmapCreated(bitmap: Bitmap, threadName: String, callStack: Exception) {
                Log.i(TAG, "onBitmapCreated：$threadName \n ")
                val stackStrings = ArrayList<Exception>()
                // Bitmaps made on this thread are kept out of the list entirely, so they are never
                // dumped or counted.
                if (threadName == "bitmap-profile-thread") {
                    // it may be a screen shot bitmap ,do nothing.
                    Log.w(TAG, "maybe is screen shot bitmap,do nothing!")
                    return
                }
                stackStrings.add(callStack)

                // The trace is added to the list before detection, so the duplicate scan can
                // already see the new bitmap.
                BitmapTrace(
                    bitmap = bitmap,
                    queue = refQueue,
                    threadName = threadName,
                    exceptionList = stackStrings,
                    createTime = System.currentTimeMillis(),
                    releaseTime = 0
                ).also { bitmapTrace ->
                    synchronized(bitmapTraces) { bitmapTraces.add(bitmapTrace) }
                    tracesLiveData.postValue(tracesBySortType)
                    // Listeners are called on a copy so a callback can add or remove listeners
                    // without breaking the iteration.
                    for (listener in synchronized(changeListeners) { ArrayList(changeListeners) }) {
                        listener.onBitmapChanged()
                    }
                    detectBigBitmap(bitmapTrace)
                    detectDuplicateBitmap()
                }
            }
        })
        // Must be set before startCheckRefQueue, since that thread's loop exits at once while
        // collecting is false.
        collecting = true
        startCheckRefQueue()
    }

    /**
     * 结束收集数据
     */
    @MainThread
    fun stopCollect() {
        // Besides the teardown, clearAll deletes the whole output directory, so dumped files are
        // lost on stop.
        if (collecting) {
            BitmapProfiler.unhook()
            BitmapMonitorConfig.reportInterface = null
            synchronized(bitmapTraces) { bitmapTraces.clear() }
            collecting = false
            clearAll()
        }
    }

    /**
     * 设置排序规则，并获取数据
     */
    fun observeSortedTraces(sortType: SortType): LiveData<List<BitmapTrace>> {
        // setSortType posts only on a change, so if the type is unchanged the returned LiveData
        // keeps whatever value it last received.
        setSortType(sortType)
        return tracesLiveData
    }

    /**
     * 设置排序规则
     */
    fun setSortType(value: SortType) {
        if (value != sortType) {
            sortType = value
            tracesLiveData.postValue(tracesBySortType)
        }
    }

    /**
     * Rebuilt from a fresh snapshot on every read; the DUPLICATED branch hashes pixel data and can
     * be costly.
     */
    private val tracesBySortType: List<BitmapTrace>
        get() {
            return when (sortType) {
                SortType.SIZE -> sortBySize()
                SortType.TIME -> sortByTime()
                SortType.PAGE_NAME -> sortByPageName()
                SortType.DEAD -> dead
                SortType.DUPLICATED -> sortByDuplicated
            }
        }

    /**
     * 注册监听，数据更新时触发回调
     */
    fun addChangeListener(listener: BitmapMonitor.BitmapChangeListener) {
        synchronized(changeListeners) {
            changeListeners.add(listener)
        }
    }

    /**
     * 取消监听
     */
    fun removeChangeListener(listener: BitmapMonitor.BitmapChangeListener) {
        synchronized(changeListeners) {
            changeListeners.remove(listener)
        }
    }

    private val changeListeners = ArrayList<BitmapMonitor.BitmapChangeListener>()

    /**
     * 获取存活的Bitmap列表，并按照大小排序
     */
    fun sortBySize(): List<BitmapTrace> {
        // Ascending order, so the smallest live bitmap comes first.
        return snapshotTraces()
            .filter { it.isAlive() }
            .sortedBy { it.getAllocationBytes() }
    }

    /**
     * 获取存活的Bitmap列表，并按照创建时间排序
     */
    fun sortByTime(): List<BitmapTrace> {
        return snapshotTraces()
            .filter { it.isAlive() }
            .sortedBy { it.getCreateTime() }
    }

    /**
     * 获取存活的Bitmap列表，并按照所在页面名称排序
     */
    fun sortByPageName(): List<BitmapTrace> {
        return snapshotTraces()
            .filter { it.isAlive() }
            .sortedBy { it.getPageName() }
    }

    /**
     * 获取存活Bitmap的总内存，单位字节
     */
    fun getAliveBytes(): Int {
        // Counts only traces that are still alive.
        return snapshotTraces()
            .filter { it.isAlive() }
            .sumBy { it.getAllocationBytes() }
    }

    /**
     * 获取存活Bitmap的总内存，单位KB
     */
    fun getAliveSizeKb(): Double {
        // Example: 2048000 bytes give 2000.0 KB.
        return getAliveBytes() / 1024.0
    }

    /**
     * 获取存活Bitmap数量
     */
    fun getAliveCount(): Int {
        return snapshotTraces().count { it.isAlive() }
    }

    /**
     * Unlike getAliveBytes, this includes traces whose bitmap has already been collected.
     */
    val totalBytes: Int
        get() = snapshotTraces()
            .sumBy { it.getAllocationBytes() }

    /**
     * 获取总内存，单位KB
     */
    val totalSizeKb: Double
        get() = totalBytes / 1024.0

    /**
     * 清理所有数据
     */
    fun clearAll() {
        Log.d(TAG, "clear all ${BitmapMonitorConfig.outputDir}")
        // Removes the dump directory and its files; the in-memory trace list is not touched.
        Utils.deleteDirectory(BitmapMonitorConfig.outputDir)
    }

    /**
     * 获取已回收的Bitmap列表，并按照回收时间排序
     */
    val dead: List<BitmapTrace>
        get() {
            // Release times are stamped by the refQueue thread, so a dead trace appears here only
            // after that thread has polled it.
            return snapshotTraces()
                .filter { !it.isAlive() }
                .sortedBy { it.getReleaseTime() }
        }

    /**
     * 获取冗余的Bitmap列表，并按照大小排序
     */
    val sortByDuplicated: List<BitmapTrace>
        get() {
            val resultList = ArrayList<BitmapTrace>()
            // Groups come from separate width and MD5 buckets, so each trace is added at most
            // once.
            for (group in getDuplicateGroups()) {
                resultList.addAll(group)
            }
            // 结果按大小排序
            return resultList
                .sortedBy { it.getAllocationBytes() }
        }

    /**
     * 检测冗余Bitmap
     * [needFilterReported] 是否只需要检测新的符合条件的Bitmap
     * 第一层分类：按照宽度分类
     * 第二层分类：按照像素点数据的MD5分类
     */
    fun getDuplicateGroups(needFilterReported: Boolean = false): List<List<BitmapTrace>> {
        val duplicateGroup = ArrayList<List<BitmapTrace>>()
        // One digest object serves the whole scan; hashBitmapPixels resets it before each use.
        val md5 = MessageDigest.getInstance("MD5")
        // 第一层分类结果：按照宽度分类
        val classifiedByWidth = HashMap<Int, ArrayList<BitmapTrace>>()

        // 如果只检测新的Bitmap，没上报的Bitmap作为参数
        // 如果检测所有Bitmap，所有Bitmap作参数
        val detectedTraces = if (needFilterReported) {
            // Traces whose hashCode was stored during an earlier duplicate report are left out, so
            // periodic checks report only new duplicates.
            snapshotTraces().filter { !reportedTraceIds.contains(it.hashCode()) }
        } else {
            snapshotTraces()
        }
        // Width is a cheap first filter: only widths shared by two or more traces go on to pixel
        // hashing.
        for (bitmapTrace in detectedTraces) {
            // 如果按宽分类的key不存在则创建
            classifiedByWidth
                .getOrPutValue(bitmapTrace.getWidth(), ArrayList())
                .add(bitmapTrace)
        }

        // 找到宽相同的组
        val widthEqualsGroup = classifiedByWidth
            .filter { entry ->
                entry.value.size > 1
            }

        for (widthEntry in widthEqualsGroup) {
            // 第二层分类结果：按照像素数据MD5分类
            val classifiedByMD5 = HashMap<String, ArrayList<BitmapTrace>>()
            // 第二层分类
            val widthEqualsList = widthEntry.value
            for (traceInSameWidth in widthEqualsList) {
                // 如果按MD5分类的key不存在则创建
                // key 图片像素数据的MD5
                classifiedByMD5
                    .getOrPutValue(hashBitmapPixels(traceInSameWidth.get(), md5), ArrayList())
                    .add(traceInSameWidth)
            }

            // 去掉MD5为空（bitmap已被回收）的分组
            val widthSameAndMd5Same = classifiedByMD5
                .filter { level2Entry ->
                    level2Entry.key != ""
                }

            // 找到冗余的分组

            // 宽相等且像素数据相等，判定为冗余
            val duplicateResult = widthSameAndMd5Same
                .filter { it.value.size > 1 }

            for (entry in duplicateResult) {
                val duplicateList = entry.value
                duplicateGroup.add(duplicateList)
            }
        }
        return duplicateGroup
    }

    /**
     * 获取Bitmap图像数据的MD5值
     */
    private fun hashBitmapPixels(bitmap: Bitmap?, messageDigest: MessageDigest): String {
        if (bitmap == null || bitmap.isRecycled) {
            return ""
        }
        // The buffer is sized to byteCount so copyPixelsToBuffer can write every raw pixel byte.
        val byteBuffer = ByteBuffer.allocate(bitmap.byteCount)
        bitmap.copyPixelsToBuffer(byteBuffer)
        messageDigest.reset()
        val digestResult = messageDigest.digest(byteBuffer.array())
        val sb = StringBuilder()
        for (aDigestResult in digestResult) {
            // Bytes are not zero-padded, so 0x0a adds "a" rather than "0a"; the string serves only
            // as a grouping key.
            sb.append(Integer.toHexString(aDigestResult.toInt() and 0xff))
        }
        return sb.toString()
    }

    /**
     * 工具方法，根据key获取Map的value，没有就存入指定值并返回
     */
    private fun <K, V> HashMap<K, V>.getOrPutValue(key: K, value: V): V {
        // A stored null value is treated the same as a missing key, so the new value is put in.
        val existed = get(key)
        return if (existed == null) {    // can not get value
            put(key, value) // insert new value
            value   // return new value
        } else {
            existed // else return old value
        }
    }

    /**
     * Selects which list tracesBySortType builds: the three live orderings, dead traces, or
     * duplicate groups.
     */
    enum class SortType {
        SIZE,
        TIME,
        PAGE_NAME,
        DUPLICATED,
        DEAD
    }
}
