/*
 * Turns one module CGI callback into the result of a suspended coroutine. The caller must set
 * requestArgs and continuation before the request can answer. After that, onError or onSuccess
 * builds a RecentPlayCountResponse, passes it to QQMusicCarCGIRequestRepo.reportRemoteData, and
 * resumes the continuation if it is still active. Both paths fill module and method from the first
 * non-null ModuleRequestItem among the request's items. Failures reach the caller as responses
 * with a custom code and message, not as exceptions.
 */
package com.tencent.qqmusiccar.v2.data.recentplay.impl

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

private const val TAG = "QQMusicCarCGIRequestRepo"

class RecentPlayCountRequestListener : ModuleRespListener() {
    /**
     * Must be assigned before either callback runs, because reading an unset lateinit property
     * throws UninitializedPropertyAccessException.
     */
    lateinit var requestArgs: RequestArgs
    /**
     * Receives exactly the response object that was reported, whether it came from the success
     * path or the error path.
     */
    lateinit var continuation: CancellableContinuation<RecentPlayCountResponse>

    override fun onError(errorCode: Int) {
        val switches2: ByteArray? = SwordSwitches.switches2
        // When bit 6 of switches2[211] is set and SwordProxy reports the call as supported, the
        // proxy handles it, and this method logs, reports and resumes nothing.
        if (switches2 != null && (switches2[211].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(
                errorCode,
                this,
                12895
            ).isSupported
        ) {
            return
        }
        RequestLogHelper.logRequestFailed(requestArgs, errorCode, "")
        MLog.i(TAG, "onError errorCode = $errorCode")

        var firstModuleRequestItem: ModuleRequestItem? = null
        // The null-safe chain turns missing moduleRequestArgs or items into an empty loop, so
        // firstModuleRequestItem stays null and module and method become empty strings.
        for (moduleRespItem in requestArgs.moduleRequestArgs?.items?.values.orEmpty()) {
            if (moduleRespItem != null) {
                firstModuleRequestItem = moduleRespItem
                break
            }
        }

        // Parsing "{}" gives a response whose fields keep their defaults. The error code, an empty
        // message and a monotonic elapsedRealtime timestamp are then written over them.
        val repo = GsonHelper.fromJson("{}", RecentPlayCountResponse::class.java)
        repo.customCode = errorCode
        repo.customErrorMsg = ""
        repo.customTimestamp = SystemClock.elapsedRealtime()
        repo.module = firstModuleRequestItem?.module ?: ""
        repo.method = firstModuleRequestItem?.method ?: ""
        QQMusicCarCGIRequestRepo.reportRemoteData(repo)
        // Resuming only while active skips a continuation that was cancelled or already resumed.
        // The report above still happens in that case.
        if (continuation.isActive) {
            continuation.resume(repo)
        }
    }

    override fun onSuccess(resp: ModuleResp) {
        val switches2: ByteArray? = SwordSwitches.switches2
        // Same proxy short-circuit as onError, but keyed on bit 5 of the same switch byte.
        if (switches2 != null && (switches2[211].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(
                resp,
                this,
                12894
            ).isSupported
        ) {
            return
        }
        RequestLogHelper.logRequestSuccess(requestArgs, resp)

        //find the first not null moduleRequestItem
        var firstModuleRequestItem: ModuleRequestItem? = null
        for (moduleRespItem in requestArgs.moduleRequestArgs?.items?.values.orEmpty()) {
            if (moduleRespItem != null) {
                firstModuleRequestItem = moduleRespItem
                break
            }
        }

        val returnData: RecentPlayCountResponse
        if (firstModuleRequestItem != null) {
            // Response items are keyed like the request items, so this looks up the answer to the
            // first request item.
            val itemResp = resp.items[firstModuleRequestItem.key]
            val data = itemResp?.jsonData
            // There are three outcomes here. Parsed JSON keeps the server retCode. A parse failure
            // keeps retCode with "json parse error". A missing item or missing jsonData gives
            // "module resp get null data".
            if (itemResp != null && data != null) {
                val parsed: RecentPlayCountResponse? =
                    GsonHelper.safeFromJsonElement(data, RecentPlayCountResponse::class.java)
                if (parsed != null) {
                    parsed.customCode = itemResp.retCode
                    // The message is "success" only for code 0. Otherwise it is the module name
                    // of the response, or empty when that is null.
                    parsed.customErrorMsg = if (itemResp.retCode == 0) "success" else itemResp.moduleName ?: ""
                    parsed.module = firstModuleRequestItem.module ?: ""
                    parsed.method = firstModuleRequestItem.method ?: ""
                    parsed.customTimestamp = SystemClock.elapsedRealtime()
                    returnData = parsed
                } else {
                    // The parse failed, so an empty response is built that still carries the
                    // server retCode and the request's module and method.
                    returnData = GsonHelper.fromJson("{}", RecentPlayCountResponse::class.java)
                    returnData.customCode = itemResp.retCode
                    returnData.customErrorMsg = "json parse error"
                    returnData.customTimestamp = SystemClock.elapsedRealtime()
                    returnData.module = firstModuleRequestItem.module ?: ""
                    returnData.method = firstModuleRequestItem.method ?: ""
                }
            } else {
                returnData = GsonHelper.fromJson("{}", RecentPlayCountResponse::class.java)
                // -100 marks that no response item exists for the request key. If the item exists
                // but has no jsonData, its own retCode is kept.
                returnData.customCode = itemResp?.retCode ?: -100
                returnData.customErrorMsg = "module resp get null data"
                returnData.customTimestamp = SystemClock.elapsedRealtime()
                returnData.module = firstModuleRequestItem.module ?: ""
                returnData.method = firstModuleRequestItem.method ?: ""
            }
        } else {
            // There is no non-null request item at all, so nothing ties the response to a module.
            // The code is -100, and module and method stay empty.
            returnData = GsonHelper.fromJson("{}", RecentPlayCountResponse::class.java)
            returnData.customCode = -100
            returnData.customErrorMsg = "moduleRequestItem get null data"
            returnData.customTimestamp = SystemClock.elapsedRealtime()
            returnData.module = ""
            returnData.method = ""
        }

        // Only failed results are logged at error level. Every result is still reported and
        // resumed below.
        if (!returnData.isSuccess()) {
            MLog.e(TAG, "returnData = $returnData")
        }
        QQMusicCarCGIRequestRepo.reportRemoteData(returnData)
        if (continuation.isActive) {
            continuation.resume(returnData)
        }
    }
}
