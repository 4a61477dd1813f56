/*
 * Gives default method bodies that do no callback work of their own. Each one only takes the
 * current uptime and a fresh method id and records the call with its arguments through
 * MethodCallLogger, tagged with the ILoginModuleAnalyzeLogic interface name.
 */
package com.tencent.qqmusic.qplayer.logininfo

import android.os.SystemClock
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator

/**
 * 回调的调用助手类
 */
interface NoopCallbackCaller {

    /**
     * Records the end of a login; an override can call super to keep this entry, as
     * NoopAutoLoginCallbackCaller does.
     */
    fun loginEndCall(traceId: String, code: Int, msg: String?) {
        val uptimeMillis = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        MethodCallLogger.logMethodEntry(
            null,
            "com/tencent/qqmusic/qplayer/logininfo/NoopCallbackCaller\$DefaultImpls",
            "loginEndCall",
            arrayOf(this, traceId, code, msg),
            -1L,
            uptimeMillis,
            methodId,
            null,
            arrayOf("com.tencent.qqmusic.openapisdk.model.insight.ILoginModuleAnalyzeLogic")
        )
    }

    /**
     * Records a named intermediate step of a login trace, with the receiver logged first, ahead of
     * the trace id, step name, code and message.
     */
    fun loginStepCall(traceId: String, name: String, code: Int, msg: String?) {
        val uptimeMillis = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        MethodCallLogger.logMethodEntry(
            null,
            "com/tencent/qqmusic/qplayer/logininfo/NoopCallbackCaller\$DefaultImpls",
            "loginStepCall",
            arrayOf(this, traceId, name, code, msg),
            -1L,
            uptimeMillis,
            methodId,
            null,
            arrayOf("com.tencent.qqmusic.openapisdk.model.insight.ILoginModuleAnalyzeLogic")
        )
    }
}
