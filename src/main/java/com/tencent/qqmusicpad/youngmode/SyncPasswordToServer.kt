/*
 * Sends the locally stored young-mode secret to the server's setUidStatus call and records in MMKV
 * whether the server accepted it. The request is built from a dotted method string and logged. The
 * coroutine then suspends until ServerStateRespListener resumes it. The whole exchange runs inside
 * runCatching, so network errors and cast failures are only logged and never thrown to the caller.
 */
package com.tencent.qqmusicpad.youngmode

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.network.jce.teenager.SetUidStatusReq
import com.tencent.qqmusiccar.v2.network.jce.teenager.SetUidStatusRsp
import com.tencent.qqmusiccar.v2.network.jce.util.JceLogHelper
import com.tencent.qqmusiccar.v2.network.jce.util.jceHttp
import com.tencent.qqmusiccar.v2.network.jce.util.method
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import kotlinx.coroutines.suspendCancellableCoroutine

private suspend fun syncPasswordToServer() {
    runCatching {
        val method = "music.teenager.recordStatus".method("setUidStatus")

        val req = SetUidStatusReq()
        // A missing secret is sent as an empty string, never as null.
        req.teenager = SimpleMMKV.mmkv.getString("KEY_YOUNG_MODE_SECRET", "") ?: ""

        // Everything before the last dot is the module, the last part is the method name
        val module = method.split(".").dropLast(1).joinToString(".")
        val api = method.split(".").last()
        val args = MusicRequest.newArgs()
            .addItem(ModuleRequestItem.of(module, api).setParam(req))

        val requestArgs = args.jceHttp()
            .setPriority(2)

        JceLogHelper.printJceRequestLog(requestArgs)

        val rsp = suspendCancellableCoroutine {
            MusicRequest.requestWithItemListener(
                requestArgs,
                ServerStateRespListener(requestArgs, it)
            )
        }

        // A response of any other type throws ClassCastException here, and runCatching records it
        // as a failure.
        return@runCatching rsp as SetUidStatusRsp
    }.apply {
        exceptionOrNull()?.let {
            MLog.i(
                "YoungModeManager",
                "[syncYoungModeState] server error $it"
            )
        }
        if (isSuccess) {
            getOrThrow().also {
                // Only the exact message ok sets the synced flag; any other message is logged and
                // leaves the flag unchanged.
                if ("ok" == it.teenagerMsg) {
                    SimpleMMKV.mmkv.putBoolean("KEY_HAS_YOUNG_MODE_STATE_SYNCED", true)
                    MLog.i(
                        "YoungModeManager",
                        "[syncYoungModeState] success"
                    )
                } else {
                    MLog.i(
                        "YoungModeManager",
                        "[syncYoungModeState] server error ${it.teenagerMsg}"
                    )
                }
            }
        }
    }
}
