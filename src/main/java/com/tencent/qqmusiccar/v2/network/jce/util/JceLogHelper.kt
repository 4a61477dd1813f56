/*
 * Builds string keys for module requests and writes JCE request and response payloads to the info
 * log as Gson-serialized JSON. Each method first checks its own bit of switches2[634]; when that
 * bit is set and SwordProxy reports the call as supported, the proxy's outcome replaces the normal
 * body. The generic response overload converts a raw module response item into a JceStruct and
 * hands it to the plain overload.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.qq.taf.jce.JceStruct
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.util.parser.GsonHelper
import com.tencent.qqmusicplayerprocess.network.RequestArgs

object JceLogHelper {
    private const val TAG = "JceLogHelper"

    /**
     * 获取请求的key
     */
    fun getRequestKey(requestInfo: ModuleRequestUtil.RequestInfo): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[634].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(
                requestInfo,
                this,
                16277
            )
            if (proxyOneArg.isSupported) return proxyOneArg.result as String
        }
        // The three parts are joined with no separator, so the key is only as distinct as their
        // concatenation.
        return requestInfo.module + requestInfo.method + requestInfo.index
    }

    /**
     * 打印JCE请求的入参日志
     */
    fun printJceRequestLog(requestArgs: RequestArgs) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[634].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(requestArgs, this, 16274).isSupported) return
        val requestItems = requestArgs.moduleRequestArgs?.items
        // Nothing is logged when the request carries no module arguments or no item map.
        if (requestItems == null) return
        requestItems.values.forEach {
            // Items whose param is not a JceStruct are skipped; each logged line carries the item
            // key and the request's rid.
            if (it.param is JceStruct) {
                MLog.i(
                    TAG,
                    "[JceRequest] requestKey:${it.key}" +
                        " ,rid=${requestArgs.rid}" +
                        " ,param= ${GsonHelper.gson.toJson(it.param)}"
                )
            }
        }
    }

    /**
     * 打印JCE请求的出参日志
     */
    fun printJceResponseLog(requestKey: String?, jceStruct: JceStruct) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[634].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
            arrayOf(requestKey, jceStruct),
            this,
            16275
        ).isSupported) return
        MLog.i(TAG, "[JceResponse] requestKey:$requestKey" +
            " ,param= ${GsonHelper.gson.toJson(jceStruct)}"
        )
    }

    fun <T : JceStruct> printJceResponseLog(
        requestKey: String?,
        responseItem: ModuleResp.ModuleItemResp?,
        jceClass: Class<T>,
    ) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[634].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
            arrayOf(requestKey, responseItem, jceClass),
            this,
            16276
        ).isSupported) return
        responseItem?.let {
            // Logging stops silently if the item, its data or its converter is null.
            val data = it.getData<Any>() ?: return@let
            val converter = it.converter ?: return@let
            // If the converter's output is not a JceStruct, the safe cast yields null and nothing
            // is printed; otherwise the plain overload logs it after its own switch check.
            val jceData = converter.convert(data, jceClass) as? JceStruct
            jceData?.let { printJceResponseLog(requestKey, jceData) }
        }
    }
}
