/*
 * Handles the reply to the module-id GetChannelPage request and turns every outcome into a
 * LongRadioCarContentRsp that resumes the waiting coroutine. On success, the parsed object is
 * marked with customCode 0, the message "success", the module and method names and an
 * elapsed-realtime stamp. On error, an empty object gets the error code and a blank message. In
 * both cases the object is logged and passed to QQMusicCarCGIRequestRepo.reportRemoteData before
 * the resume, so callers tell failure apart only through customCode.
 */
package com.tencent.qqmusiccar.v2.data.longradio.impl

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioCarContentRsp
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class LongRadioModuleIdsListener(
    private val args: RequestArgs,
    private val module: String,
    private val method: String,
    private val continuation: CancellableContinuation<Any?>
) : ModuleRespItemListener<LongRadioCarContentRsp>() {

    override fun onParsed(data: LongRadioCarContentRsp) {
        RequestLogHelper.logRequestSuccess(args, data)
        data.customCode = 0
        data.customErrorMsg = "success"
        data.module = module
        data.method = method
        // Time since boot, so the stamp does not jump when the wall clock is changed.
        data.customTimestamp = SystemClock.elapsedRealtime()
        MLog.v("QQMusicCarCGIRequestRepo", "$method = $data")
        MLog.d(
            "QQMusicCarCGIRequestRepo",
            "onSuccess module = " + module + ", " +
                    "method = " + method + ", " +
                    "customCode = " + data.customCode + ", " +
                    "customErrorMsg = " + data.customErrorMsg + ""
        )
        QQMusicCarCGIRequestRepo.reportRemoteData(data)
        // The isActive check skips resuming a caller that was cancelled or already resumed.
        continuation.takeIf { it.isActive }
            ?.resume(data)
    }

    override fun onError(errorCode: Int) {
        RequestLogHelper.logRequestFailed(args, errorCode, "")
        MLog.i(
            "QQMusicCarCGIRequestRepo",
            "onError module = $module, method = $method, errorCode = $errorCode"
        )
        // "{}" parses into a content-free LongRadioCarContentRsp, so the caller still gets the
        // declared type. For example, errorCode 500 leaves customCode 500 and customErrorMsg
        // empty.
        val baseRepo: QQMusicCarBaseRepo = GsonHelper.fromJson("{}", LongRadioCarContentRsp::class.java)
        baseRepo.customCode = errorCode
        baseRepo.customErrorMsg = ""
        baseRepo.customTimestamp = SystemClock.elapsedRealtime()
        baseRepo.module = module ?: ""
        baseRepo.method = method ?: ""
        QQMusicCarCGIRequestRepo.reportRemoteData(baseRepo)
        continuation.takeIf { it.isActive }?.resume(baseRepo)
    }
}
