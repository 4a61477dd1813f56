/*
 * Performs the two log requests to the LogWriteServer module through SDKCgiFetcher: pullUploadLog
 * asks whether an upload is wanted, and writeLog sends the log text with a search descriptor. Both
 * read the payload from the response's request.data object and map it with Gson to a DTO. Both
 * block, as their WorkerThread annotation states. Both log any failure and turn it into an
 * SDKException, so callers deal with a single exception type.
 */
package com.tencent.qqmusic.qplayer.log.protocol

import androidx.annotation.WorkerThread
import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.SDKCgiFetcher
import com.tencent.qqmusic.openapisdk.business_common.cgi.CgiConfig
import com.tencent.qqmusic.openapisdk.core.SDKException
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * useUrl picks the parameter name for the payload: true sends it as "url" and false as "logfile";
 * it has no effect on pullUploadLog.
 */
class LogUploadRepo(private val useUrl: Boolean = true) {
    @WorkerThread
    @Throws(SDKException::class)
    fun writeLog(data: String, desc: String): PlayListBaseRspDTO {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[91].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf(data, desc), this, 45531)
            if (proxy.isSupported) return proxy.result as PlayListBaseRspDTO
        }
        // Descriptor stored with the log: a fixed type, the caller's description as "case", and
        // the current uin.
        val searchField = JsonObject()
        searchField.addProperty("type", "QPlayerLog")
        searchField.addProperty("case", desc)
        searchField.addProperty("uin", CgiConfig.uinProvider.invoke())
        // LinkedHashMap keeps the payload ahead of searchField, in insertion order.
        val params = LinkedHashMap<String, Any>()
        if (useUrl)
            params["url"] = data
        else
            params["logfile"] = data
        params["searchField"] = searchField
        try {
            // Copied into a new HashMap so that adding uin here leaves the map returned by
            // getCommonParams unchanged.
            val commonParams = HashMap(Global.reportApi().getCommonParams()).apply {
                put("uin", CgiConfig.uinProvider.invoke())
            }
            val json = SDKCgiFetcher.fetch(
                "platform.clientLog.LogWriteServer",
                "writeLog",
                params,
                commonParams
            )
            // The DTO comes from the "data" object nested under "request" in the fetched JSON.
            val element = json?.get(KEY_REQUEST)?.asJsonObject?.get(KEY_DATA)
            val dto: PlayListBaseRspDTO = GsonUtils.fromJsonElement(element, PlayListBaseRspDTO::class.java)
            return dto
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/log/protocol/LogUploadRepo", "logUpload")
            MLog.e("SDKCgiFetcher", "", e)
            // Only the exception's toString text is carried over, not the exception itself as a
            // cause.
            throw SDKException(e.toString())
        }
    }

    @WorkerThread
    @Throws(SDKException::class)
    fun pullUploadLog(): PullLogResp? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[93].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 45551)
            if (proxy.isSupported) return proxy.result as PullLogResp?
        }
        try {
            // Unlike writeLog, no uin is added to these parameters.
            val params = Global.reportApi().getCommonParams()
            val json = SDKCgiFetcher.fetch(
                "platform.clientLog.LogWriteServer",
                "pullUploadLog",
                params
            )
            val element = json?.get(KEY_REQUEST)?.asJsonObject?.get(KEY_DATA)
            return GsonUtils.fromJsonElement(element, PullLogResp::class.java)
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/log/protocol/LogUploadRepo", "pullUploadLog")
            MethodCallLogger.logException(e, "com/tencent/qqmusic/openapisdk/business_common/SDKCgiFetcher", "fetch")
            MLog.e("SDKCgiFetcher", "", e)
            throw SDKException(e.toString())
        }
    }

    companion object {
        private const val KEY_REQUEST = "request"
        private const val KEY_DATA = "data"
    }
}
