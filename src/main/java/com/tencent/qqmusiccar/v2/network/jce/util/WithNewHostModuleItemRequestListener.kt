/*
 * Delivers a single module response item to the coroutine waiting on the private continuation.
 * onError wraps the code in a RequestException and resumes with failure, onParsed resumes with the
 * data as success; in both, a supported SwordProxy call returns first and skips the resume.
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
class WithNewHostModuleItemRequestListener(private val requestArgs: RequestArgs, private val continuation: CancellableContinuation<Any?>) : ModuleRespItemListener<Any>() {
    override fun onError(errorCode: Int) {
        val switches2 = SwordSwitches.switches2
        // Bit 6 of entry 636 gates this path, while onParsed uses bit 5 of the same entry.
        if (switches2 != null && (switches2[636].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(errorCode, this, 16295).isSupported) return
        continuation.resumeWith(Result.failure(RequestException("请求失败", errorCode)))
    }

    override fun onParsed(data: Any) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[636].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(data, this, 16294).isSupported) return
        if (data is JceStruct) {
            val method = requestArgs.moduleRequestArgs?.items?.keys?.firstOrNull()
            // Logging runs before the resume, so if the log call throws, the coroutine is never
            // resumed.
            JceLogHelper.printJceResponseLog(method.toString(), data)
        }
        continuation.resumeWith(Result.success(data))
    }
}
