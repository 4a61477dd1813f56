/*
 * Turns a module response callback into a coroutine result. Errors resume the waiting coroutine
 * with a RequestException that carries the error code. Parsed data resumes it with that data, and
 * the data is logged first if it is a JCE struct.
 */
package com.tencent.qqmusicpad.youngmode

import com.qq.taf.jce.JceStruct
import com.tencent.qqmusiccar.v2.network.jce.util.JceLogHelper
import com.tencent.qqmusiccar.v2.network.jce.util.RequestException
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ServerStateRespListener(
    private val args: RequestArgs,
    private val continuation: CancellableContinuation<Any?>
) : ModuleRespItemListener<Any>() {
    override fun onError(errorCode: Int) {
        continuation.resumeWithException(
            RequestException("请求失败", errorCode)
        )
    }

    override fun onParsed(data: Any) {
        if (data is JceStruct) {
            // The log key is the first item key of the request; if there are no items, the key is
            // null and is logged as the text null.
            val key = args.moduleRequestArgs
                ?.items
                ?.keys
                ?.firstOrNull()

            JceLogHelper.printJceResponseLog(key.toString(), data)
        }
        continuation.resume(data)
    }
}
