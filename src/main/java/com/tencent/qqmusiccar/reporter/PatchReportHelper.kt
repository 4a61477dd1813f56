/*
 * Sends patch events for download, load result, load and unload as maps of string parameters. Each
 * method first checks its own bit in SwordSwitches.switches1, and if that bit is set and
 * SwordProxy reports the call as supported, it returns without doing anything. Otherwise a public
 * method turns its arguments into strings and passes them to reportEvent. reportEvent logs the
 * event code and hands off to reportToTdw, which builds and sends one BaseReport. Errors while
 * sending are logged rather than thrown to the caller.
 */
package com.tencent.qqmusiccar.reporter

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.report.BaseReport
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Description:Tinker上报助手
 */
object PatchReportHelper {
    private const val TAG = "TinkerReportHelper"

    @JvmOverloads
    fun reportEvent(
        eventCode: String,
        params: Map<String, String>,
        ignoreNetwork: Boolean = false
    ) {
        // Bit 7 of switches1[157]: when it is set and SwordProxy reports the call as supported,
        // the method returns at once and nothing is logged or sent.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[157].toInt() shr 7 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(
                    eventCode,
                    params,
                    ignoreNetwork
                ), this, 1264
            ).isSupported
        ) {
            return
        }
        // Any Exception from logging or reporting stops here, so a failed report never fails the
        // caller.
        try {
            MLog.i(TAG, "eventCode = $eventCode")
            reportToTdw(eventCode, params, ignoreNetwork)
        } catch (e: Exception) {
            MLog.e(TAG, "", e)
        }
    }

    /**
     * Builds one BaseReport with "common" as its first argument and copies every params entry into
     * it in map order. An empty map still sends the event, just with no extra parameters.
     */
    private fun reportToTdw(eventCode: String, params: Map<String, String>, ignoreNetwork: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[158].toInt() and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(
                    eventCode,
                    params,
                    ignoreNetwork
                ), this, 1265
            ).isSupported
        ) {
            return
        }
        // Catching Throwable here also catches Errors, and only their text is logged, with no
        // stack trace.
        try {
            val report = BaseReport("common", eventCode, ignoreNetwork)
            for (entry in params.entries) {
                report.putParam(entry.key, entry.value)
            }
            report.report()
        } catch (e: Throwable) {
            MLog.e(TAG, "reportTDW error: $e")
        }
    }

    /**
     *
     * @param isSuccess 是否合成成功
     * @param resultState 最终目标State
     * @param respCode 服务下发的 result
     * @param errorCode 错误码
     * @param patchVersion 补丁新版本
     * @param patchMD5 补丁文件MD5
     * @param patchType  细分补丁类型
     */
    fun reportPatchDownload(
        isSuccess: Boolean,
        resultState: Int,
        respCode: Int,
        errorCode: Int,
        patchVersion: String,
        patchMD5: String,
        patchType: Int
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[157].toInt() shr 2 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(
                    isSuccess,
                    resultState,
                    respCode,
                    errorCode,
                    patchVersion,
                    patchMD5,
                    patchType
                ), this, 1259
            ).isSupported
        ) {
            return
        }
        // Every argument becomes a string value. For example, isSuccess=true, resultState=3 and
        // errorCode=-1 give "true", "3" and "-1", while patchVersion and patchMD5 pass through
        // unchanged.
        val params = mapOf(
            Pair("isSuccess", isSuccess.toString()),
            Pair("resultState", resultState.toString()),
            Pair("respCode", respCode.toString()),
            Pair("errorCode", errorCode.toString()),
            Pair("patchVersion", patchVersion),
            Pair("patchMD5", patchMD5),
            Pair("patchType", patchType.toString())
        )
        // ignoreNetwork is left at its default of false.
        reportEvent("patchDownload", params)
    }

    fun reportPatchLoadResult(
        isSuccess: Boolean,
        patchType: Int
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[157].toInt() shr 4 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(isSuccess, patchType),
                this,
                1261
            ).isSupported
        ) {
            return
        }
        // Shares the "patchLoad" event and action "result" with reportPatchLoad. The two differ
        // only by carrying isSuccess here and errorCode there.
        val params = mapOf(
            Pair("action", "result"),
            Pair("isSuccess", isSuccess.toString()),
            Pair("patchType", patchType.toString())
        )
        reportEvent("patchLoad", params)
    }

    fun reportPatchLoad(
        errorCode: Int,
        patchType: Int
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[157].toInt() shr 5 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(errorCode, patchType),
                this,
                1262
            ).isSupported
        ) {
            return
        }
        val params = mapOf(
            Pair("action", "result"),
            Pair("errorCode", errorCode.toString()),
            Pair("patchType", patchType.toString())
        )
        reportEvent("patchLoad", params)
    }

    fun reportPatchUnload(
        errorCode: Int,
        patchType: Int
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[157].toInt() shr 6 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(errorCode, patchType),
                this,
                1263
            ).isSupported
        ) {
            return
        }
        // Same keys as reportPatchLoad, but sent under the "patchUnload" event.
        val params = mapOf(
            Pair("action", "result"),
            Pair("errorCode", errorCode.toString()),
            Pair("patchType", patchType.toString())
        )
        reportEvent("patchUnload", params)
    }

}
