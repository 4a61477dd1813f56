/*
 * Turns one module item response into a Result by passing the response's data to the response's
 * own converter with a target class. Checks run in a fixed order: Sword proxy, success, converter
 * present (else 1200007), data present (else 1200005), then conversion (1200006 if it throws or
 * returns null). A failed response carries its own retCode, and only a full pass yields code 0
 * with the converted object.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.network.jce.util.ModuleRequestUtil.RequestInfo
import com.tencent.qqmusiccar.v2.network.jce.util.ModuleRequestUtil.Result
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestHelper
import com.tencent.qqmusiccommon.cgi.response.ModuleResp.ModuleItemResp

private class InternalItemDeserializer(
    private val requestInfo: RequestInfo,
    private val clazz: Class<*>
) : (ModuleItemResp) -> Result<Any?> {

        override fun invoke(resp: ModuleItemResp): Result<Any?> {
            // Sword hotfix hook: a patched implementation may take over this call
            val switches2 = SwordSwitches.switches2
            // Tests bit 5 of the same switches2[638] byte that the sibling deserializers read at
            // other bits, with hook id 16310.
            if (switches2 != null && (switches2[638].toInt() shr 5 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(resp, this, 16310)
                if (proxyResult.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return proxyResult.result as Result<Any?>
                }
            }
            return if (ModuleRequestHelper.isSuccess(resp)) {
                val converter = resp.converter
                // The converter is checked before the data is read, so a response lacking both
                // reports 1200007, not 1200005.
                if (converter == null) {
                    Result<Any?>(JceLogHelper.getRequestKey(requestInfo), null, 1200007)
                } else {
                    val requestKey = JceLogHelper.getRequestKey(requestInfo)
                    val data = resp.getData<Any>()
                    if (data == null) {
                        Result<Any?>(requestKey, null, 1200005)
                    } else {
                        // Any Throwable from the converter becomes null here and is reported as
                        // 1200006.
                        val parsed: Any? = try {
                            converter.convert(data, clazz)
                        } catch (e: Throwable) {
                            null
                        }
                        if (parsed == null) {
                            Result<Any?>(requestKey, null, 1200006)
                        } else {
                            Result<Any?>(requestKey, parsed, 0)
                        }
                    }
                }
            } else {
                Result<Any?>(JceLogHelper.getRequestKey(requestInfo), null, resp.retCode)
            }
        }
    }
