/*
 * Receives the outcome of the long-radio GetChannelPage request and turns success and failure
 * alike into a response object that resumes the suspended caller. onParsed marks the parsed data
 * with code 0, the module and method and an elapsed-realtime timestamp. onError builds an empty
 * response holding the error code instead. Both paths log the request, report the object to
 * QQMusicCarCGIRequestRepo and then resume, so the caller gets no exception and must check
 * customCode to tell failure apart.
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

class LongRadioHomeDataListener(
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
        // Uses time since boot, not wall-clock time, so the stamp is unaffected by clock changes.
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
        // Resumes only while the caller is still waiting. A cancelled or already resumed
        // continuation is left alone, which avoids a second resume.
        continuation.takeIf { it.isActive }
            ?.resume(data)
    }

    override fun onError(errorCode: Int) {
        RequestLogHelper.logRequestFailed(args, errorCode, "")
        MLog.i(
            "QQMusicCarCGIRequestRepo",
            "onError module = $module, method = $method, errorCode = $errorCode"
        )
        // Parsing "{}" gives a LongRadioCarContentRsp with no content, so the caller still
        // receives the declared type. For example, errorCode 500 yields customCode 500 with an
        // empty customErrorMsg.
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
