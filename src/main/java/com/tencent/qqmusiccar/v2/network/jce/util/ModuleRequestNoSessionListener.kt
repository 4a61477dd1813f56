/*
 * Bridges a module request callback to a suspended coroutine. onSuccess takes the item for the
 * given module and method, converts its data, and resumes the continuation with the object. Every
 * failure is routed through onError, which resumes the continuation with a RequestException
 * carrying the code. Each step in onSuccess either returns early or resumes, so one callback
 * resumes the continuation at most once.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.qq.taf.jce.JceStruct
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ModuleRequestNoSessionListener(
    private val module: String,
    private val method: String,
    private val coroutine: CancellableContinuation<Any>
) : ModuleRespListener() {

    override fun onError(code: Int) {
        // Sword hotfix hook: a patched implementation may take over this call
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[632].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(code, this, 16259).isSupported
        ) return
        // The code passed in reaches the awaiting caller through the exception, so this listener's
        // own codes and server retCodes surface the same way.
        coroutine.resumeWithException(RequestException("\u8bf7\u6c42\u5931\u8d25", code))
    }

    override fun onSuccess(resp: ModuleResp?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[632].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(resp, this, 16258).isSupported
        ) return
        // A null resp and a missing item both end as 1200004.
        val itemResp = resp?.getItem(module, method)
        if (itemResp == null) {
            onError(1200004)
            return
        }
        if (itemResp.retCode != 0) {
            onError(itemResp.retCode)
            return
        }
        val data = itemResp.getData<Any>()
        if (data == null) {
            onError(1200005)
            return
        }
        // Unlike InternalItemDeserializer, data is checked before the converter, so a response
        // missing both reports 1200005.
        val converter = itemResp.converter
        if (converter == null) {
            onError(1200007)
            return
        }
        // Converting to Any::class.java leaves the concrete result type to the converter.
        val parsed = converter.convert(data, Any::class.java)
        if (parsed == null) {
            onError(1200006)
            return
        }
        // Only JceStruct results are logged, keyed as "module.method".
        if (parsed is JceStruct) {
            JceLogHelper.printJceResponseLog("$module.$method", parsed)
        }
        coroutine.resume(parsed)
    }
}
