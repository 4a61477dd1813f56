/*
 * Turns one module item response into a Result whose data is the response's JSON parsed by Gson
 * into the given class. invoke first offers the call to the Sword proxy, then checks success, then
 * missing JSON, then parsing, so each case yields one code: the response's own retCode on failure,
 * 1200005 when jsonData is null, 1200006 when Gson throws or returns null, and 0 with the parsed
 * object otherwise.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.google.gson.Gson
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.network.jce.util.ModuleRequestUtil.RequestInfo
import com.tencent.qqmusiccar.v2.network.jce.util.ModuleRequestUtil.Result
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestHelper
import com.tencent.qqmusiccommon.cgi.response.ModuleResp.ModuleItemResp

private class GsonItemDeserializer(
    private val requestInfo: RequestInfo,
    private val gson: Gson,
    private val clazz: Class<*>
) : (ModuleItemResp) -> Result<Any?> {

        override fun invoke(resp: ModuleItemResp): Result<Any?> {
            // Sword hotfix hook: a patched implementation may take over this call
            val switches2 = SwordSwitches.switches2
            // Bit 0 of switches2[638] enables this hook. If the proxy does not support the call,
            // the normal path below runs.
            if (switches2 != null && (switches2[638].toInt() and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(resp, this, 16305)
                if (proxyResult.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return proxyResult.result as Result<Any?>
                }
            }
            // Every branch, successful or not, tags the Result with the key built from
            // requestInfo.
            return if (ModuleRequestHelper.isSuccess(resp)) {
                val requestKey = JceLogHelper.getRequestKey(requestInfo)
                val jsonData = resp.jsonData
                if (jsonData == null) {
                    Result<Any?>(requestKey, null, 1200005)
                } else {
                    // A Throwable from Gson is swallowed and treated the same as a null result, so
                    // both end as 1200006.
                    val parsed: Any? = try {
                        gson.fromJson(jsonData, clazz)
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
