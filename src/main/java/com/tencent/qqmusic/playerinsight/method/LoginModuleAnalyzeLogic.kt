/*
 * Turns intercepted login method calls into "login-insight" trace reports. handleFunction
 * dispatches each MethodCallData by method name. A start call opens a trace keyed by its first
 * String parameter with a fresh span id. End calls and every other call resolve a trace id from
 * the first parameter, or else from the most recently used trace, then advance that trace's span
 * before reporting. The 20-entry traceMap is the only shared state, so a start call must come
 * first for later reports to carry real span ids. The three report builders read the span into a
 * LoginEvent, plus a TraceExtra for end and step calls, and report maps both onto fixed report
 * fields.
 */
package com.tencent.qqmusic.playerinsight.method

import android.util.LruCache
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.insight.SDKInsight
import com.tencent.qqmusic.insight.report.BaseInsightReport
import com.tencent.qqmusic.insight.utils.IdGenerator
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.model.insight.ILoginModuleAnalyzeLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

class LoginModuleAnalyzeLogic : ILoginModuleAnalyzeLogic {
    /**
     * getMostRecentKey only reads a snapshot and does not change order, but a get() on the cache
     * does, so looking up a trace makes it the fallback target for later calls without a trace id.
     */
    private class MostRecentLruCache<T, R>(maxSize: Int) : LruCache<T, R>(maxSize) {
        // LruCache snapshots are ordered from least to most recently used
        fun getMostRecentKey(): T? = snapshot().keys.lastOrNull()
    }

