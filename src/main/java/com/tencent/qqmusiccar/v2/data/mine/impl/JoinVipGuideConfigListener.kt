/*
 * Receives the reply to the join-VIP guide config request and completes the coroutine suspended in
 * JoinVipRepository with it. A parsed reply gets status, origin and time fields stamped on, is
 * logged and reported, then resumes the caller. An error instead builds an empty response carrying
 * the error code, reports it the same way and resumes with it. Either way the caller gets a
 * JoinVipConfigV3Response, with customCode 0 for success and the error code otherwise, rather than
 * an exception.
 */
package com.tencent.qqmusiccar.v2.data.mine.impl

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.model.config.JoinVipConfigV3Response
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class JoinVipGuideConfigListener(
    private val args: RequestArgs,
    private val module: String,
    private val method: String,
    private val continuation: CancellableContinuation<QQMusicCarBaseRepo>,
) : ModuleRespItemListener<JoinVipConfigV3Response>() {
    override fun onParsed(data: JoinVipConfigV3Response) {
        RequestLogHelper.logRequestSuccess(args, data)
        data.customCode = 0
        data.customErrorMsg = "success"
        data.module = module
        data.method = method
        // Boot-relative monotonic time, so it is only comparable with other elapsedRealtime
        // values.
        data.customTimestamp = SystemClock.elapsedRealtime()
        MLog.v("QQMusicCarCGIRequestRepo", "$method = $data")
        MLog.d(
            "QQMusicCarCGIRequestRepo",
            "onSuccess" + " module = " + module + ", method = " + method + ", customCode = " + data.customCode + ", customErrorMsg = " + data.customErrorMsg
        )

        QQMusicCarCGIRequestRepo.reportRemoteData(data)
        // Skips resuming once the caller is cancelled or already resumed, so a late or repeated
        // callback does nothing.
        if (continuation.isActive) {
            continuation.resume(data)
        }
    }

    override fun onError(errorCode: Int) {
        RequestLogHelper.logRequestFailed(args, errorCode, "")
        MLog.i(
            "QQMusicCarCGIRequestRepo",
            "onError module = $module, method = $method, errorCode = $errorCode"
        )
        // An empty JSON object gives a default instance of the success type, so the repository's
        // cast still holds on failure.
        val repo = GsonHelper.fromJson(
            "{}",
            JoinVipConfigV3Response::class.java
        ) as QQMusicCarBaseRepo
        repo.customCode = errorCode
        repo.customErrorMsg = ""
        repo.customTimestamp = SystemClock.elapsedRealtime()
        repo.module = module
        repo.method = method
        QQMusicCarCGIRequestRepo.reportRemoteData(repo)
        if (continuation.isActive) {
            continuation.resume(repo)
        }
    }
}
