/*
 * Builds one analytics event from caller-supplied key/value pairs and hands it to
 * InsightDataUploadHandler. Callers chain addInt, addLong and addString, optionally call
 * setImmediate, then call report(). report() merges the pairs with fixed fields, and handleReport
 * checks the level switches. It then stamps time, event id and version data, serializes everything
 * to JSON, and sends it to the network or writes it to file.
 */
package com.tencent.qqmusic.insight.report

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.insight.SDKInsight

class BaseInsightReport(
    private val eventCode: String,
    private val customKey: String? = null,
    private val level: InsightLevel = InsightLevel.I,
) {
    /**
     * Values are stored already converted to strings; a repeated key keeps the last value written.
     */
    private val params = HashMap<String, String>()
    private val extras: Map<String, Any> = mutableMapOf()
    private var immediate = false

    fun addInt(key: String, int: Int) = apply {
        if (key.isEmpty()) return@apply
        params[key] = int.toString()
    }

    fun addLong(key: String, long: Long) = apply {
        if (key.isEmpty()) return@apply
        params[key] = long.toString()
    }

    fun addString(key: String, value: String?) = apply {
        if (key.isEmpty()) return@apply

        // A null value becomes an empty string, so the key is still present in the event.
        params[key] = value.orEmpty()
    }

    /**
     * 立即走网络上报，不再走攒批逻辑
     */
    fun setImmediate() = apply {
        immediate = true
    }

    /**
     * Later puts overwrite earlier ones, so caller params can replace op_time and extras. The
     * _key, raw_key, event_code and int16 fields are written last and replace any caller value
     * under those keys.
     */
    fun report() {
        val report = mutableMapOf<String, String>().apply {
            put("op_time", System.currentTimeMillis().toString())
            extras.forEach { (key, value) -> put(key, value.toString()) }
            params.forEach { (key, value) ->
                if (key == "int16") {
                    MLog.w("BaseInsightReport", "[report] int16 has been taken by appCv")
                }
                put(key, value)
            }
            putAll(params)
            put("_key", resolveReportKey())
            // raw_key is empty when no customKey was given, while _key falls back to a level-based
            // name.
            put("raw_key", customKey.orEmpty())
            put("event_code", eventCode)
            put("int16", SDKInsight.componentInterface.appCv().toString())
        }
        handleReport(report, immediate, InsightDataUploadHandler)
    }

    private fun handleReport(
        reportData: MutableMap<String, String>,
        immediate: Boolean,
        handler: AbsDataUploadHandler,
    ) {
        // This only logs a warning; the event is still processed.
        if (reportData.containsKey("key")) {
            MLog.w("BaseInsightReport", "primary key conflict!")
        }
        if (!isLevelEnabled(handler)) {
            when (level) {
                InsightLevel.E,
                InsightLevel.W,
                InsightLevel.I,
                InsightLevel.V,
                -> MLog.w("BaseInsightReport", "report switch not open($level).")

                InsightLevel.D,
                InsightLevel.R,
                -> {}
            }
            return
        }
        val opertime = System.currentTimeMillis().toString()

        reportData["_opertime"] = opertime
        reportData["_userip"] = ""
        // The id is the time string, then the app id, then six random digits such as "042917".
        reportData["event_id"] = opertime + SDKInsight.componentInterface.appId() + randomDigits(6)
        reportData["client_version_name"] = SDKInsight.componentInterface.versionName()
        reportData["client_version_code"] = SDKInsight.componentInterface.versionCode().toString()
        // If serialization fails, the error is logged and nothing is sent or stored.
        val reportDataStr = try {
            GsonUtils.toPrettyJson(reportData)
        } catch (throwable: Throwable) {
            MLog.e("BaseInsightReport", "failed to parse reportData", throwable)
            return
        }
        // This global switch is checked separately from the level switches; when it is off the
        // event is silently discarded.
        if (SDKInsight.componentInterface.isReportEnabled()) {
            if (immediate ||
                SDKInsight.componentInterface.isTestMode()
            ) {
                // 联调模式，立即上报！
                handler.addData2Network(reportDataStr)
            } else {
                handler.addData2File(reportDataStr)
            }
        }
    }

    /**
     * isForceReport bypasses the per-level switches. E and W use the critical switch, and every
     * other level uses the info switch.
     */
    private fun isLevelEnabled(handler: AbsDataUploadHandler): Boolean {
        if (SDKInsight.config.isForceReport()) {
            return true
        }
        return when (level) {
            InsightLevel.E,
            InsightLevel.W,
            -> handler.switchState.critical

            InsightLevel.D,
            InsightLevel.I,
            -> handler.switchState.info

            InsightLevel.R,
            InsightLevel.V,
            -> handler.switchState.info
        }
    }

    /**
     * Test mode overrides even a customKey. Outside test mode, level W with no customKey yields
     * "sdk_insight_critical".
     */
    private fun resolveReportKey(): String {
        return if (SDKInsight.componentInterface.isTestMode()) {
            "sdk_insight_test"
        } else {
            (customKey ?: when (level) {
                InsightLevel.D,
                InsightLevel.I,
                -> "sdk_insight_info"

                InsightLevel.E,
                InsightLevel.W,
                -> "sdk_insight_critical"

                InsightLevel.R,
                InsightLevel.V,
                ->
                    "sdk_insight_info"
            })
        }
    }

    /**
     * Each character is drawn independently, so leading zeros are kept and len 0 gives an empty
     * string.
     */
    private fun randomDigits(len: Int): String =
        (1..len).map { ('0'..'9').random() }.joinToString("")

    companion object
}
