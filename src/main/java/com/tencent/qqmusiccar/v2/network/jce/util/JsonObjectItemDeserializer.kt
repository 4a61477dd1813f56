/*
 * Turns one module item response into a Result by handing its JsonObject payload to a function
 * supplied by the caller. The order is Sword proxy, success check, missing JSON (1200005), then
 * the function. A null return or a thrown error from the function both give 1200006, a failed
 * response keeps its retCode, and a non-null value gives code 0.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.google.gson.JsonObject
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.network.jce.util.ModuleRequestUtil.RequestInfo
import com.tencent.qqmusiccar.v2.network.jce.util.ModuleRequestUtil.Result
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestHelper
import com.tencent.qqmusiccommon.cgi.response.ModuleResp.ModuleItemResp

private class JsonObjectItemDeserializer(
    private val requestInfo: RequestInfo,
    private val deserializer: (JsonObject) -> Any?
) : (ModuleItemResp) -> Result<Any?> {

        override fun invoke(resp: ModuleItemResp): Result<Any?> {
            // Sword hotfix hook: a patched implementation may take over this call
            val switches2 = SwordSwitches.switches2
            // Bit 1 of switches2[638] enables this hook, with id 16306.
            if (switches2 != null && (switches2[638].toInt() shr 1 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(resp, this, 16306)
                if (proxyResult.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return proxyResult.result as Result<Any?>
                }
            }
            return if (ModuleRequestHelper.isSuccess(resp)) {
                val requestKey = JceLogHelper.getRequestKey(requestInfo)
                val jsonData = resp.jsonData
                if (jsonData == null) {
                    Result<Any?>(requestKey, null, 1200005)
                } else {
                    val parsed: Any? = try {
                        deserializer(jsonData)
                    } catch (e: Throwable) {
                        null
                    }
                    if (parsed == null) {
                        Result<Any?>(requestKey, null, 1200006)
                    } else {
                        Result<Any?>(requestKey, parsed, 0)
                    }
                }
            } else {
                Result<Any?>(JceLogHelper.getRequestKey(requestInfo), null, resp.retCode)
            }
        }
    }
