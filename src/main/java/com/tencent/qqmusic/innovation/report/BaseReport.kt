/*
 * Collects string parameters for one statistics event and hands them to StatisticReporter. Callers
 * fill params through putParam or putAllParams, then call report. report prefixes the id and event
 * code and picks realtime or batched delivery. Each open method can be short-circuited by a
 * supported SwordProxy call when its switch bit is set.
 */
package com.tencent.qqmusic.innovation.report

import com.tencent.qqmusic.innovation.common.util.Util4Common
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

open class BaseReport(
    private val id: String,
    private val eventCode: String,
    private val realtime: Boolean
) {

    private val params = HashMap<String,String>()

    private val extras = mutableMapOf<String,Any>()
    open fun putParam(key: String, value: String?) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[552].toInt() shr 1 and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(
                    arrayOf(
                        key,
                        value
                    ), this, 71618
                ).isSupported
            ) {
                return
            }
        }
        if (Util4Common.isTextEmpty(key)) {
            return
        }
        // A null value is stored as an empty string, and a repeated key overwrites the earlier
        // value.
        params[key] = value?:""
    }

    open fun putAllParams(values:Map<String,Any>) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[552].toInt() shr 2 and 1) > 0) {
            if (SwordProxy.proxyOneArg(values, this, 71619).isSupported) {
                return
            }
        }
        // Each value is turned into text with toString and passed through the open putParam, so
        // subclass overrides and the empty-key check apply; for example, 3 is stored as "3".
        values.entries.forEach { entry ->
            putParam(entry.key, entry.value.toString())
        }
    }

    companion object {
        private const val ACTION_ID_KEY = "action_id" // 事件名称ID
        private const val ACTION_TYPE_KEY = "action_type" // 事件类型ID
    }

    open fun report() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[549].toInt() shr 6 and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 71599).isSupported) {
                return
            }
        }
        val newParams = mutableMapOf<String,String>().apply {
            put("_key", id)
            put("event_code", eventCode)
            // params are added last, so a caller-set "_key" or "event_code" replaces the values
            // from the constructor.
            putAll(params)
        }
        // When the global ReportConfig flag is true, every event goes out as realtime; only when
        // that flag is false does the constructor's realtime flag decide.
        if (ReportConfig.isRealtime) {
            StatisticReporter.reportEvent(newParams, true)
        } else {
            StatisticReporter.reportEvent(newParams, realtime)
        }
    }
}
