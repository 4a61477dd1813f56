/*
 * Marks the start of a login. Building an instance creates a trace id once and immediately records
 * a login-start entry with the given name, so the call site needs only the constructor.
 * Afterwards, getTraceId returns that id unless the proxy answers, so later events can be tagged
 * with it. Each method first offers the call to SwordProxy when its switch bit is set.
 */
package com.tencent.qqmusic.qplayer.logininfo

import android.os.SystemClock
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class NoopLoginStartCaller(name: String) : NoopStartCaller {

    /**
     * This must stay above the init block. Properties and init blocks run in source order, so
     * moving it below would let loginStartCall read traceId before it is assigned.
     */
    private val traceId: String = createDefaultTraceId()

    init {
        loginStartCall(getTraceId(), name)
    }

    fun getTraceId(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1391].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 44729)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return traceId
    }

    fun loginStartCall(traceId: String, name: String) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1391].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(traceId, name), this, 44730).isSupported
        ) {
            return
        }
        val startTimeInMs = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        MethodCallLogger.logMethodEntry(null, "com/tencent/qqmusic/qplayer/logininfo/NoopLoginStartCaller", "loginStartCall", arrayOf<Any?>(traceId, name), -1L, startTimeInMs, methodId, null, arrayOf("com.tencent.qqmusic.openapisdk.model.insight.ILoginModuleAnalyzeLogic"))
    }

    override fun createDefaultTraceId(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1391].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 44731)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return super.createDefaultTraceId()
    }
}
