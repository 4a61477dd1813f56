/*
 * Wraps an optional login-finished callback so that each call first records a login-end event
 * under a fixed trace id and then forwards the result. Because the class also implements (Boolean,
 * String?) -> Unit, an instance can be passed wherever that lambda is expected; invoke routes to
 * onLoginEnd, which reports through loginEndCall and then calls loginCallback. Every method first
 * tests one bit of SwordSwitches.switches4 and, if it is set, lets SwordProxy handle the call,
 * skipping the local body when isSupported is true.
 */
package com.tencent.qqmusic.qplayer.logininfo

import android.os.SystemClock
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class NoopLoginCallbackCaller(
    private val loginCallback: ((Boolean, String?) -> Unit)?,
    private val traceId: String,
) : NoopCallbackCaller, (Boolean, String?) -> Unit {

    fun getTraceId(): String {
        val switches4 = SwordSwitches.switches4
        // Tests bit 2 of entry 1388: a value of 4 gives (4 shr 2) and 1 = 1, so the proxy is
        // asked. The cast below throws if the proxy's result is not a String.
        if (switches4 != null && (switches4[1388].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 44707)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return traceId
    }

    // 回调 登陆结束
    fun onLoginEnd(success: Boolean, errorMsg: String?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1388].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(success, errorMsg), this, 44708).isSupported
        ) {
            return
        }
        // A success of true is sent as end code 1 and false as 0, and the event is recorded before
        // the caller's callback runs.
        loginEndCall(getTraceId(), if (success) 1 else 0, errorMsg)
        loginCallback?.invoke(success, errorMsg)
    }

    override fun invoke(success: Boolean, errorMsg: String?) {
        onLoginEnd(success, errorMsg)
    }

    override fun loginEndCall(traceId: String, endCode: Int, endMsg: String?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1390].toInt() shr 5 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(traceId, endCode, endMsg), this, 44726).isSupported
        ) {
            return
        }
        val startTimeInMs = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        MethodCallLogger.logMethodEntry(null, "com/tencent/qqmusic/qplayer/logininfo/NoopLoginCallbackCaller", "loginEndCall", arrayOf<Any?>(traceId, endCode, endMsg), -1L, startTimeInMs, methodId, null, arrayOf("com.tencent.qqmusic.openapisdk.model.insight.ILoginModuleAnalyzeLogic"))
        super.loginEndCall(traceId, endCode, endMsg)
    }
}
