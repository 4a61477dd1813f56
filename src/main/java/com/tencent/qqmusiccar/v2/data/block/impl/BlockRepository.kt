/*
 * Turns two callback-based module CGI requests into suspend functions: one fetches the toast
 * message configuration, the other the pay alert configuration. Each method builds a one-item
 * ModuleRequestArgs, logs the request start and sends it. The listener then stamps the parsed
 * response, or an empty response on error, with a code, a message, the module and method names and
 * a timestamp. It reports that object through QQMusicCarCGIRequestRepo.reportRemoteData and
 * resumes the coroutine with it. A request failure does not throw; it comes back as an object
 * whose customCode holds the error code.
 */
package com.tencent.qqmusiccar.v2.data.block.impl

import android.os.SystemClock
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.data.block.IBlockRepository
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.model.block.alert.GetPayAlertRsp
import com.tencent.qqmusiccar.v2.model.block.toast.ToastConfigResp
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.cgi.converter.DefaultMRConverter
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.util.GsonHelper
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * @Description: Block类型配置请求 cgi 处理实现.
 */
class BlockRepository : IBlockRepository {
    /**
     * Resumes with the parsed response on success or with an empty ToastConfigResp carrying the
     * error code on failure, so callers test customCode (0 on success) instead of catching
     * exceptions.
     */
    override suspend fun fetchToastConfig(hash: String): ToastConfigResp?{
        return suspendCancellableCoroutine { cont ->
            val request = ModuleRequestArgs
                .create()
                .addItem(
                    ModuleRequestItem
                        .ofMethod("GetIotToastMsgInfo")
                        .setModule("music.iotToastMsg.IotToastMsgSvr")
                        .param(JsonRequest().apply {
                            putString("ids", "all")
                            putString("hash", hash)
                        })
                )
                .setConverter(DefaultMRConverter.defaultConverter)
                .buildRequestForMode(false)
            RequestLogHelper.logRequestStart(request)
            // Only these two callbacks resume the continuation, so if neither fires the coroutine
            // stays suspended until it is cancelled.
            request.request(object : ModuleRespItemListener<ToastConfigResp>() {
                override fun onParsed(data: ToastConfigResp) {
                    RequestLogHelper.logRequestSuccess(request, data)
                    // Stamping customCode 0 and the module and method names lets reportRemoteData
                    // and callers treat success and error objects alike and tell them apart only
                    // by their fields.
                    data.customCode = 0
                    data.customErrorMsg = "success"
                    data.module = "music.iotToastMsg.IotToastMsgSvr"
                    data.method = "GetIotToastMsgInfo"
                    // elapsedRealtime counts from boot and is monotonic, so the timestamp is
                    // unaffected by wall-clock changes.
                    data.customTimestamp = SystemClock.elapsedRealtime()

                    MLog.v("QQMusicCarCGIRequestRepo", "GetIotToastMsgInfo = ${data}");
                    MLog.d(
                        "QQMusicCarCGIRequestRepo",
                        "onSuccess module = music.iotToastMsg.IotToastMsgSvr, method = GetIotToastMsgInfo, customCode = ${data.customCode}, customErrorMsg = ${data.customErrorMsg}"
                    );
                    QQMusicCarCGIRequestRepo.reportRemoteData(data);

                    // Skips the resume when the coroutine is no longer active, for example after
                    // cancellation, since a continuation must not be resumed twice.
                    cont.takeIf { it.isActive }
                        ?.resume(data)
                }

                override fun onError(errorCode: Int) {
                    RequestLogHelper.logRequestFailed(
                        request,
                        errorCode,
                        ""
                    )
                    MLog.i(
                        "QQMusicCarCGIRequestRepo",
                        "onError module = music.iotToastMsg.IotToastMsgSvr, method = GetIotToastMsgInfo, errorCode = $errorCode"
                    )

                    // Parsing "{}" gives a ToastConfigResp with default field values, so the error
                    // path returns the same type as the success path. It differs only in the
                    // stamped errorCode and its empty message.
                    val data: QQMusicCarBaseRepo =
                        GsonHelper.fromJson("{}", ToastConfigResp::class.java)
                    data.customCode = errorCode
                    data.customErrorMsg = ""
                    data.customTimestamp = SystemClock.elapsedRealtime()
                    data.module = "music.iotToastMsg.IotToastMsgSvr"
                    data.method = "GetIotToastMsgInfo"
                    QQMusicCarCGIRequestRepo.reportRemoteData(data);

                    cont.takeIf { it.isActive }
                        ?.resume(data as ToastConfigResp)
                }
            })
        }
    }

