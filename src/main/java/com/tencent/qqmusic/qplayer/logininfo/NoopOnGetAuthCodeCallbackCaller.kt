/*
 * Turns the moment an auth code is received into a login step record. An instance is itself a ()
 * -> Unit, so it can be passed as the callback; invoke calls onGetAuthCode. That method records
 * the step "onGetAuthCode" with code 0 under the constructor's trace id and carries type in the
 * message slot. Each method first offers the call to SwordProxy when its bit in
 * SwordSwitches.switches4 is set, and returns early if the proxy handles it.
 */
package com.tencent.qqmusic.qplayer.logininfo

import android.os.SystemClock
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class NoopOnGetAuthCodeCallbackCaller(
    private val traceId: String,
    private val type: String
) : NoopCallbackCaller, () -> Unit {

    fun getTraceId(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1391].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 44735)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return traceId
    }

    // 回调 登陆某阶段
    fun onGetAuthCode() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1391].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 44736).isSupported) {
            return
        }
        // The step always reports error code 0 here, and type fills the errorMsg parameter.
        loginStepCall(getTraceId(), "onGetAuthCode", 0, type)
    }

    override fun invoke() {
        onGetAuthCode()
    }

    override fun loginStepCall(traceId: String, stepName: String, errorCode: Int, errorMsg: String?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1392].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(traceId, stepName, errorCode, errorMsg), this, 44739).isSupported
        ) {
            return
        }
        // Logs the call with its four arguments, the uptime start time and a fresh method id, then
        // defers to the NoopCallbackCaller default.
        val startTimeInMs = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        MethodCallLogger.logMethodEntry(null, "com/tencent/qqmusic/qplayer/logininfo/NoopOnGetAuthCodeCallbackCaller", "loginStepCall", arrayOf<Any?>(traceId, stepName, errorCode, errorMsg), -1L, startTimeInMs, methodId, null, arrayOf("com.tencent.qqmusic.openapisdk.model.insight.ILoginModuleAnalyzeLogic"))
        super.loginStepCall(traceId, stepName, errorCode, errorMsg)
    }
}
