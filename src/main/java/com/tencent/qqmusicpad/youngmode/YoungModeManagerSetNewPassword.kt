/*
 * Sends a new young mode password to the server as a JCE setUidStatus request. The callback
 * listener is bridged into the coroutine, and the parsed reply is cast to SetUidStatusRsp. An "ok"
 * reply message sets a persistent MMKV synced flag; any other message or a thrown failure is only
 * logged.
 */
package com.tencent.qqmusicpad.youngmode

import com.qq.taf.jce.JceStruct
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.network.jce.teenager.SetUidStatusReq
import com.tencent.qqmusiccar.v2.network.jce.teenager.SetUidStatusRsp
import com.tencent.qqmusiccar.v2.network.jce.util.JceLogHelper
import com.tencent.qqmusiccar.v2.network.jce.util.RequestException
import com.tencent.qqmusiccar.v2.network.jce.util.jceHttp
import com.tencent.qqmusiccar.v2.network.jce.util.method
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import kotlinx.coroutines.suspendCancellableCoroutine

private suspend fun YoungModeManager.setNewPassword(pwd: String) {
    runCatching {
        val requestMethod = "music.teenager.recordStatus".method("setUidStatus")
        val req = SetUidStatusReq().also { r ->
            r.teenager = pwd
        }
        // "module.path.method": the last part is the method, the rest the module
        val parts = requestMethod.split(".")
        // For example, "m.n.x" gives serviceName "x" and module "m.n".
        val serviceName = parts.last()
        val module = parts.dropLast(1).joinToString(".")
        val args = MusicRequest
            .newArgs()
            .put(ModuleRequestItem.of(module, serviceName).setParam(req))
        val requestArgs = args.jceHttp()
            .setPriority(2)
        JceLogHelper.printJceRequestLog(requestArgs)
        // Suspends until the listener resumes the continuation. A parsed reply of any other type
        // fails the cast inside runCatching and so reaches onFailure.
        suspendCancellableCoroutine<Any> { cont ->
            MusicRequest.requestWithItemListener(requestArgs, object : ModuleRespItemListener<Any>() {
                override fun onError(errorCode: Int) {
                    // The error code travels in the RequestException, which runCatching routes to
                    // the failure branch.
                    cont.resumeWith(Result.failure(RequestException("\u8bf7\u6c42\u5931\u8d25", errorCode)))
                }

                override fun onParsed(data: Any) {
                    if (data is JceStruct) {
                        // The log key is the first module item key, or the text "null" when there
                        // are no items.
                        val key = requestArgs.moduleRequestArgs?.items?.keys?.firstOrNull()
                        JceLogHelper.printJceResponseLog(key.toString(), data)
                    }
                    cont.resumeWith(Result.success(data))
                }
            })
        } as SetUidStatusRsp
    }.onSuccess { rsp ->
        if ("ok" == rsp.teenagerMsg) {
            MLog.i("YoungModeManager", "[setNewYoungModePassword] sync success")
            SimpleMMKV.mmkv.putBoolean("KEY_HAS_YOUNG_MODE_STATE_SYNCED", true)
        } else {
            MLog.i("YoungModeManager", "[setNewYoungModePassword] sync failed: server error")
        }
    }.onFailure { e ->
        MLog.w("YoungModeManager", "[setNewYoungModePassword] sync failed: server error $e")
    }
}
