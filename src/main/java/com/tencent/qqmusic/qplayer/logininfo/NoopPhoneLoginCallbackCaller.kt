/*
 * Records the outcome of a phone login as a login step, then forwards it to an optional callback.
 * Implementing (Int, String?, PhoneLoginInfo?) -> Unit lets an instance stand in for that
 * callback; invoke passes through to onPhoneLogin. That method logs the step "phoneLogin" via
 * loginStepCall before calling callback. All methods begin by testing a bit of
 * SwordSwitches.switches4 and hand the call to SwordProxy when it is set, returning early if the
 * proxy supports it.
 */
package com.tencent.qqmusic.qplayer.logininfo

import android.os.SystemClock
import com.tencent.qqmusic.openapisdk.model.PhoneLoginInfo
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class NoopPhoneLoginCallbackCaller : NoopCallbackCaller, (Int, String?, PhoneLoginInfo?) -> Unit {

    /**
     * Defaults to an empty string, so getTraceId returns "" if it is read before a value is
     * assigned.
     */
    private var traceId: String = ""

    /**
     * When this is null, only the step record is written, because the safe call in onPhoneLogin
     * then skips forwarding.
     */
    private var callback: ((Int, String?, PhoneLoginInfo?) -> Unit)? = null

    fun getTraceId(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1393].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 44751)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // This line is reached whenever the proxy is off or unsupported. It returns the current
        // traceId value.
        return traceId
    }

    // 回调 登陆某阶段
    fun onPhoneLogin(loginType: Int, errorMsg: String?, phoneLoginInfo: PhoneLoginInfo?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1393].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(loginType, errorMsg, phoneLoginInfo), this, 44752).isSupported
        ) {
            return
        }
        // loginType is passed as the step's error code. For example, a loginType of 2 is recorded
        // as errorCode 2, with errorMsg unchanged.
        loginStepCall(getTraceId(), "phoneLogin", loginType, errorMsg)
        callback?.invoke(loginType, errorMsg, phoneLoginInfo)
    }

    override fun invoke(loginType: Int, errorMsg: String?, phoneLoginInfo: PhoneLoginInfo?) {
        onPhoneLogin(loginType, errorMsg, phoneLoginInfo)
    }

    override fun loginStepCall(traceId: String, stepName: String, errorCode: Int, errorMsg: String?) {
        val switches4 = SwordSwitches.switches4
        // The && short-circuits: with bit 2 of entry 1394 clear, proxyMoreArgs is never called and
        // the local logging runs.
        if (switches4 != null && (switches4[1394].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(traceId, stepName, errorCode, errorMsg), this, 44755).isSupported
        ) {
            return
        }
        val startTimeInMs = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        MethodCallLogger.logMethodEntry(null, "com/tencent/qqmusic/qplayer/logininfo/NoopPhoneLoginCallbackCaller", "loginStepCall", arrayOf<Any?>(traceId, stepName, errorCode, errorMsg), -1L, startTimeInMs, methodId, null, arrayOf("com.tencent.qqmusic.openapisdk.model.insight.ILoginModuleAnalyzeLogic"))
        super.loginStepCall(traceId, stepName, errorCode, errorMsg)
    }
}
