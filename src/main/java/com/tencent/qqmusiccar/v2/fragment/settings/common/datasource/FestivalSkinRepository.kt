/*
 * Turns the callback-based CGI call to GetOrnamentConf into a suspend function. fetch puts the
 * type into a JSON body and sends it as a module request. It then suspends until the listener
 * fires. On both success and error, the response is stamped with module, method, code, message and
 * timestamp, reported through QQMusicCarCGIRequestRepo, and used to resume the caller.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.common.datasource

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.cgi.converter.DefaultMRConverter
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.util.GsonHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 年节皮肤配置仓库实现，通过 CGI 拉取 ornament_conf 配置。
 */
class FestivalSkinRepository : IFestivalSkinRepository {

    /**
     * A failed request still resumes with a response object whose customCode holds the error code,
     * rather than throwing.
     */
    override suspend fun fetch(type: Int): FestivalSkinConfigRsp? {
        val repo = QQMusicCarCGIRequestRepo
        val requestStr = JsonRequest().apply {
            putInt("type", type)
        }
        val moduleName = "music.qqmusicCar.UniteConfSvr"
        val methodName = "GetOrnamentConf"
        // No cancellation handler is registered, so cancelling the caller does not stop the
        // network request.
        return suspendCancellableCoroutine { cont ->
            val request = ModuleRequestItem.ofMethod(methodName)
                .setModule(moduleName)
                .param(requestStr)
            val moduleArgs = ModuleRequestArgs.create()
                .addItem(request)
                .setConverter(DefaultMRConverter.defaultConverter)
                .buildRequestForMode(false)
            RequestLogHelper.logRequestStart(moduleArgs)
            moduleArgs.request(object : ModuleRespItemListener<FestivalSkinConfigRsp>() {
                override fun onParsed(rsp: FestivalSkinConfigRsp) {
                    val switches1 = SwordSwitches.switches1
                    // When this switch bit is set and the proxy handles the response, the rest of
                    // the callback is skipped.
                    if (switches1 != null && (switches1[1290].toInt() shr 6 and 1) > 0 &&
                        SwordProxy.proxyOneArg(rsp, this, 10327).isSupported
                    ) {
                        return
                    }
                    RequestLogHelper.logRequestSuccess(moduleArgs, rsp)
                    // A customCode of 0 with the message success marks a good response. The error
                    // path stores the error code here instead.
                    rsp.customCode = 0
                    rsp.customErrorMsg = "success"
                    rsp.module = moduleName
                    rsp.method = methodName
                    // elapsedRealtime counts from boot and ignores wall-clock changes.
                    rsp.customTimestamp = SystemClock.elapsedRealtime()
                    MLog.v(
                        "QQMusicCarCGIRequestRepo",
                        "$methodName = $rsp"
                    )
                    MLog.d(
                        "QQMusicCarCGIRequestRepo",
                        "onSuccess module = $moduleName, method = $methodName, customCode = ${rsp.customCode}, customErrorMsg = ${rsp.customErrorMsg}"
                    )
                    repo.reportRemoteData(rsp)
                    // Resumes only while the coroutine is still waiting; after cancellation the
                    // response is reported but dropped.
                    cont.takeIf { it.isActive }?.resume(rsp)
                }

                override fun onError(errorCode: Int) {
                    val switches1 = SwordSwitches.switches1
                    if (switches1 != null && (switches1[1290].toInt() shr 7 and 1) > 0 &&
                        SwordProxy.proxyOneArg(errorCode, this, 10328).isSupported
                    ) {
                        return
                    }
                    val errorMsg = ""
                    RequestLogHelper.logRequestFailed(moduleArgs, errorCode, errorMsg)
                    MLog.i(
                        "QQMusicCarCGIRequestRepo",
                        "onError module = $moduleName, method = $methodName, errorCode = $errorCode"
                    )

                    // Parsing an empty JSON object yields a response with no configured fields,
                    // which then carries the error metadata.
                    val errorRepo =
                        (GsonHelper.fromJson(
                            "{}",
                            FestivalSkinConfigRsp::class.java
                        ) as FestivalSkinConfigRsp).apply {
                            customCode = errorCode
                            customErrorMsg = errorMsg
                            customTimestamp = SystemClock.elapsedRealtime()
                            module = moduleName
                            method = methodName
                        }

                    repo.reportRemoteData(errorRepo)

                    // The caller receives this error object in place of a parsed configuration.
                    cont.takeIf { it.isActive }?.resume(errorRepo)
                }
            })
        }
    }
}
