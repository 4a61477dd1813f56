/*
 * Sends technical statistics in two ways. doReport posts a prepared content string to the report
 * CGI and blocks until the answer arrives. report and reportWithFlag copy an event's parameters
 * into a BaseReport on the job dispatcher. On that path, events are dropped until privacy is
 * agreed, and an empty map is logged but still sent. isSampled lets callers keep a configured
 * percentage of reports, using a random source seeded from the time since boot.
 */
package com.tencent.qqmusiccommon.statistics.beacon

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.report.BaseReport
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccommon.appconfig.ImportantPreferences
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusiccommon.util.runInJobDispatcher
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.Network
import com.tencent.qqmusicplayerprocess.network.OnResultListener
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.random.Random
import kotlin.jvm.JvmStatic

object TechReporter {
    private const val TAG = "TechReporter"

    /**
     * Seeded once when the object is first used and shared by every isSampled call.
     */
    private val random = Random(SystemClock.elapsedRealtime())

    // 阻塞当前线程直到上报请求返回
    @JvmStatic
    fun doReport(content: String): Boolean = runBlocking {
        // runBlocking holds the calling thread until a listener branch calls resume, and every
        // branch below ends in one, so calling this on the main thread stalls it for the whole
        // request.
        suspendCoroutine<Boolean> {
            RequestArgs(
                    300,
                    QQMusicCGIConfig.getNewReportUrl(false)
            )
                    .closeWns()
                    .setMethod(1)
                    .setContent(content)
                    .request(object : OnResultListener {
                        override fun onResult(response: CommonResponse?) {
                            try {
                                if (response != null && Network.requestSuccess(response.statusCode)) {
                                    // A missing body counts as failure; the return leaves onResult
                                    // right after resuming.
                                    val data = response.responseData ?: run { it.resume(false);return }
                                    // The body is decoded as UTF-8, and an empty body is also a
                                    // failure.
                                    if (data.toString(Charsets.UTF_8).isEmpty()) {
                                        it.resume(false)
                                        return
                                    }
                                    // 成功时，返回 {"code":0}
                                    val success = GsonHelper.safeParseJsonObject(data.toString(Charsets.UTF_8))
                                            ?.get("code")
                                            ?.asInt == 0
                                    // For example, {"code":0} gives true, while {"code":5}, a body
                                    // without code, or a null result from safeParseJsonObject
                                    // gives false, because the null-safe chain then compares null
                                    // with 0.
                                    it.resume(success)
                                } else {
                                    // A null response or a status that requestSuccess rejects is
                                    // logged and resolves to false.
                                    MLog.d(
                                            TAG,
                                            "doReport, fail! code: ${response?.errorCode}, msg: ${response?.errorMessage}"
                                    )
                                    it.resume(false)
                                }
                            } catch (e: Exception) {
                                MLog.e(TAG, "doReport err! $e")
                                it.resume(false)
                                return
                            }
                        }
                    })
        }
    }

    fun isSampled(): Boolean {
        // nextInt(100) yields 0..99, so a configured percent of 30 keeps about 30 in 100 calls; 0
        // or less never samples, and 100 or more always does.
        return random.nextInt(100) < UniteConfig.getCgiReportPercent()
    }

    private fun reportTdw(
            eventCode: String,
            params: Map<String, String>,
            realtime: Boolean
    ) {
        // Before the privacy agreement the event is dropped, not kept for later.
        if (!ImportantPreferences.isPrivacyAgreed()) {
            return
        }
        // Each event goes under the "common" category with the caller's code, and realtime is
        // passed straight to BaseReport.
        val report = BaseReport("common", eventCode, realtime)
        for (entry in params.entries) {
            report.putParam(entry.key, entry.value)
        }
        // An empty map is only warned about, and the report is still sent with no parameters.
        if (params.isEmpty()) {
            MLog.w(TAG, "reportTDW params is empty. eventCode = $eventCode")
        }
        report.report()
    }

    /**
     * Shorthand that always reports with realtime false.
     */
    fun report(eventCode: String, params: Map<String, String>) {
        reportWithFlag(eventCode, params)
    }

    fun reportWithFlag(eventCode: String, params: Map<String, String>, realtime: Boolean = false) {
        // The work runs on the job dispatcher, so the caller returns at once; exceptions from the
        // privacy check or BaseReport are logged there and never reach the caller.
        runInJobDispatcher {
            try {
                MLog.i(TAG, "eventCode = $eventCode")
                reportTdw(eventCode, params, realtime)
            } catch (e: Exception) {
                MLog.e(TAG, "", e)
            }
        }
    }

}
