/*
 * Samples the process's memory on a repeating timer and keeps running peak, average, foreground
 * and background figures. These are saved as one JSON snapshot and reported the next time start()
 * runs. start() posts MSG_REPORT and then MSG_COLLECT to a Handler on the shared monitor thread,
 * so reporting, sampling and rescheduling all run on that one looper. Each collect pass reads PSS,
 * VmSize, Java heap, native heap, thread count and fd count, folds them into the MemoryLevelInfo
 * fields, rewrites the persisted snapshot and may raise one-time memory_top issues. Every method
 * first asks SwordProxy whether to take over, returning early or returning the proxy's value when
 * a switch bit is set and the result is supported.
 */
package com.lordaren.fireeye.memory.collect

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.google.gson.Gson
import com.kwai.koom.javaoom.monitor.utils.SizeUnit
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.report.Issue
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.MemoryPlugin
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.MemoryUtil
import com.lordaren.fireeye.memory.util.SharedPrefUtils
import com.lordaren.fireeye.memory.util.getSharedMonitorThread
import org.json.JSONObject

/**
 * One instance holds all sample state for a session; the plugin receives the issues and supplies
 * foreground status and the device level.
 */
class MemoryInfoCollect(private val plugin: MemoryPlugin) {

    /**
     * Built on first access; the proxy may supply a ready Handler instead, otherwise the looper of
     * the shared monitor thread is used, so every message below is handled serially on that
     * thread.
     */
    private val handlerLazy = lazy {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[244].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 69154)
            if (result.isSupported) {
                return@lazy result.result as Handler
            }
        }

        object : Handler(getSharedMonitorThread().getLooper()) {
            override fun handleMessage(msg: Message) {
                val switches = SwordSwitches.switches7
                if (switches != null && (switches[244].toInt() and 1) > 0 && SwordProxy.proxyOneArg(msg, this, 69153).isSupported) return

                when (msg.what) {
                    MSG_COLLECT -> {
                        // A pending collect that arrives while not started is dropped and does not
                        // reschedule, which ends the periodic chain.
                        if (!started) {
                            return
                        }

                        collectMemory()
                        // Rescheduling only after the sample finishes means the next pass starts
                        // reportDelay after this one ends, so slow samples never overlap.
                        scheduleNextCollect()
                    }

                    MSG_REPORT -> {
                        reportSavedLevel()
                    }
                }
            }
        }
    }

    /**
     * Every use goes through this getter, so the proxy can swap the Handler on each access;
     * otherwise the lazily built one is returned.
     */
    private val handler: Handler
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[244].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69155)
                if (result.isSupported) return result.result as Handler
            }

            return handlerLazy.value
        }

    /**
     * Device RAM in bytes from the last successful ActivityManager query; it keeps the old value
     * if a query fails.
     */
    private var totalMemory: Long = 0
    /**
     * Stays null until the first sample taken with level reporting enabled, and is then fixed for
     * the instance's lifetime.
     */
    private var bootInfo: MemoryLevelInfo? = null
    /**
     * Running maxima across all samples, regardless of foreground state.
     */
    private var peakInfo: MemoryLevelInfo = MemoryLevelInfo()
    private var backgroundInfo: MemoryLevelInfo = MemoryLevelInfo()
    private var foregroundInfo: MemoryLevelInfo = MemoryLevelInfo()
    /**
     * Running averages, split below by the plugin's foreground flag at sampling time.
     */
    private var averageInfo: MemoryLevelInfo = MemoryLevelInfo()
    private var backgroundAverageInfo: MemoryLevelInfo = MemoryLevelInfo()
    private var foregroundAverageInfo: MemoryLevelInfo = MemoryLevelInfo()
    private var gson: Gson = Gson()

    /**
     * Java heap ceiling in bytes, read once at construction; it is the denominator of the Dalvik
     * percentage check.
     */
    @Volatile
    private var maxMemory: Long = Runtime.getRuntime().maxMemory()
    /**
     * Both thresholds are copied from the config at construction, so later config changes do not
     * affect this instance.
     */
    private var dalvikThreshold: Int = MemoryManager.getConfig().dalvikThreshold
    private var vmThreshold: Long = MemoryManager.getConfig().vmThreshold
    private var sharedPref: SharedPrefUtils? = null
    /**
     * Collect period in milliseconds; start() replaces it only with a configured interval above
     * 5000.
     */
    private var reportDelay: Long = 15000
    /**
     * This flag and the next one make each memory_top type report at most once per instance.
     */
    @Volatile
    private var vssTopReported = false

    @Volatile
    private var dalvikTopReported = false

    @Volatile
    private var techReported = false

    /**
     * Written by start() on the caller's thread and read on the monitor thread, hence volatile.
     */
    @Volatile
    private var started = false
    /**
     * Durations of the first sampling passes; cleared after one average has been reported.
     */
    @Volatile
    private var timeList: ArrayList<Long> = ArrayList();
    /**
     * Custom extras are persisted only once, on the first pass that finds a non-empty extra map.
     */
    private var customDataSaved = false

    fun start() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[244].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 69156).isSupported) return

        sharedPref = SharedPrefUtils(Global.comInfo.getContext())
        // Sent before any collect, so on the FIFO looper the previous snapshot is reported and
        // cleared before the first sample overwrites it; this happens even when memory levels are
        // disabled.
        handler!!.sendEmptyMessage(MSG_REPORT)

        val config = MemoryManager.getConfig()
        if (!config.enableMemoryLevel) {
            MLog.info(TAG, "[start] disable memory level")
            return
        }
        val interval = config.memoryLevelInterval
        MLog.info(TAG, "start " + interval)
        // With an interval of 3000 the default 15000 stays; with 20000 the period becomes 20000.
        if (interval > 5000) {
            reportDelay = interval
        }
        // Must be set before MSG_COLLECT is posted, or the handler would drop that message.
        started = true
        handler!!.sendEmptyMessage(MSG_COLLECT)
    }

    /**
     * Takes the Java heap used in bytes and VmSize in KB, and reports each limit at most once with
     * memoryTopType 1 for Dalvik or 2 for VSS, then notifies MemoryEvent listeners.
     */
    private fun checkTouchTop(dalvik: Long, virtual: Long) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[248].toInt() and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(dalvik, virtual), this, 69185).isSupported) return

        // The flag is set before reporting, so a failure inside reportIssue will not cause a retry
        // on later passes.
        if (!dalvikTopReported && isDalvikMemoryTop(dalvik)) {
            MLog.info(TAG, "[checkAndReportTouchTop] dalvik memory touch top.")
            dalvikTopReported = true
            val json = JSONObject()
            json.put("memoryTopType", 1)
            val memoryEvent = MemoryEvent
            plugin.reportIssue(
                Issue(
                    "03",
                    "memory_top",
                    json,
                    null,
                    tags = memoryEvent.getExtra()
                )
            )
            memoryEvent.notifyMemoryTouchTop(MemoryTouchTopType.DALVIK)
        }

        // The VSS check runs only when isVssDisableReport() is false.
        if (Global.comInfo.isVssDisableReport() == false && !vssTopReported && isVssMemoryTop(virtual)) {
            MLog.info(TAG, "[checkAndReportTouchTop] virtual memory touch top.")
            vssTopReported = true
            val json = JSONObject()
            json.put("memoryTopType", 2)
            val memoryEvent = MemoryEvent
            plugin.reportIssue(
                Issue(
                    "03",
                    "memory_top",
                    json,
                    null,
                    tags = memoryEvent.getExtra()
                )
            )
            memoryEvent.notifyMemoryTouchTop(MemoryTouchTopType.VSS)
        }
    }

    /**
     * Runs on the monitor thread; the system RAM query is optional and its failure is swallowed,
     * leaving availMem at 0 for this sample.
     */
    private fun collectMemory() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[245].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 69162).isSupported) return

        // Stays 0 when no application context is set or the query throws, and that 0 is still
        // added to the averages.
        var ramAvailCurrent: Long = 0
        val context: Context? = Constants.App.application
        if (context != null) {
            try {
                val currentTimeMillis = System.currentTimeMillis()
                val activityManager =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val memInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memInfo)
                MLog.info(
                    TAG,
                    "totalMem:" + memInfo.totalMem
                            + ", availMem:" + memInfo.availMem
                            + ", lowMemory:" + memInfo.lowMemory
                            + ", threshold:" + memInfo.threshold
                            + ", cost:" + (System.currentTimeMillis() - currentTimeMillis)
                )
                totalMemory = memInfo.totalMem
                // availMem is in bytes; dividing by 1024 stores it in KB alongside the other KB
                // figures.
                ramAvailCurrent = memInfo.availMem / 1024
            } catch (t: Throwable) {
            }
        }

        // Measures only the per-process reads below, not the ActivityManager query above.
        val techStartTime = System.currentTimeMillis()

        val memVirtualAvailCurrent =
            MemoryUtil.getPidStatusValue("VmSize") // VM 已画押内存大小 KB

        // Used Java heap in bytes is the heap currently committed minus its free part; the byte
        // value feeds the Dalvik top check, and the KB value feeds the level data.
        val ramUse = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()// Java堆使用 Byte
        val ramUseKB: Int = SizeUnit.BYTE.toKB(ramUse).toInt()
        // The level figures and the snapshot are updated only when this flag is on; timing and top
        // checks below run either way.
        if (MemoryManager.getConfig().enableMemoryLevelReport) {
            val nativeSize = SizeUnit.BYTE.toKB(Debug.getNativeHeapAllocatedSize())
            val ramTotalCurrent = Debug.getPss().toInt() //  PSS 使用量 KB
            val finalDalvik = ramUseKB

            val currentNative = nativeSize.toInt()
            val currentThreadCount = MemoryUtil.getPidStatusValue("Threads")
            val currentFdCount = MemoryUtil.getFdCount()

            // The first sample taken with reporting on becomes the boot baseline, stored as maxima
            // so it serializes like the peak objects.
            if (bootInfo == null) {
                val bi = MemoryLevelInfo()
                bi.setMaxPSS(ramTotalCurrent)
                bi.setMaxVSS(memVirtualAvailCurrent)
                bi.setMaxDalvik(finalDalvik)
                bi.setMaxNative(currentNative)
                bi.setMaxThreadCount(currentThreadCount)
                bi.setMaxFdCount(currentFdCount)
                bootInfo = bi

                MLog.info(
                    TAG,
                    "boot memory, pss:" + bootInfo?.getMaxPSS() +
                            ", vss:" + bootInfo?.getMaxVSS() +
                            ", dalvik:" + bootInfo?.getMaxDalvik() +
                            ", native:" + bootInfo?.getMaxNative() +
                            ", threadCount:" + bootInfo?.getMaxThreadCount() +
                            ", fdCount:" + bootInfo?.getMaxFdCount()
                )
            }

            // Peak and average objects get the same sample; averages also take available RAM,
            // which the peak objects drop when serialized.
            peakInfo.updateMaxima(
                ramTotalCurrent,
                memVirtualAvailCurrent,
                finalDalvik,
                currentNative,
                currentThreadCount,
                currentFdCount
            )
            averageInfo.addSample(
                ramTotalCurrent,
                memVirtualAvailCurrent,
                finalDalvik,
                currentNative,
                currentThreadCount,
                currentFdCount,
                ramAvailCurrent
            )

            // Foreground state is read once per sample, so each sample counts toward exactly one
            // of the foreground or background pairs.
            if (plugin.isInForeground) {
                foregroundInfo.updateMaxima(
                    ramTotalCurrent, memVirtualAvailCurrent, finalDalvik,
                    currentNative, currentThreadCount, currentFdCount
                )
                foregroundAverageInfo.addSample(
                    ramTotalCurrent,
                    memVirtualAvailCurrent,
                    finalDalvik,
                    currentNative,
                    currentThreadCount,
                    currentFdCount,
                    ramAvailCurrent
                )
            } else {
                backgroundInfo.updateMaxima(
                    ramTotalCurrent, memVirtualAvailCurrent, finalDalvik,
                    currentNative, currentThreadCount, currentFdCount
                )
                backgroundAverageInfo.addSample(
                    ramTotalCurrent,
                    memVirtualAvailCurrent,
                    finalDalvik,
                    currentNative,
                    currentThreadCount,
                    currentFdCount,
                    ramAvailCurrent
                )
            }

            MLog.info(
                TAG,
                "currentPss:" + ramTotalCurrent + ", currentVss:" + memVirtualAvailCurrent +
                        ", currentDalvikKB:" + finalDalvik + ", currentNative:" + currentNative +
                        ", currentThreadCount:" + currentThreadCount + ", currentFdCount:" + currentFdCount +
                        ", currentAvailMem:" + ramAvailCurrent
            )
            // Rewrites the persisted snapshot on every pass, so the stored copy always reflects
            // the latest sample.
            updatePeakMemory()
        }

        // After five passes the mean duration is reported once; for example, 4, 6, 5, 3 and 7 ms
        // give 25 / 5 = 5 ms.
        if (!techReported) {
            timeList.add(System.currentTimeMillis() - techStartTime)
            if (timeList.size >= 5) {
                reportTechTiming()
                techReported = true
                timeList.clear()
            }
        }

        // Despite its name this config value is a boolean switch for the top checks.
        if (MemoryManager.getConfig().memoryTopReportRate) {
            checkTouchTop(ramUse, memVirtualAvailCurrent.toLong())
        }
    }

    /**
     * Removing pending collects first keeps at most one MSG_COLLECT queued, even if start() was
     * called again.
     */
    private fun scheduleNextCollect() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[245].toInt() and 1) > 0 && SwordProxy.proxyOneArg(null, this, 69161).isSupported) return

        if (!started) {
            return
        }
        handler!!.removeMessages(MSG_COLLECT)
        handler!!.sendEmptyMessageDelayed(MSG_COLLECT, reportDelay)
    }

    /**
     * Computes the used share of maxMemory as an integer percent; for example, 192 MiB used of 256
     * MiB gives 75, which is not above a threshold of 80. A non-positive maxMemory returns false.
     */
    private fun isDalvikMemoryTop(dalvikUsed: Long): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[248].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(dalvikUsed, this, 69186)
            if (result.isSupported) return (result.result as Boolean)
        }

        try {
            if (maxMemory > 0 && (dalvikUsed * 100 / maxMemory) > dalvikThreshold) {
                return true
            }
        } catch (e: Throwable) {
            MLog.errorWithTrace(TAG, "[isDalvikMemoryTop] error", e)
        }
        return false
    }

    /**
     * Compares VmSize in KB against vmThreshold divided by 1024; a vmThreshold of 3,932,160 gives
     * a limit of 3,840, so a VmSize of 3,900 counts as top.
     */
    private fun isVssMemoryTop(vssUsed: Long): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[248].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(vssUsed, this, 69187)
            if (result.isSupported) return (result.result as Boolean)
        }

        return vssUsed > (vmThreshold / 1024)
    }

    /**
     * Reads the snapshot and the custom extras saved by updatePeakMemory, reports them as one
     * memory_level issue, then clears both keys so the same snapshot is not sent twice.
     */
    private fun reportSavedLevel() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[244].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 69159).isSupported) return

        val application = Constants.App.application ?: return
        try {
            var customData: String? = null
            val peakJson = sharedPref?.getString(application, "MEMORY_LEVEL_INFO")
            // An empty or missing snapshot means nothing was saved since the last report.
            if (!TextUtils.isEmpty(peakJson)) {
                val json = JSONObject(peakJson)
                MLog.info(TAG, "[report] $json")
                if (sharedPref != null) {
                    customData = sharedPref?.getString(application, "MEMORY_CUSTOM_INFO")
                }
                MLog.info(TAG, "[report] customData:$customData")
                // Custom extras become the issue tags; LinkedHashMap keeps the stored key order,
                // and values are read with getString.
                var extraMap: MutableMap<String, String>? = null
                if (!TextUtils.isEmpty(customData)) {
                    val customJson = JSONObject(customData)
                    extraMap = LinkedHashMap()
                    val keys = customJson.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val value = customJson.getString(key)
                        extraMap[key] = value
                    }
                }

                val issue = Issue(
                    "01",
                    "memory_level",
                    json,
                    null,
                    tags = extraMap
                )
                plugin.reportIssue(issue)
                // Clearing happens only after reportIssue returns; if parsing or reporting throws,
                // the catch below leaves both keys in place for the next start.
                sharedPref?.putString(application, "MEMORY_LEVEL_INFO", "")
                sharedPref?.putString(application, "MEMORY_CUSTOM_INFO", "")
            } else {
                sharedPref?.putString(application, "MEMORY_PEAK_INFO", "")
            }
        } catch (e: Throwable) {
            MLog.errorWithTrace(TAG, "[report] report error.", e)
        }
    }

    /**
     * Averages the recorded pass durations in milliseconds with integer division and reports them
     * as metric 602; an empty list reports nothing.
     */
    private fun reportTechTiming() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[246].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 69174).isSupported) return

        MLog.info(TAG, "[techReport] timeList:$timeList")
        var sum = 0L
        var costTime = 0L
        if (timeList.size > 0) {
            for (value in timeList) {
                sum += value
            }
            costTime = sum / timeList.size
            MemoryEvent
                .reportMetrics(602, 1, costTime)
        }
    }

    /**
     * Builds one JSON object with peak values at the top level and nested boot, foreground,
     * optional background and average objects, adds totalMemory and the device level, then
     * persists it under MEMORY_LEVEL_INFO.
     */
    private fun updatePeakMemory() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[247].toInt() and 1) > 0 && SwordProxy.proxyOneArg(null, this, 69177).isSupported) return

        try {
            val application = Constants.App.application ?: return

            // availMem is stripped from every max-type object, since a peak of available RAM is
            // not reported; the average objects keep it.
            val peakJson = gson.toJsonTree(peakInfo).asJsonObject
            if (peakJson.has("availMem")) {
                peakJson.remove("availMem")
            }
            peakJson.addProperty("appVersion", Global.comInfo.appVersion);//添加版本号
            // The timestamp records when the snapshot was last rewritten, which is the time of the
            // most recent sample.
            peakJson.addProperty("timestamp", System.currentTimeMillis());//添加时间戳

            val bootJson = gson.toJsonTree(bootInfo).asJsonObject
            if (bootJson.has("availMem")) {
                bootJson.remove("availMem")
            }
            peakJson.add("bootMemory", bootJson)

            val foregroundJson = gson.toJsonTree(foregroundInfo).asJsonObject
            if (foregroundJson.has("availMem")) {
                foregroundJson.remove("availMem")
            }
            peakJson.add("foreground", foregroundJson)
            // The background objects are added only when their PSS maximum is above zero, so a
            // session with no background sample omits them.
            if (backgroundInfo.getMaxPSS() > 0) {
                val backgroundJson = gson.toJsonTree(backgroundInfo).asJsonObject
                if (backgroundJson.has("availMem")) {
                    backgroundJson.remove("availMem")
                }
                peakJson.add("background", backgroundJson)
            }
            peakJson.add("avg", gson.toJsonTree(averageInfo))
            peakJson.add("foreAvg", gson.toJsonTree(foregroundAverageInfo))
            if (backgroundAverageInfo.getMaxPSS() > 0) {
                peakJson.add("backAvg", gson.toJsonTree(backgroundAverageInfo))
            }
            peakJson.addProperty("totalMemory", totalMemory)
            peakJson.addProperty("deviceLevel", plugin.getLevel())

            val peakMemory = peakJson.toString()
            MLog.info(TAG, "[updatePeakMemory] peakMemory:$peakMemory")
            sharedPref?.putString(application, "MEMORY_LEVEL_INFO", peakMemory)

            // The extras are stored only once per instance; later changes to MemoryEvent's extras
            // are not persisted.
            if (!customDataSaved) {
                val customSetting: Map<String, String>? = MemoryEvent.getExtra()
                if (customSetting != null && !customSetting.isEmpty()) {
                    val customJson = JSONObject()
                    for (key in customSetting.keys) {
                        customJson.put(key, customSetting[key])
                    }
                    val customData = customJson.toString()
                    MLog.info(TAG, "[updatePeakMemory] customData:$customData")
                    sharedPref?.putString(application, "MEMORY_CUSTOM_INFO", customData)
                    customDataSaved = true
                }
            }
        } catch (e: Throwable) {
            MLog.errorWithTrace(TAG, "[updatePeakMemory] error", e)
        }
    }


    companion object {
        private val TAG = "MemoryInfoCollect"

        /**
         * What codes these handler messages use.
         */
        private const val MSG_COLLECT = 128
        private const val MSG_REPORT = 129
    }
}
