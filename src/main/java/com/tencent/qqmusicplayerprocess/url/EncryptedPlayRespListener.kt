/*
 * Turns a module response callback into the result of a suspended coroutine, logging each outcome
 * first; requestArgs and continuation are lateinit, so both must be set before either callback
 * fires.
 */
package com.tencent.qqmusicplayerprocess.url

import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.network.response.RequestException
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class EncryptedPlayRespListener : ModuleRespItemListener<Any>() {

  lateinit var requestArgs: RequestArgs

  lateinit var continuation: CancellableContinuation<Any?>

  override fun onError(hashId: Int) {
    RequestLogHelper.logRequestFailed(requestArgs, hashId, "")
    // Skips a continuation already cancelled or completed; resuming a completed one a second time
    // throws IllegalStateException.
    if (continuation.isActive) {
      continuation.resumeWithException(RequestException(hashId))
    }
  }

  override fun onParsed(data: Any) {
    RequestLogHelper.logRequestSuccess(requestArgs, data)
    if (continuation.isActive) {
      continuation.resume(data)
    }
  }
}
