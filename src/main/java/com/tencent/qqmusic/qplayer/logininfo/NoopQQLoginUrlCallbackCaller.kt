/*
 * Reports the result of fetching a login web URL as a login step, then passes the URL on to an
 * optional callback. The instance is usable as a (String?, String?) -> Unit; invoke goes to
 * onQQLoginUrl. That method derives an error code from whether a URL arrived, logs the step
 * "getQQLoginWebUrl" through loginStepCall and then calls callback. Each method lets SwordProxy
 * handle the call first when its switch bit is set and the proxy reports support.
 */
package com.tencent.qqmusic.qplayer.logininfo

import android.os.SystemClock
import android.text.TextUtils
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class NoopQQLoginUrlCallbackCaller : NoopCallbackCaller, (String?, String?) -> Unit {

    /**
     * This starts empty until a trace id is known. getTraceId falls back to it
     * whenever the proxy does not answer.
     */
    private var traceId: String = ""

    private var callback: ((String?, String?) -> Unit)? = null

    fun getTraceId(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1397].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 44782)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return traceId
    }

    fun onQQLoginUrl(url: String?, errorMsg: String?) {
        // The code defaults to 0 and becomes -99 only when url is null or has length zero. For a
        // url of "a", the step logs 0.
        var code = 0
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1397].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(url, errorMsg), this, 44783).isSupported
        ) {
            return
        }
        if (TextUtils.isEmpty(url)) {
            code = -99
        }
        loginStepCall(getTraceId(), "getQQLoginWebUrl", code, errorMsg)
        // The callback receives the original url and errorMsg, not the derived code.
        callback?.invoke(url, errorMsg)
    }

    override fun invoke(url: String?, errorMsg: String?) {
        onQQLoginUrl(url, errorMsg)
    }

    override fun loginStepCall(traceId: String, stepName: String, errorCode: Int, errorMsg: String?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1398].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(traceId, stepName, errorCode, errorMsg), this, 44786).isSupported
        ) {
            return
        }
        // The entry is logged before deferring to the NoopCallbackCaller default.
        val startTimeInMs = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        MethodCallLogger.logMethodEntry(null, "com/tencent/qqmusic/qplayer/logininfo/NoopQQLoginUrlCallbackCaller", "loginStepCall", arrayOf<Any?>(traceId, stepName, errorCode, errorMsg), -1L, startTimeInMs, methodId, null, arrayOf("com.tencent.qqmusic.openapisdk.model.insight.ILoginModuleAnalyzeLogic"))
        super.loginStepCall(traceId, stepName, errorCode, errorMsg)
    }
}
