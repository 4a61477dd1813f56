/*
 * Times one page launch. Construction fixes the start time, and each markStageEnd stores the time
 * since the previous mark under an index-prefixed key. markEnd reports the total time since start
 * along with the stage costs, network status and result code, and sends them as a single
 * PageLaunchSpeed report. After that, the finished flag turns every call into a no-op, and
 * markFail only changes the code that this report carries.
 */
package com.tencent.qqmusiccar.v2.report.pagecosttime

import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.Base64
import com.tencent.qqmusic.module.common.network.NetworkStatusManager
import com.tencent.qqmusiccar.app.manager.LifeCycleManager
import com.tencent.qqmusiccommon.statistics.beacon.TechReporter
import com.tencent.qqmusiccommon.util.GsonHelper
import java.util.concurrent.atomic.AtomicInteger

class PageLaunchSpeedReporter(
    private val pageName: String
) {
    companion object {
        private var idCounter = AtomicInteger(0)
        @Volatile
        private var reportEnabled = true
    }

    @Volatile
    private var stageIndex = 0
    @Volatile
    private var finished = false
    // 如果不等于0 需要失败结束
    private var failCode: Long = 0L

    /**
     * The counter is process-wide, so every reporter logs under its own id.
     */
    private var reporterId = idCounter.addAndGet(1)

    private var startTime = SystemClock.elapsedRealtime()

    private var lastStageTime = startTime

    private var pageAlias: String? = pageName

    private val stageCosts = HashMap<String, Long>()

    private val extraParams = linkedMapOf<String, String>()

    private val maxStageCount = 20

    private val slowThresholdMs = 1500L

    init {
        // A page started while the app is in the background is reported with result code 1.
        if (LifeCycleManager.isBackground()) {
            // 不在前台
             markFail(1L)
        }
    }

    @JvmOverloads
    fun markEnd(mark: String = "") : Long {
        // Only the first call reports; later calls return 0 and send nothing.
        if (finished) return 0
        finished = true

        // For example, a start at 1000 ms elapsed and an end at 2500 ms give a costTime of 1500.
        val costTime = SystemClock.elapsedRealtime() - startTime

        putParam("page", pageName)
        pageAlias?.let { putParam("page_alias", Base64.encodeToBase64String(it)) }
        // This runs before stage_cost is built, so a non-empty mark appears in it as the last
        // stage.
        if (!TextUtils.isEmpty(mark)) {
            markStageEnd(mark)
        }
        putParam("openCost", costTime.toString())
        // 上报每个阶段的耗时
        val stageCostStr = buildStageCostJson()
        stageCostStr?.let {
            putParam("stage_cost", Base64.encodeToBase64String(it))
        }
        // Reports "unknown" when any link in the status chain is null.
        putParam("network_status", NetworkStatusManager.getInstance().getNetworkStatus()?.rttData?.statusCode?.toString()?:"unknown")

        putParam("result_code", failCode.toString())

        TechReporter.report("PageLaunchSpeed", extraParams)
        log("[end] : $pageName end ,mark is $mark ,cost is $costTime，resultCode = ${failCode}, stageCostStr = ${stageCostStr}")
        return costTime
    }

    fun markFail(resultCode: Long) {
        if (finished) return
        failCode = resultCode
        log("markFail resultCode = $resultCode")
    }

    fun markStageEnd(lastStageName: String) : Long  {
        if (finished) return 0
        val stageEndTime = SystemClock.elapsedRealtime()
        val stageCost = stageEndTime - lastStageTime
        lastStageTime = stageEndTime
        log("[stageEnd] : $pageName" + "_" + "$stageIndex" + "-" + "$lastStageName cost is $stageCost")
        synchronized(stageCosts) {
            // The index prefix keeps repeated names apart: marking created, inflated, created
            // yields 0-created, 1-inflated and 2-created.
            stageCosts["$stageIndex-$lastStageName"] = stageCost
        }
        stageIndex++
        return stageCost
    }
    private fun buildStageCostJson(): String? {
        val obj = synchronized(stageCosts) {
            // With no stages, markEnd leaves stage_cost out of the report.
            if (stageCosts.isEmpty()) return null
            JsonObject().apply {
                stageCosts.forEach { addProperty(it.key, it.value) }
            }
        }
        return GsonHelper.elementToString(obj)
    }

    private fun putParam(key: String, value: String) {
        synchronized(extraParams) {
            // Empty keys or values are skipped and not stored.
            if (key.isEmpty() || value.isEmpty()) return
            extraParams[key] = value
        }
    }
    private fun log(log: String) {
        MLog.i("PageLaunchSpeed", "[id = $reporterId],log = $log")
        Log.i("PageLaunchSpeed", "[id = $reporterId],log = $log")
    }
}