    /**
     * Follows the same request, stamp, report and resume flow as fetchToastConfig, against
     * QueryAreaVipURL. It has no override modifier, so it is reached only through a
     * BlockRepository reference, not through IBlockRepository.
     */
    suspend fun fetchAlertConfig(lastHash: String): GetPayAlertRsp? {
        return suspendCancellableCoroutine { cont ->
            MLog.i(TAG, "fetchAlertConfig lastHash: $lastHash");
            val request = ModuleRequestArgs
                .create()
                .addItem(
                    ModuleRequestItem
                        .ofMethod("QueryAreaVipURL")
                        .setModule("music.qqmusicCar.UniteConfSvr")
                        .param(JsonRequest().apply {
                            // Sends the caller's last hash together with mode full, the client
                            // type and the app version code converted to a decimal string.
                            putString("mode", "full")
                            putString("hash", lastHash)
                            putString("clientType", "android")
                            putString("clientVersion", QQMusicConfig.getVersionCode().toString())
                        })
                )
                .setConverter(DefaultMRConverter.defaultConverter)
                .buildRequestForMode(false)
            RequestLogHelper.logRequestStart(request)
            request.request(object : ModuleRespItemListener<GetPayAlertRsp>() {
                override fun onParsed(data: GetPayAlertRsp) {
                    RequestLogHelper.logRequestSuccess(request, data)
                    data.customCode = 0
                    data.customErrorMsg = "success"
                    data.module = "music.qqmusicCar.UniteConfSvr"
                    data.method = "QueryAreaVipURL"
                    data.customTimestamp = SystemClock.elapsedRealtime()

                    MLog.v("QQMusicCarCGIRequestRepo", "QueryAreaVipURL = ${data}");
                    MLog.d(
                        "QQMusicCarCGIRequestRepo",
                        "onSuccess module = music.qqmusicCar.UniteConfSvr, method = QueryAreaVipURL, customCode = ${data.customCode}, customErrorMsg = ${data.customErrorMsg}"
                    );
                    QQMusicCarCGIRequestRepo.reportRemoteData(data);

                    // The same isActive guard as in fetchToastConfig keeps a late callback from
                    // resuming a cancelled or finished coroutine.
                    cont.takeIf { it.isActive }
                        ?.resume(data)
                }

                override fun onError(errorCode: Int) {
                    RequestLogHelper.logRequestFailed(
                        request,
                        errorCode,
                        ""
                    )
                    MLog.i(
                        "QQMusicCarCGIRequestRepo",
                        "onError module = music.qqmusicCar.UniteConfSvr, method = QueryAreaVipURL, errorCode = $errorCode"
                    )

                    // Mirrors the toast error path: an empty GetPayAlertRsp from "{}" is stamped
                    // with errorCode, an empty message and this module and method.
                    val data: QQMusicCarBaseRepo =
                        GsonHelper.fromJson("{}", GetPayAlertRsp::class.java)
                    data.customCode = errorCode
                    data.customErrorMsg = ""
                    data.customTimestamp = SystemClock.elapsedRealtime()
                    data.module = "music.qqmusicCar.UniteConfSvr"
                    data.method = "QueryAreaVipURL"
                    QQMusicCarCGIRequestRepo.reportRemoteData(data);

                    // The cast is valid because the object was created from GetPayAlertRsp.
                    cont.takeIf { it.isActive }
                        ?.resume(data as GetPayAlertRsp)
                }
            })
        }
    }

    /**
     * TAG is used only by the fetchAlertConfig entry log; every other log line uses the literal
     * QQMusicCarCGIRequestRepo tag.
     */
    companion object {
        private const val TAG = "BlockRepository"
    }
}