    /**
     * Holds the current span id and the one before it; handleFunction mutates it in place instead
     * of replacing the map entry.
     */
    private class Span(var parentSpanId: String? = null, var spanId: String? = null) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Span) return false
            if (parentSpanId != other.parentSpanId) return false
            if (spanId != other.spanId) return false
            return true
        }

        override fun hashCode(): Int {
            var result = parentSpanId?.hashCode() ?: 0
            result = 31 * result + (spanId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Span(parentSpanId=$parentSpanId, spanId=$spanId)"
        }
    }

    /**
     * Flags derived from the simple class name of the intercepted call; sent only with end and
     * step reports.
     */
    private class TraceExtra(
        val isAutoLogin: Boolean,
        val isPartnerLogin: Boolean,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TraceExtra) return false
            if (isAutoLogin != other.isAutoLogin) return false
            return isPartnerLogin == other.isPartnerLogin
        }

        override fun hashCode(): Int {
            return isAutoLogin.hashCode() * 31 + isPartnerLogin.hashCode()
        }

        override fun toString(): String {
            return "TraceExtra(isAutoLogin=$isAutoLogin, isPartnerLogin=$isPartnerLogin)"
        }
    }

    /**
     * One report row; blank span fields arrive as empty strings rather than null.
     */
    private class LoginEvent(
        val traceId: String,
        val spanId: String,
        val parentSpanId: String,
        val name: String,
        val error: Int,
        val msg: String,
        val time: Long,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoginEvent) return false
            if (traceId != other.traceId) return false
            if (spanId != other.spanId) return false
            if (parentSpanId != other.parentSpanId) return false
            if (name != other.name) return false
            if (error != other.error) return false
            if (msg != other.msg) return false
            if (time != other.time) return false
            return true
        }
        override fun hashCode(): Int {
            var result = traceId.hashCode()
            result = 31 * result + spanId.hashCode()
            result = 31 * result + parentSpanId.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + error
            result = 31 * result + msg.hashCode()
            result = 31 * result + time.hashCode()
            return result
        }
        override fun toString(): String {
            return "LoginEvent(traceId=$traceId, spanId=$spanId, parentSpanId=$parentSpanId, name=$name, error=$error, msg=$msg, time=$time)"
        }
    }

    /**
     * Matched exactly against data.methodName.
     */
    private val traceStartFunction =
        listOf(
            "loginStartCall"
        )
    private val traceEndFunction =
        listOf(
            "loginEndCall"
        )

    /**
     * Unlike the method lists, these are matched against the class name after its last '/'.
     */
    private val autoLoginFunc =
        listOf(
            "NoopAutoLoginCallbackCaller",
        )

    private val partnerLoginFunc =
        listOf(
            "NoopThirdPartyAccountLoginCallbackCaller",
            "NoopDeleteThirdPartyAccountBindStateCallbackCaller",
            "NoopUpdateThirdPartyAccountCallbackCaller"
        )
    /**
     * Keeps at most 20 traces, evicting the least recently used. A call for an evicted trace still
     * reports, but with empty span ids.
     */
    private val traceMap = MostRecentLruCache<String, Span>(20)

    override fun handleFunction(
        data: MethodCallData?,
        returnValue: Any?,
    ): Any? {
        if (data == null) return returnValue
        if (traceStartFunction.contains(data.methodName)) {
            // A start call without a String first parameter is ignored. Reusing an existing trace
            // id replaces its span and restarts the chain.
            val traceId = data.params?.getOrNull(0) as? String ?: return returnValue
            val spanId = IdGenerator.create().newSpanId()

            // parentSpanId stays null here and is reported as an empty string.
            traceMap.put(traceId, Span(spanId = spanId))

            reportStartLogin(data, traceId)
        } else if (traceEndFunction.contains(data.methodName)) {
            // Calls from classes whose name contains DefaultImpls return early, with no span
            // change and no report.
            if (data.className?.contains("DefaultImpls") == true) return returnValue
            // A missing or empty first parameter falls back to the most recent trace. With an
            // empty cache, nothing is reported.
            val traceId =
                (
                    data.params?.getOrNull(0) as? String
                ).takeIf { !it.isNullOrEmpty() } ?: traceMap.getMostRecentKey() ?: return returnValue
            // Advances the chain, for example (null, A) becomes (A, B), and the next call turns it
            // into (B, C).
            traceMap[traceId]?.apply {
                parentSpanId = spanId
                spanId = IdGenerator.create().newSpanId()
            }

            reportEndLogin(data, traceId)
        } else {
            // Any method not in the start or end lists is treated as an intermediate login step.
            if (data.className?.contains("DefaultImpls") == true) return returnValue
            val traceId =
                (
                    data.params?.getOrNull(0) as? String
                ).takeIf { !it.isNullOrEmpty() } ?: traceMap.getMostRecentKey() ?: return returnValue
            traceMap[traceId]?.apply {
                parentSpanId = spanId
                spanId = IdGenerator.create().newSpanId()
            }

            reportLoginStep(data, traceId)
        }

        return returnValue
    }

    private fun reportEndLogin(
        data: MethodCallData,
        traceId: String?,
    ) {
        // Callers always pass a non-null id, so this guard never triggers from handleFunction.
        traceId ?: return

        val span = traceMap[traceId]
        val spanId = span?.spanId ?: ""
        val parentSpanId = span?.parentSpanId ?: ""
        val className = data.className?.substringAfterLast("/") ?: ""
        val funcName = data.methodName ?: ""
        val time = data.callTime ?: System.currentTimeMillis()
        // End calls carry the error code at index 1, defaulting to -1 when it is absent or not an
        // Int, and the message at index 2.
        val error = (data.params?.getOrNull(1) as? Int) ?: -1
        val msg = (data.params?.getOrNull(2) as? String) ?: ""

        val isAutoLogin = autoLoginFunc.contains(className)
        val isPartnerLogin = partnerLoginFunc.contains(className)

        val event = LoginEvent(traceId, spanId, parentSpanId, funcName, error, msg, time)
        val extra = TraceExtra(isAutoLogin, isPartnerLogin)

        MLog.v(TAG, "event: $event extra: $extra")

        report(event, extra, InsightLevel.W)
    }

    private fun reportLoginStep(
        data: MethodCallData,
        traceId: String?,
    ) {
        traceId ?: return

        val span = traceMap[traceId]
        val spanId = span?.spanId ?: ""
        val parentSpanId = span?.parentSpanId ?: ""
        val className = data.className?.substringAfterLast("/") ?: ""
        val funcName = data.methodName ?: ""
        val time = data.callTime ?: System.currentTimeMillis()

        val name: String

        // Only a 4-parameter call supplies a step name at index 1. Error and message are read from
        // indices 2 and 3 whatever the size, with error defaulting to 0.
        if (data.params?.size != 4) {
            name = funcName
        } else {
            name = data.params?.getOrNull(1) as? String ?: funcName
        }
        val error = (data.params?.getOrNull(2) as? Int) ?: 0
        val msg = (data.params?.getOrNull(3) as? String) ?: ""

        val isAutoLogin = autoLoginFunc.contains(className)
        val isPartnerLogin = partnerLoginFunc.contains(className)

        val event = LoginEvent(traceId, spanId, parentSpanId, name, error, msg, time)
        val extra = TraceExtra(isAutoLogin, isPartnerLogin)

        MLog.v(TAG, "event: $event extra: $extra")

        report(event, extra, InsightLevel.W)
    }

    private fun reportStartLogin(
        data: MethodCallData,
        traceId: String,
    ) {
        val span = traceMap[traceId]

        // Without a span the start is not reported. Right after the put in handleFunction the span
        // is present.
        val spanId = span?.spanId ?: return
        val parentSpanId = span.parentSpanId ?: ""
        val className = data.className?.substringAfterLast("/") ?: ""
        val funcName = data.methodName ?: ""
        val time = data.callTime ?: System.currentTimeMillis()

        val name: String
        val error: Int
        val msg: String

        // The start's name comes from parameter index 1, else "unk". A start never reports an
        // error or message.
        name = data.params?.getOrNull(1) as? String ?: "unk"
        error = 0
        msg = ""

        val event = LoginEvent(traceId, spanId, parentSpanId, name, error, msg, time)

        MLog.v(TAG, "event: $event")

        // Passing null extra leaves int2 and int3 out of start reports.
        report(event, null, InsightLevel.W)
    }

    private fun report(
        event: LoginEvent,
        extra: TraceExtra?,
        level: InsightLevel,
    ) {
        // Field mapping: str1 trace, str2 span, str3 parent span, int1 error, int9 current login
        // state as 1 or 0, int10 call time, str10 message, str11 name, str12 component state.
        val reporter =
            BaseInsightReport(
                eventCode = "login-insight",
                level = level,
            ).addString("str1", event.traceId)
                .addString("str2", event.spanId)
                .addString("str3", event.parentSpanId)
                .addInt("int1", event.error)
                .addInt("int9", if (Global.isLogin) 1 else 0)
                .addLong("int10", event.time)
                .addString("str10", event.msg)
                .addString("str11", event.name)
                .addInt("str12", SDKInsight.componentInterface.currentState())

        // Booleans are sent as 1 or 0 through toReportInt.
        extra?.let {
            reporter.addInt("int2", it.isAutoLogin.toReportInt())
            reporter.addInt("int3", it.isPartnerLogin.toReportInt())
        }

        reporter.report()
    }

    private fun Boolean.toReportInt(): Int {
        return if (this) 1 else 0
    }

    companion object {
        /**
         * Tag for the verbose log line each report builder writes before reporting.
         */
        private const val TAG = "LoginModuleAnalyzeLogic"
    }
}
