/*
 * Turns a finished parameter map into a JSON event for one StatisticsManager, built when the
 * object initializes from the app context and a StatisticsManagerConfig. reportEvent copies the
 * map, stamps time, id and realtime fields, serializes with Gson, and calls manager.report. A
 * supported SwordProxy result can replace any member.
 */
package com.tencent.qqmusic.innovation.report

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.module.common.network.NetworkStatusManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object StatisticReporter {
    /**
     * Nulls are written out instead of dropped, and characters such as < and & are not
     * HTML-escaped.
     */
    private val gson: Gson = GsonBuilder().disableHtmlEscaping().serializeNulls().create()
    private val manager: StatisticsManager = StatisticsManager(UtilContext.getApp(), StatisticsManagerConfig())

    val networkStatus:Int get() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[560].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 71684)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return NetworkStatusManager.getInstance().getNetworkType()
    }

    val isNetworkAvailable: Boolean get() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[560].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 71683)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Any network type other than 1000 counts as available, so a type of 1000 makes
        // ReportConfigCanSendNow1 return false.
        return networkStatus != 1000
    }


    fun reportEvent(data: Map<String, String>, realtime: Boolean) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[557].toInt() shr 6 and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(
                    arrayOf(
                        data,
                        realtime
                    ), this, 71663
                ).isSupported
            ) {
                return
            }
        }

        // This is a fresh mutable copy, so the caller's map is not changed. The fields added below
        // overwrite any keys with the same names.
        val params = data.toMutableMap()
        // This check only logs a warning, and the event still goes on.
        if (params.containsKey("key")) {
            MLog.w("TrackerConsumer", "primary key conflict!")
        }
        params["_opertime"] = System.currentTimeMillis().toString()
        params["_userip"] = ""
        // For example: a 13-digit millisecond count, then deviceId, then six digits such as
        // 042917. With an empty deviceId, the id is just the time plus the digits.
        params["event_id"] = System.currentTimeMillis().toString() + ReportConfig.deviceId + randomDigits(6)
        params["c_opertime"] = System.currentTimeMillis().toString()
        params["c_event_type"] = if (realtime) "1" else "0"

        val json = try {
            gson.toJson(params)
        } catch (e: Throwable) {
            MLog.e("TrackerConsumer", "failed to parse reportData", e)
            // A serialization failure is logged, and the event is dropped before it reaches the
            // manager.
            return
        }

        manager.report(json, realtime)
    }
}
