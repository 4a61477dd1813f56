/*
 * Fetches one long-radio ranking list by topId and an optional subId, and exposes the
 * callback-based module request as a suspend call. Both outcomes resume with a LongRadioRankRsp. A
 * parsed body gets code 0 and "success", while an error yields an empty object holding the error
 * code. Either one is stamped with module, method and an elapsedRealtime timestamp and reported
 * through reportRemoteData before the caller receives it.
 */
package com.tencent.qqmusiccar.v2.data.longradio.impl

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioRankRsp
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

internal suspend fun fetchLongRadioRankList(topId: Int, subId: Int?): LongRadioRankRsp {
  val moduleName = "music.longRadioCar.LongRadioCarToplist"
  val methodName = "LongRadioCarGetTop"
  val param = JsonRequest().apply {
    putInt("topId", topId)
    // subId is sent only when it is given. A null subId leaves the key out of the request entirely
    // rather than sending a default value.
    if (subId != null) {
      putInt("subId", subId)
    }
  }

  // The function does not return until one of the listener callbacks below resumes this
  // continuation.
  return suspendCancellableCoroutine { continuation ->
    val requestItem = ModuleRequestItem.ofMethod(methodName).setModule(moduleName)
      .param(param)
    val requestArgs = ModuleRequestArgs.create().addItem(requestItem)
      .setConverter(DefaultMRConverter.defaultConverter).buildRequestForMode(false)
    RequestLogHelper.logRequestStart(requestArgs);
    requestArgs.request(object : ModuleRespItemListener<LongRadioRankRsp>() {
      override fun onParsed(data: LongRadioRankRsp) {
        val _sr = SwordSwitches.switches2
        // If the switch bit is on and the proxy marks the call as supported, the callback exits
        // early, so none of the stamping, reporting or resuming happens.
        if (_sr != null && ((_sr[163].toInt() shr 5) and 1) > 0) {
          val _sp_result = SwordProxy.proxyOneArg(data, this, 12510);
          if (_sp_result.isSupported) {
            return
          }
        }
        RequestLogHelper.logRequestSuccess(requestArgs, data);
        // A code of 0 distinguishes success from the error path, which puts the server's error
        // code in this field.
        data.customCode = 0
        data.customErrorMsg = "success"
        data.module = moduleName
        data.method = methodName
        data.customTimestamp = SystemClock.elapsedRealtime()
        MLog.v("QQMusicCarCGIRequestRepo", "$methodName = $data")
        MLog.d("QQMusicCarCGIRequestRepo", "onSuccess module = $moduleName, method = $methodName, customCode = ${data.customCode}, customErrorMsg = ${data.customErrorMsg}")
        QQMusicCarCGIRequestRepo.reportRemoteData(data)
        // The isActive check avoids resuming a continuation whose coroutine has already been
        // cancelled.
        if (continuation.isActive) {
          continuation.resume(data as LongRadioRankRsp)
        }
      }

      override fun onError(errorCode: Int) {
        val _sr = SwordSwitches.switches2
        if (_sr != null && ((_sr[163].toInt() shr 6) and 1) > 0) {
          val _sp_result = SwordProxy.proxyOneArg(errorCode, this, 12511);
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
        val baseRepo = GsonHelper.fromJson("{}", LongRadioRankRsp::class.java)
        // The error code goes into customCode so the caller can tell this empty response apart
        // from a real one with code 0.
        baseRepo.customCode = errorCode
        baseRepo.customErrorMsg = ""
        baseRepo.customTimestamp = SystemClock.elapsedRealtime()
        baseRepo.module = moduleName ?: ""
        baseRepo.method = methodName ?: "";
        QQMusicCarCGIRequestRepo.reportRemoteData(baseRepo)
        if (continuation.isActive) {
          // An error is delivered as a normal value instead of a thrown exception, so callers must
          // check customCode.
          continuation.resume(baseRepo)
        }
      }
    })
  }
}
