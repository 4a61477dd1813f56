/*
 * Turns one module response callback into the result of a suspended coroutine: onError resumes the
 * stored CancellableContinuation with a RequestException holding the error code, onParsed with the
 * data, and the RequestArgs only name the log entry.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.qq.taf.jce.JceStruct
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import kotlinx.coroutines.CancellableContinuation

class SingleJceListener(val requestArgs: RequestArgs, val continuation: CancellableContinuation<Any?>) : ModuleRespItemListener<Any>() {
    override fun onError(errorCode: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[635].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(errorCode, this, 16287).isSupported) return
        continuation.resumeWith(Result.failure(RequestException("请求失败", errorCode)))
    }

    override fun onParsed(data: Any) {
        val switches2 = SwordSwitches.switches2
        // A supported SwordProxy call returns early, leaving the continuation unresumed.
        if (switches2 != null && (switches2[635].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(data, this, 16286).isSupported) return
        if (data is JceStruct) {
            // Null anywhere in this chain makes method null, which the log receives as the text
            // null.
            val method = requestArgs.moduleRequestArgs?.items?.keys?.firstOrNull()
            JceLogHelper.printJceResponseLog(method.toString(), data)
        }
        continuation.resumeWith(Result.success(data))
    }

}
