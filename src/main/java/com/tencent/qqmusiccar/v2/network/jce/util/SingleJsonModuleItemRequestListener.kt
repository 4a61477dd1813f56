/*
 * Resumes a waiting coroutine when one module response item completes: onError fails the
 * CancellableContinuation with a RequestException carrying the error code, onParsed succeeds it
 * with the parsed data, logging first when that data is a JceStruct.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.qq.taf.jce.JceStruct
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import kotlinx.coroutines.CancellableContinuation

class SingleJsonModuleItemRequestListener(private val requestArgs: RequestArgs, private val continuation: CancellableContinuation<Any?>) : ModuleRespItemListener<Any>() {
    override fun onError(errorCode: Int) {
        val switches2 = SwordSwitches.switches2
        // A supported SwordProxy call ends onError here, without resuming the continuation.
        if (switches2 != null && (switches2[639].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(errorCode, this, 16318).isSupported) return
        continuation.resumeWith(Result.failure(RequestException("请求失败", errorCode)))
    }

    override fun onParsed(data: Any) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[639].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(data, this, 16317).isSupported) return
        if (data is JceStruct) {
            val method = requestArgs.moduleRequestArgs?.items?.keys?.firstOrNull()
            // A null method, from absent module args or items, is logged as the text null.
            JceLogHelper.printJceResponseLog(method.toString(), data)
        }
        continuation.resumeWith(Result.success(data))
    }

}
