/*
 * Completes a suspended IoT vkey request with a QQMusicCarBaseRepo on both paths, so a failure
 * resumes the coroutine normally instead of throwing. Success stamps the parsed repo with code 0,
 * the module and method names and an elapsed-realtime timestamp. Failure builds an empty
 * IotRespGson and stamps it with the hash id as its code. Either repo goes to reportRemoteData
 * before the coroutine resumes, and requestArgs and continuation must be set first.
 */
package com.tencent.qqmusicplayerprocess.url

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccar.v2.network.jce.iotvkey.IotVkeyResp
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class IotVKeyRespListener : ModuleRespItemListener<QQMusicCarBaseRepo>() {
  lateinit var requestArgs: RequestArgs
  /**
   * A null module or method is stored on the repo as an empty string.
   */
  var module: String? = null
  var method: String? = null
  lateinit var continuation: CancellableContinuation<Any?>

  override fun onParsed(data: QQMusicCarBaseRepo) {
    val repo = data
    RequestLogHelper.logRequestSuccess(requestArgs, repo)
    repo.customCode = 0
    repo.customErrorMsg = "success"
    repo.module = module ?: ""
    repo.method = method ?: ""
    // elapsedRealtime counts from boot and keeps counting through deep sleep, so these timestamps
    // are unaffected by wall-clock changes.
    repo.customTimestamp = SystemClock.elapsedRealtime()
    MLog.v("QQMusicCarCGIRequestRepo", "$method = $repo")
    MLog.d("QQMusicCarCGIRequestRepo", "onSuccess module = $module, method = $method, customCode = ${repo.customCode}, customErrorMsg = ${repo.customErrorMsg}")
    QQMusicCarCGIRequestRepo.reportRemoteData(repo)
    if (continuation.isActive) {
      continuation.resume(repo)
    }
  }

  override fun onError(hashId: Int) {
    val errMsg: String = ""
    RequestLogHelper.logRequestFailed(requestArgs, hashId, errMsg)
    MLog.i("QQMusicCarCGIRequestRepo", "onError module = $module, method = $method, errorCode = $hashId")
    // Parsing "{}" leaves every field at its default, so callers must read the failure from
    // customCode rather than from a null result.
    val repo = GsonHelper.fromJson("{}", IotVkeyResp.IotRespGson::class.java) as QQMusicCarBaseRepo
    repo.customCode = hashId
    repo.customErrorMsg = errMsg
    repo.customTimestamp = SystemClock.elapsedRealtime()
    repo.module = module ?: ""
    repo.method = method ?: ""
    QQMusicCarCGIRequestRepo.reportRemoteData(repo)
    if (continuation.isActive) {
      continuation.resume(repo)
    }
  }
}
