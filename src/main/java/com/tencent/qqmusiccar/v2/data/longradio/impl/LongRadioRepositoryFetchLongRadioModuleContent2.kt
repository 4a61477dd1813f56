/*
 * Fetches the first page of a long-radio module's content and turns the callback-based module
 * request into a suspend call. The caller gets a LongRadioModuleContentRsp on both success and
 * error. Success returns the parsed body with code 0, and error returns an empty object that
 * carries the error code, so callers check customCode instead of catching. Before resuming, each
 * result is tagged with module, method and a timestamp and passed to reportRemoteData.
 */
package com.tencent.qqmusiccar.v2.data.longradio.impl

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioModuleContentRsp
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

internal suspend fun fetchLongRadioModuleContent(moduleId: Int): LongRadioModuleContentRsp {
  val moduleName = "music.longRadioCar.LongRadioCarModule"
  val methodName = "GetModuleContentPage"
  val param = JsonRequest().apply {
    putInt("moduleId", moduleId)
    // The page number is fixed at 1, so only the first page is ever requested.
    putInt("page", 1)
  }

  // The coroutine stays suspended until onParsed or onError resumes it with a response object.
  return suspendCancellableCoroutine { continuation ->
    val requestItem = ModuleRequestItem.ofMethod(methodName).setModule(moduleName)
      .param(param)
    val requestArgs = ModuleRequestArgs.create().addItem(requestItem)
      .setConverter(DefaultMRConverter.defaultConverter).buildRequestForMode(false)
    RequestLogHelper.logRequestStart(requestArgs);
    requestArgs.request(object : ModuleRespItemListener<LongRadioModuleContentRsp>() {
      override fun onParsed(data: LongRadioModuleContentRsp) {
        val _sr = SwordSwitches.switches2
        // When this switch bit is set and the proxy reports the call as handled, the method
        // returns before any logging, stamping or resuming below runs.
        if (_sr != null && ((_sr[162].toInt() shr 6) and 1) > 0) {
          val _sp_result = SwordProxy.proxyOneArg(data, this, 12503);
          if (_sp_result.isSupported) {
            return
          }
        }
        RequestLogHelper.logRequestSuccess(requestArgs, data);
        // Code 0 with the message "success" marks the success path, and onError stores the server
        // error code here instead.
        data.customCode = 0
        data.customErrorMsg = "success"
        data.module = moduleName
        data.method = methodName
        // elapsedRealtime counts from device boot, so this value can only be compared with other
        // elapsedRealtime readings and is not a wall-clock time.
        data.customTimestamp = SystemClock.elapsedRealtime()
        MLog.v("QQMusicCarCGIRequestRepo", "$methodName = $data")
        MLog.d("QQMusicCarCGIRequestRepo", "onSuccess module = $moduleName, method = $methodName, customCode = ${data.customCode}, customErrorMsg = ${data.customErrorMsg}")
        QQMusicCarCGIRequestRepo.reportRemoteData(data)
        // The isActive check skips the resume if the coroutine was cancelled, so a late callback
        // does not touch a finished continuation.
        if (continuation.isActive) {
          continuation.resume(data as LongRadioModuleContentRsp)
        }
      }

      override fun onError(errorCode: Int) {
        val _sr = SwordSwitches.switches2
        if (_sr != null && ((_sr[162].toInt() shr 7) and 1) > 0) {
          val _sp_result = SwordProxy.proxyOneArg(errorCode, this, 12504);
          if (_sp_result.isSupported) {
            return
          }
        }
        RequestLogHelper.logRequestFailed(requestArgs, errorCode, "");
        MLog.i(
          "QQMusicCarCGIRequestRepo",
          "onError module = $moduleName, method = $methodName, errorCode = $errorCode"
        )
        // An empty response that only carries the error code
        val baseRepo = GsonHelper.fromJson("{}", LongRadioModuleContentRsp::class.java)
        // Storing the non-zero error code lets callers detect the failure from customCode alone,
        // while the message stays empty.
        baseRepo.customCode = errorCode
        baseRepo.customErrorMsg = ""
        baseRepo.customTimestamp = SystemClock.elapsedRealtime()
        baseRepo.module = moduleName ?: ""
        baseRepo.method = methodName ?: "";
        QQMusicCarCGIRequestRepo.reportRemoteData(baseRepo)
        // The coroutine resumes normally instead of with an exception, so a failed request reaches
        // the caller as an ordinary value.
        if (continuation.isActive) {
          continuation.resume(baseRepo)
        }
      }
    })
  }
}
