/*
 * Runs one attempt of a CGI request per execute call and turns the outcome into a State plus a
 * statistics report. execute picks the transport: an eligible first attempt may go over WNS (by
 * 1), other first attempts use OkHttpExecutor.executeWithFile (by 3), and later attempts use
 * OkHttpExecutor.execute (by 2). processResponse then grades the response into State.finalState.
 * The caller keeps one State across attempts and calls execute again while it returns true.
 * reportToBeacon flattens the State into a string map and posts it to a private HandlerThread,
 * where reportCgi hands it to the configured IReporter or to UserAction.
 */
package com.tencent.qqmusic.innovation.network.task

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import com.tencent.beacon.event.UserAction
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.network.NetworkEngineManager
import com.tencent.qqmusic.innovation.network.common.statistics.IReporter
import com.tencent.qqmusic.innovation.network.http.HttpResponseWrapper
import com.tencent.qqmusic.innovation.network.http.OkHttpExecutor
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest
import com.tencent.qqmusic.innovation.network.response.ResponseBodyProcessor
import com.tencent.qqmusic.innovation.network.response.ResponseProcessResult
import com.tencent.qqmusic.innovation.network.utils.Util
import com.tencent.qqmusic.innovation.network.wns.WnsCmdManager
import com.tencent.qqmusic.innovation.network.wns.WnsExecutor
import com.tencent.qqmusic.innovation.network.wns.WnsManager
import com.tencent.qqmusic.innovation.network.wns.WnsResponseWrapper
import com.tencent.wns.client.inte.WnsAsyncHttpResponse
import okhttp3.Response
import java.util.Random

/**
 * Cgi请求调度.
 *
 */

internal object CgiHelper {

    /**
     * Bound to a dedicated looper thread that is started once when the object is initialised, so
     * reporting runs off the thread that executes the request.
     */
    private val handler: Handler

    init {
        val handlerThread = HandlerThread("CgiHelper")
        handlerThread.start()
        handler = object : Handler(handlerThread.looper) {
            override fun handleMessage(msg: Message) {
                // Any exception from reporting is logged here rather than escaping handleMessage
                // on the looper thread.
                try {
                    reportCgi(msg)
                } catch (e: Exception) {
                    MLog.e("CgiTask", "", e)
                }
            }
        }
    }

    /**
     * Drawn in execute whenever the URL filter lets WNS be considered, to sample which first
     * attempts go over WNS.
     */
    private val random = Random()

