/*
 * Connects a module response callback to a suspended coroutine through public requestArgs and
 * continuation properties. The first key of the request's module items names the JceStruct log
 * entry; errors resume the continuation with RequestException, parsed data with success.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.qq.taf.jce.JceStruct
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import kotlinx.coroutines.CancellableContinuation

class WithNewHostListener(val requestArgs: RequestArgs, val continuation: CancellableContinuation<Any?>) : ModuleRespItemListener<Any>() {
    override fun onError(errorCode: Int) {
        val switches2 = SwordSwitches.switches2
        // The error path checks bit 1 of entry 642 and the parse path bit 0; each returns early on
        // a supported proxy call.
        if (switches2 != null && (switches2[642].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(errorCode, this, 16338).isSupported) return
        continuation.resumeWith(Result.failure(RequestException("请求失败", errorCode)))
    }

    override fun onParsed(data: Any) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[642].toInt() and 1) > 0 && SwordProxy.proxyOneArg(data, this, 16337).isSupported) return
        if (data is JceStruct) {
            val method = requestArgs.moduleRequestArgs?.items?.keys?.firstOrNull()
            JceLogHelper.printJceResponseLog(method.toString(), data)
        }
        continuation.resumeWith(Result.success(data))
    }

}
