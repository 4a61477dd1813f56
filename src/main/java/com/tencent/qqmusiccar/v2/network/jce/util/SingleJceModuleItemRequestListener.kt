/*
 * Completes a suspended coroutine from one module response item: onError resumes the private
 * CancellableContinuation with a failed Result wrapping RequestException, onParsed with a
 * successful Result. Resuming an already resumed continuation throws IllegalStateException, so
 * only one callback may run per listener.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.qq.taf.jce.JceStruct
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import kotlinx.coroutines.CancellableContinuation

/**
 * 单个协程的Item回调
 */
class SingleJceModuleItemRequestListener(private val requestArgs: RequestArgs, private val continuation: CancellableContinuation<Any?>) : ModuleRespItemListener<Any>() {
    override fun onError(errorCode: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[635].toInt() and 1) > 0 && SwordProxy.proxyOneArg(errorCode, this, 16281).isSupported) return
        continuation.resumeWith(Result.failure(RequestException("请求失败", errorCode)))
    }

    override fun onParsed(data: Any) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[634].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(data, this, 16280).isSupported) return
        // Only JceStruct results are logged, under the first key of the request's module items;
        // other data is passed on unlogged.
        if (data is JceStruct) {
            val method = requestArgs.moduleRequestArgs?.items?.keys?.firstOrNull()
            JceLogHelper.printJceResponseLog(method.toString(), data)
        }
        continuation.resumeWith(Result.success(data))
    }
}
