/*
 * Records the moment encrypted data is obtained as a login step tied to the given trace id. As a
 * () -> Unit, the instance can serve directly as the callback: invoke calls onGetEncryptData. That
 * method logs the step "onGetEncryptData" with code 0 and type as the message, through
 * loginStepCall. Before running its own body, each method checks its switch bit and lets
 * SwordProxy take over when isSupported comes back true.
 */
package com.tencent.qqmusic.qplayer.logininfo

import android.os.SystemClock
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class NoopOnGetEncryptDataCallbackCaller(
    private val traceId: String,
    private val type: String,
) : NoopCallbackCaller, () -> Unit {

    fun getTraceId(): String {
        val switches4 = SwordSwitches.switches4
        // This tests bit 6 of entry 1392. A value of 64 shifts to 1, so the proxy is consulted;
        // any value with that bit clear returns traceId directly.
        if (switches4 != null && (switches4[1392].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 44743)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return traceId
    }

    // 回调 登陆某阶段
    fun onGetEncryptData() {
        val switches4 = SwordSwitches.switches4
        // When the proxy handles the call, no step is recorded at all.
        if (switches4 != null && (switches4[1392].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 44744).isSupported) {
            return
        }
        loginStepCall(getTraceId(), "onGetEncryptData", 0, type)
    }

    override fun invoke() {
        onGetEncryptData()
    }

    override fun loginStepCall(traceId: String, stepName: String, errorCode: Int, errorMsg: String?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1393].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(traceId, stepName, errorCode, errorMsg), this, 44747).isSupported
        ) {
            return
        }
        val startTimeInMs = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        MethodCallLogger.logMethodEntry(null, "com/tencent/qqmusic/qplayer/logininfo/NoopOnGetEncryptDataCallbackCaller", "loginStepCall", arrayOf<Any?>(traceId, stepName, errorCode, errorMsg), -1L, startTimeInMs, methodId, null, arrayOf("com.tencent.qqmusic.openapisdk.model.insight.ILoginModuleAnalyzeLogic"))
        super.loginStepCall(traceId, stepName, errorCode, errorMsg)
    }
}
