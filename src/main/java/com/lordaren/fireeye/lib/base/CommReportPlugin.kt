/*
 * Gates issue reporting on a sampling decision taken when the config arrives. applyConfig reads
 * the ratio and sets canReport to true when FireEye is in debug mode, or to the result of
 * Utils.isHitRate otherwise. It then replays any issues held in cache through commonReportInner on
 * a ThreadUtil worker and empties the cache. commonReportInner drops an issue unless canReport is
 * true and otherwise passes it to reportIssue. Members consult a bit of SwordSwitches.switches7
 * and may be answered by SwordProxy instead.
 */
package com.lordaren.fireeye.lib.base

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.lib.base.plugin.Plugin
import com.lordaren.fireeye.lib.base.report.Issue
import com.lordaren.fireeye.lib.base.util.Utils
import com.lordaren.fireeye.lib.base.util.thread.ThreadUtil
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

open class CommReportPlugin: Plugin() {
    /**
     * 配置是否拉下
     */
    @Volatile
    private var configured = false

    /**
     * 命中率
     */
    private var sampleRatio = 0.0

    /**
     * 是否可上报
     */
    @Volatile
    var canReport: Boolean = false
        get() {
            // applyConfig writes this, and the ThreadUtil worker reads it during replay, so
            // @Volatile makes the write visible there. Only this class assigns it, and a proxy
            // result can override reads.
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[564].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 71717)
                if (result.isSupported) return result.result as Boolean
            }
            return field
        }
        private set

    /**
     * Issues waiting to be replayed after the sampling decision. forEach on a CopyOnWriteArrayList
     * walks a snapshot, so other threads can change the list during replay without breaking the
     * iteration.
     */
    private val cache: CopyOnWriteArrayList<Issue> = CopyOnWriteArrayList()

    private fun commonReportInner(issue: Issue) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[566].toInt() and 1) > 0 && SwordProxy.proxyOneArg(issue, this, 71729).isSupported) {
            return
        }
        // canReport stays false until applyConfig runs, so any issue reaching this point before
        // then is discarded.
        if (!canReport) {
            FireEyeLog.error(TAG, "[commonReportInner] not hit sample, return")
            return
        }
        reportIssue(issue)
    }

    override fun applyConfig(config: JSONObject?) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[565].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(config, this, 71723).isSupported) {
            return
        }
        // A null config gives 0.0. A config without a numeric ratio gives NaN, because optDouble
        // returns NaN for a missing key.
        sampleRatio = config?.optDouble("ratio") ?: 0.0
        configured = true
        // This is decided again on every applyConfig call, so each new config draws a fresh
        // sample. Debug mode bypasses the ratio entirely.
        canReport = if (FireEye.getInstance().isDebug) {
            FireEyeLog.error(TAG, "[updateConfig] is debug, set canReport true")
            true
        } else {
            Utils.isHitRate(sampleRatio)
        }
        val cacheSize = cache.size
        FireEyeLog.error(
            TAG,
            "[updateConfig] config=$config, sampleRate=$sampleRatio, cacheSize=$cacheSize,canReport = $canReport"
        )
        if (cacheSize > 0) {
            // Replay runs off the calling thread. Each cached issue passes through
            // commonReportInner, so when sampling missed the issues are dropped rather than
            // reported, and the cache is cleared either way.
            ThreadUtil.execute {
                val lambdaSwitches7 = SwordSwitches.switches7
                if (lambdaSwitches7 != null && (lambdaSwitches7[564].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 71716).isSupported) {
                    return@execute
                }
                FireEyeLog.error(TAG, "[updateConfig] start report cache")
                cache.forEach {
                    commonReportInner(it)
                }
                cache.clear()
            }
        }
    }

    override val pluginName: String
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[564].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 71719)
                if (result.isSupported) return result.result as String
            }
            return TAG
        }

    override fun enable(): List<String>? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[564].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 71720)
            if (result.isSupported) return result.result as List<String>?
        }
        return null
    }


    companion object {
        private const val TAG = "CommReportPlugin"
    }
}
