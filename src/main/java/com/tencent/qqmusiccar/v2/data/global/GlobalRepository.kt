/*
 * Holds the car app's global advert network calls and the last splash ad shown. Ad config fetching
 * runs on GlobalScope with the IO dispatcher. It races a 4-second timer against a cached CGI
 * request, and a shared AtomicInteger decides which of the timer and the error path may answer.
 * Sending an ad to the phone wraps a listener-based Jce module request in a
 * suspendCancellableCoroutine, then reports the outcome with a toast. Failures there are only
 * logged.
 */
package com.tencent.qqmusiccar.v2.data.global

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.model.global.GetAdvertConfRsp
import com.tencent.qqmusiccar.v2.model.global.SendCarADToMobileReq
import com.tencent.qqmusiccar.v2.model.global.SendCarADToMobileRsp
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.network.response.RequestException
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import com.lordaren.cyclone.support.jce.converter.JceConverter
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object GlobalRepository {

    /** Id, type and extra info of the last splash ad shown, kept for the reports after launch. */
    @Volatile
    private var splashAdInfo: Triple<String, Int, String>? = null

    /** Keeps the splash ad that was just shown. */
    fun saveSplashAdInfo(adId: String, adType: Int, adExtra: String) {
        splashAdInfo = Triple(adId, adType, adExtra)
    }

    /**
     * Static for Java callers. It returns through the callback on an IO thread, with code -100 for
     * a timeout and -99 for a thrown error.
     */
    @JvmStatic
    fun fetchGlobalAdConfig(callback: (GetAdvertConfRsp) -> Unit) {
        // GlobalScope keeps the fetch running after the caller is gone, and nothing here cancels
        // it.
        GlobalScope.launch {
            withContext (Dispatchers.IO) {
                // 0: waiting, 1: result received, 2: timed out
                val resultState = AtomicInteger(0)
                try {
                        // 4秒超时保护
                        launch {
                            // This timer is a child of the withContext block, so that block does
                            // not finish until the 4000 ms delay ends, even when a result came
                            // first.
                            delay(4000)
                            // The timer only answers if state is still 0, meaning nothing was
                            // emitted and nothing failed within 4 seconds.
                            if (resultState.compareAndSet(0, 2)) {
                                MLog.i("GlobalRepository", "fetchGlobalAdConfig, request timeout!")
                                callback(GetAdvertConfRsp(
                                    timestamp = 0,
                                    infos = ArrayList(),
                                    errMsg = "请求超时",
                                    code = -100
                                ))
                            }
                        }

                        // Each value the flow emits goes to the callback, so the callback can run
                        // more than once if the flow emits several values.
                        QQMusicCarCGIRequestRepo.requestWithCache<GetAdvertConfRsp>(
                            module = "music.qqmusicCar.AdvertConfSvr",
                            method = "GetAdvertConf",
                            request = JsonRequest()
                        ).collect {
                            // Setting 1 stops a later timeout answer. It does not check for 2, so
                            // a value arriving after the timeout is still delivered.
                            resultState.set(1)
                            callback(it)
                            MLog.i("GlobalRepository", "fetchGlobalAdConfig result = $it")
                        }


                } catch (e: Throwable) {
                    MLog.e("GlobalRepository", "fetchGlobalAdConfig e = ${e.message}")
                    // The error reply is skipped only when the timeout already answered (state 2).
                    // From state 0 or 1 the callback gets code -99.
                    if (resultState.getAndSet(1) != 2) callback(GetAdvertConfRsp(
                        timestamp = 0,
                        infos = ArrayList(),
                        errMsg = e.message ?: "",
                        code = -99
                    ))
                }
            }
        }

    }


    /**
     * Fire-and-forget call. Its only visible result is a toast, and errors are logged but never
     * shown.
     */
    fun sendCarADToMobile(adIdList: Array<String>, desc: String, url: String) {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // Suspends until the listener below resumes it, turning the callback request
                    // into a plain return value.
                    val rsp = suspendCancellableCoroutine<SendCarADToMobileRsp> { continuation ->
                        val request = SendCarADToMobileReq(
                            adIdList,
                            desc,
                            url
                        )
                        // Builds a single-item module request for SendCarADToMobile on
                        // music.stream.TaskFreeListen, with the Jce converter and direct Jce
                        // transport.
                        val args: RequestArgs = ModuleRequestArgs.create()
                            .addItem(
                                ModuleRequestItem.of(
                                    "music.stream.TaskFreeListen",
                                    "SendCarADToMobile"
                                ).setParam(request)
                            )
                            .setConverter(JceConverter.getConverter())
                            .buildRequestForMode(true)
                            .closeWns()
                            .directJce()
                        RequestLogHelper.logRequestStart(args)
                        args.request(object :
                            ModuleRespItemListener<SendCarADToMobileRsp>(SendCarADToMobileRsp::class.java) {
                            override fun onError(errorCode: Int) {
                                RequestLogHelper.logRequestFailed(args, errorCode, "")
                                continuation.let {
                                    // A cancelled continuation is left alone, because resuming it
                                    // again would throw.
                                    if (!it.isActive) return
                                    it.resumeWithException(RequestException(errorCode))
                                }
                            }

                            override fun onParsed(
                                data: SendCarADToMobileRsp
                            ) {
                                RequestLogHelper.logRequestSuccess(args, data)
                                continuation.let {
                                    if (!it.isActive) return
                                    it.resume(data)
                                }
                            }
                        })
                    }
                    MLog.d(
                        "TMEAdGlobalRepository",
                        "sendCarADToMobile: $rsp"
                    )
                    // An empty msg counts as success. Any other msg is passed into the failure
                    // toast text.
                    if (rsp.msg == ""){
                        ToastBuilder.showShortKeyText( "SEND_AD_TO_PHONE_SUC")
                    }
                    else
                        ToastBuilder.showShortKeyTextArgs( "SEND_AD_TO_PHONE_FAIL",rsp.msg)
                } catch (e: Exception) {
                    // A RequestException from onError lands here, so a failed request shows no
                    // toast.
                    MLog.e(
                        "TMEAdGlobalRepository",
                        "sendCarADToMobile e = ${e.message}"
                    )
                }
            }
        }


    }
}
