/*
 * Records the completion of sending an SMS verification code as a login step, and forwards the
 * result to an optional callback. An instance is a (Int, String?, PhoneLoginInfo?) -> Unit, so it
 * can be registered directly; invoke calls onSendPhoneVerifyCode. That method logs the step
 * "sendPhoneVerificationCode" through loginStepCall and then invokes callback. Every method first
 * checks its bit in SwordSwitches.switches4, and returns the proxy's outcome instead when
 * SwordProxy supports the call.
 */
package com.tencent.qqmusic.qplayer.logininfo

import android.os.SystemClock
import com.tencent.qqmusic.openapisdk.model.PhoneLoginInfo
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class NoopSendPhoneVerifyCodeCallbackCaller : NoopCallbackCaller, (Int, String?, PhoneLoginInfo?) -> Unit {

    /**
     * Starts empty, so getTraceId returns an empty id if it is reached before traceId is assigned.
     */
    private var traceId: String = ""

    private var callback: ((Int, String?, PhoneLoginInfo?) -> Unit)? = null

    fun getTraceId(): String {
        val switches4 = SwordSwitches.switches4
        // This checks bit 2 of entry 1398. Bits 3 and 6 of the same entry gate the other two
        // methods, so changing that byte affects all three.
        if (switches4 != null && (switches4[1398].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 44787)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return traceId
    }

    // 发送短信验证码，完成
    fun onSendPhoneVerifyCode(loginType: Int, errorMsg: String?, phoneLoginInfo: PhoneLoginInfo?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1398].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(loginType, errorMsg, phoneLoginInfo), this, 44788).isSupported
        ) {
            return
        }
        // loginType doubles as the step's error code, and the step is logged before callback sees
        // the result.
        loginStepCall(getTraceId(), "sendPhoneVerificationCode", loginType, errorMsg)
        callback?.invoke(loginType, errorMsg, phoneLoginInfo)
    }

    override fun invoke(loginType: Int, errorMsg: String?, phoneLoginInfo: PhoneLoginInfo?) {
        onSendPhoneVerifyCode(loginType, errorMsg, phoneLoginInfo)
    }

    override fun loginStepCall(traceId: String, stepName: String, errorCode: Int, errorMsg: String?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1398].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(traceId, stepName, errorCode, errorMsg), this, 44791).isSupported
        ) {
            return
        }
        // The start time uses uptimeMillis, which does not count time spent in deep sleep.
        val startTimeInMs = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        MethodCallLogger.logMethodEntry(null, "com/tencent/qqmusic/qplayer/logininfo/NoopSendPhoneVerifyCodeCallbackCaller", "loginStepCall", arrayOf<Any?>(traceId, stepName, errorCode, errorMsg), -1L, startTimeInMs, methodId, null, arrayOf("com.tencent.qqmusic.openapisdk.model.insight.ILoginModuleAnalyzeLogic"))
        super.loginStepCall(traceId, stepName, errorCode, errorMsg)
    }
}