    /**
     * WNS is usable only when all four checks hold: the engine supports it, WNS is enabled, the
     * request has a WNS URL or is a WNS command, and the request sets isRelyWns. Any failing check
     * yields false.
     */
    private fun canUseWns(cgiRequest: BaseCgiRequest): Boolean {
        if (NetworkEngineManager.get().isWnsSupported) {
            if (WnsManager.getInstance().isWnsEnabled) {
                if (!TextUtils.isEmpty(cgiRequest.wnsUrl) || WnsCmdManager.isWnsRequest(cgiRequest)) {
                    if(cgiRequest.isRelyWns) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Grades the latest attempt according to state.by and writes httpCode, rspLength,
     * processResult and finalState. finalState ends as -1 on failure, or equal to by on success,
     * which is what execute compares against. A missing response records httpCode 0, which
     * isHttpError treats as failure.
     */
    private fun processResponse(state: State) {
        val request: BaseCgiRequest = state.request
        if (state.by == 1) {
            val wnsAsyncHttpResponse: WnsAsyncHttpResponse? = state.wnsResponse
            state.httpCode = wnsAsyncHttpResponse?.httpResponseCode ?: 0
            state.wnsCode = wnsAsyncHttpResponse?.wnsCode ?: -1
            state.wnsMessage = wnsAsyncHttpResponse?.wnsMessage ?: ""
            // A null WNS response leaves httpCode 0 and wnsCode -1, so the report can tell it
            // apart from a WNS-side error code.
            if (wnsAsyncHttpResponse == null || isHttpError(state.httpCode)) {
                state.finalState = -1
                return
            }
            val processResult: ResponseProcessResult =
                ResponseBodyProcessor.process(wnsAsyncHttpResponse, request)
            state.rspLength = wnsAsyncHttpResponse.contentLength
            state.processResult = processResult
            // Unlike the OkHttp branches, the WNS branch checks the parsed result code
            // unconditionally, not only when isCheckLength is set.
            if (state.processResult == null || Util.parseResultCode(processResult.payload) < 0) {
                state.finalState = -1
                return
            }
            state.finalState = 1
            return
        }
        if (state.by == 2) {
            val response: Response? = state.response
            state.httpCode = response?.code ?: 0
            if (response == null || isHttpError(state.httpCode)) {
                state.finalState = -1
                return
            }
            val responseBody = response.body
            // OkHttp reports contentLength as -1 when the length is unknown, e.g. for a chunked
            // body, so the size is backfilled from the decoded payload below.
            state.rspLength = if (responseBody != null) responseBody.contentLength().toInt() else 0
            val processResult2: ResponseProcessResult? =
                ResponseBodyProcessor.processBody(response, request)
            // Example: a chunked body gives rspLength -1, and a 512-byte payload then sets it to
            // 512; with no payload the value stays as it was.
            if (state.rspLength <= 0) {
                state.rspLength = processResult2?.payload?.size ?: state.rspLength
            }
            state.processResult = processResult2
            if (processResult2 == null) {
                state.finalState = -1
                return
            }
            // Here the result-code check runs only for requests that set isCheckLength.
            if (request.isCheckLength && Util.parseResultCode(
                    processResult2.payload
                ) < 0
            ) {
                state.finalState = -1
                return
            }
            state.finalState = 2
            return
        }
        // Same grading as the by 2 branch; only the success value differs, so reports can tell the
        // executeWithFile attempt from later ones.
        if (state.by == 3) {
            val response2: Response? = state.response
            state.httpCode = response2?.code ?: 0
            if (response2 == null || isHttpError(state.httpCode)) {
                state.finalState = -1
                return
            }
            val responseBody2 = response2.body
            state.rspLength = if (responseBody2 != null) responseBody2.contentLength().toInt() else 0
            val processResult3 =
                ResponseBodyProcessor.processBody(response2, request)
            if (state.rspLength <= 0) {
                state.rspLength = processResult3?.payload?.size ?: state.rspLength
            }
            state.processResult = processResult3
            if (processResult3 == null) {
                state.finalState = -1
                return
            }
            if (request.isCheckLength && Util.parseResultCode(
                    processResult3.payload
                ) < 0
            ) {
                state.finalState = -1
                return
            }
            state.finalState = 3
        }
    }

    /**
     * Only 2xx counts as success: 200 and 299 pass, while 199, 300 and the 0 used for a missing
     * response fail.
     */
    private fun isHttpError(statusCode: Int): Boolean {
        MLog.d("CgiTask", "checkResponseCode statusCode:" + statusCode)
        return statusCode < 200 || statusCode >= 300
    }

    /**
     * Runs on the handler thread. Messages whose what is not 0, or whose payload is not a map, are
     * dropped. Otherwise the map goes to the engine's IReporter if one is set, else directly to
     * UserAction under the event name cgi.
     */
    private fun reportCgi(msg: Message) {
        if (msg.what != 0) {
            return
        }
        val map = msg.obj as? Map<String, String> ?: return
        val reporter: IReporter? = NetworkEngineManager.get().reporter
        if (reporter != null) {
            MLog.i("CgiTask", "by reporter cgi $map")
            reporter.report("cgi", map)
        } else {
            MLog.i("CgiTask", "reporter is null")
            UserAction.onUserAction(
                "cgi",
                true,
                0.toLong(),
                0.toLong(),
                map,
                false,
                false
            )
        }
    }

    private val isEngineEnabled: Boolean
        get() = NetworkEngineManager.get().engine.isEnabled

    private val isEngineAvailable: Boolean
        get() = NetworkEngineManager.get().engine.isAvailable

    /**
     * The limit is compared after execute has incremented state.count. The limit 3 therefore
     * allows four attempts in total, and 4 allows five when WNS took the first attempt.
     */
    private fun maxRetryCount(state: State): Int {
        // 使用wns时多重试一次
        return if (state.isWnsUsed) 4 else 3
    }

    /**
     * Every condition must hold: the engine is available and enabled, the request allows retries,
     * and the count is within the limit. Example without WNS: after attempt 3 the count is 3, and
     * 3 <= 3, so one more attempt runs; after attempt 4 the count is 4 and retrying stops.
     */
    private fun shouldRetry(state: State): Boolean {
        return isEngineAvailable && isEngineEnabled && state.request
            .isRetry && state.count <= maxRetryCount(state)
    }

    /**
     * Builds the statistics map from the State and the request's timing, then queues it for the
     * handler thread so the caller does not wait on delivery. Requests whose reportToBeacon
     * returns false are skipped. Any throwable raised while building the map is logged, not
     * thrown.
     */
    @JvmStatic
    fun reportToBeacon(state: State) {
        try {
            if (!state.request.reportToBeacon()) {
                return
            }
            var cid: String? = state.request.cid
            // Falls back to the request class's simple name so the report still carries an
            // identifier when cid is empty.
            if (TextUtils.isEmpty(cid)) {
                cid = state.request.javaClass.simpleName
            }
            val url: String? = state.request.url
            // The 0-suffixed entries describe the task's initial start and end, while start, cost
            // and time_cost describe only the latest attempt. The time_ values are differences of
            // elapsed-clock stamps.
            val map: Map<String?, String?> = mapOf(
                "url" to (url ?: ""),
                "cid" to (cid ?: ""),
                "method" to state.request.httpMethod.toString(),
                "len" to state.requestLength.toString(),
                "start0" to state.initialStart.toString(),
                "end0" to state.initialEnd.toString(),
                "cost0" to (state.initialEnd - state.initialStart).toString(),
                "time_cost0" to state.request.timeInfo.totalCost.toString(),
                "count" to state.count.toString(),
                "by" to state.by.toString(),
                "start" to state.start.toString(),
                "cost" to (state.end - state.start).toString(),
                "time_cost" to state.request.timeInfo.requestCost.toString(),
                "http_code" to state.httpCode.toString(),
                "error_code" to state.errorCode.toString(),
                "error_msg" to state.errorMessage,
                "rsp_len" to state.rspLength.toString(),
                "wns_code" to state.wnsCode.toString(),
                "wnsMsg" to state.wnsMessage,
                "wnsErrorMsg" to state.wnsErrorMessage,
                "cgi_extra" to (if (NetworkEngineManager.get().mockMode != 0) "mock" else "normal"),
                "final_state" to state.finalState.toString(),
                "realSuccess" to state.realSuccess.toString(),
                "callbackSuccess" to state.callbackSuccess.toString(),
                "first_by" to state.firstBy.toString(),
                "time_dns" to state.timeInfo.dnsCost.toString(),
                "time_total" to state.timeInfo.totalCost.toString(),
                "time_req" to state.timeInfo.requestCost.toString(),
                "time_tcp" to state.timeInfo.tcpCost.toString(),
                "time_tls" to state.timeInfo.tlsCost.toString()
            )
            MLog.i("CgiTask", map.toString())
            // what 0 is the only message code that reportCgi accepts.
            handler.sendMessage(handler.obtainMessage(0, map))
        } catch (th: Throwable) {
            MLog.e("CgiTask", "reportToBeacon", th)
        }
    }

    private fun fetchHttp(state: State): HttpResponseWrapper {
        return OkHttpExecutor.execute(state.request)
    }

    private fun fetchHttpFallback(state: State): HttpResponseWrapper {
        return OkHttpExecutor.executeWithFile(state.request)
    }

    private fun executeWns(cgiRequest: BaseCgiRequest): WnsResponseWrapper {
        return WnsExecutor.executeRequest(cgiRequest)
    }

    /**
     * Performs one attempt and returns whether the caller should call execute again with the same
     * State. It is the first attempt only while finalState is still its initial 0, since every
     * call overwrites finalState with -1 before grading.
     */
    @JvmStatic
    fun execute(state: State): Boolean {
        val cgiRequest: BaseCgiRequest = state.request
        val isFirstTry =
            state.finalState == 0
        state.start = System.currentTimeMillis()
        state.finalState = -1
        state.count = state.count + 1
        // When the URL filter check returns true, WNS is never tried and the attempt goes straight
        // to OkHttp.
        val checker = NetworkEngineManager.get().urlFilter.check(cgiRequest.url)
        if (checker!!.not()) {
            // Example: with a sampleRate of 0.3, about 70% of eligible first attempts go over WNS,
            // since nextFloat is uniform in [0, 1). Only a first attempt can use WNS.
            if (random.nextFloat() >= NetworkEngineManager.get().sampleRate && isFirstTry && canUseWns(
                    cgiRequest
                )
            ) {
                // Marks the State so that maxRetryCount allows one extra attempt.
                state.isWnsUsed = true
                cgiRequest.timeInfo.requestStart = RequestTimeInfo.currentTimeInfo()
                state.start = cgiRequest.timeInfo.requestStart.time
                val executeWns = executeWns(cgiRequest)
                state.wnsResponse = executeWns.response
                state.errorMessage = executeWns.error
                state.wnsErrorMessage = executeWns.error
                cgiRequest.timeInfo.requestEnd = RequestTimeInfo.currentTimeInfo()
                state.end = cgiRequest.timeInfo.requestEnd.time
                state.by = 1
                state.firstBy = 1
                processResponse(state)
                // A failed WNS attempt returns true without consulting shouldRetry, so the next
                // call falls through to OkHttp as a non-first attempt with by 2.
                return state.finalState != 1
            }
        }
        state.start = System.currentTimeMillis()
        var httpResponseWrapper: HttpResponseWrapper
        if (isFirstTry) {
            state.firstBy = 3
        }
        // The first attempt uses executeWithFile and records by 3; retries use execute and record
        // by 2.
        httpResponseWrapper = if (isFirstTry) this.fetchHttpFallback(state) else fetchHttp(state)
        state.timeInfo = state.request.timeInfo
        state.response = httpResponseWrapper.httpResponse
        // The error text and code are overwritten only when the wrapper reports one, so values
        // from an earlier attempt survive a later attempt that sets none.
        if ("" != httpResponseWrapper.errorMsg) {
            state.errorMessage = httpResponseWrapper.errorMsg
        }
        if (httpResponseWrapper.errorCode != 0) {
            state.errorCode = httpResponseWrapper.errorCode
        }
        state.end = System.currentTimeMillis()
        state.by = if (isFirstTry) 3 else 2
        processResponse(state)
        // A success returns false at once, so retryParam and shouldRetry run only for failures.
        if (state.finalState == 2 || state.finalState == 3) {
            return false
        }
        val shouldRetry: Boolean = shouldRetry(state)
        if (shouldRetry) {
            // Lets the request update itself from the failed response, which may be null, before
            // the caller's next execute call.
            cgiRequest.retryParam(cgiRequest, state.response)
        }
        return shouldRetry
    }

    /**
     * Mutable record of one request across all its attempts, read and written by execute,
     * processResponse and reportToBeacon.
     */
    class State(val request: BaseCgiRequest) {
        var initialStart: Long = 0
        var initialEnd: Long = 0
        /**
         * 0 before any attempt, -1 after a failed attempt, otherwise the by value (1, 2 or 3) of
         * the successful one.
         */
        var finalState = 0
        var requestLength: Long = 0

        var by = 0 // 实际联网所用的网络库：1为wns，2、3为okhttp3
        var wnsCode:Int = 0
        var wnsMessage:String = ""
        var wnsErrorMessage:String = ""

        var firstBy = 0 // 首次请求所用的网络库

        //wns is used for this request.
        var isWnsUsed = false
        /**
         * CgiHelper does not change these; they are reported as they stand.
         */
        var realSuccess = -1
        var callbackSuccess = -1
        var httpCode = 0

        var errorCode = 0

        var start: Long = 0
        var end: Long = 0

        /**
         * 总共请求次数，有重试机制
         */
        var count = 0

        var errorMessage: String = ""
        /**
         * -1 until processResponse measures a response. An attempt that fails before measuring
         * keeps the previous value.
         */
        var rspLength = -1
        var response: Response? = null
        var wnsResponse: WnsAsyncHttpResponse? = null

        var processResult: ResponseProcessResult? = null
        /**
         * Replaced by the request's own timeInfo after each OkHttp attempt; a WNS-only run keeps
         * this fresh instance.
         */
        var timeInfo = RequestTimeInfo()

        /**
         * Duration of the latest attempt in wall-clock milliseconds.
         */
        val cost: Long
            get() = end - start

        val isByWns: Boolean
            get() = by == 1

    }
}
