/*
 * Receives the reply to the pay QR code card request and completes the coroutine suspended in
 * JoinVipRepository.fetchPayQrCodeCardConfig. A parsed PayQrCodeDataV3 gets customCode 0, a
 * success message, module, method and a boot-relative timestamp, then is logged and reported. An
 * error yields an empty PayQrCodeDataV3 stamped with the error code, which is reported the same
 * way. Both paths resume only while the continuation is still active.
 */
package com.tencent.qqmusiccar.v2.data.mine.impl

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccar.v3.home.repository.data.PayQrCodeDataV3
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class PayQrCodeCardConfigListener(
    private val args: RequestArgs,
    private val module: String,
    private val method: String,
    private val continuation: CancellableContinuation<QQMusicCarBaseRepo>,
) : ModuleRespItemListener<PayQrCodeDataV3>() {
    override fun onParsed(data: PayQrCodeDataV3) {
        RequestLogHelper.logRequestSuccess(args, data)
        data.customCode = 0
        data.customErrorMsg = "success"
        data.module = module
        data.method = method
        data.customTimestamp = SystemClock.elapsedRealtime()
        MLog.v("QQMusicCarCGIRequestRepo", "$method = $data")
        MLog.d(
            "QQMusicCarCGIRequestRepo",
            "onSuccess" + " module = " + module + ", method = " + method + ", customCode = " + data.customCode + ", customErrorMsg = " + data.customErrorMsg
        )

        // Reporting comes before resuming, so it runs even when the caller has since been
        // cancelled.
        QQMusicCarCGIRequestRepo.reportRemoteData(data)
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
        // Deserialising an empty JSON object keeps the failure result a PayQrCodeDataV3, the type
        // the repository casts to.
        val repo = GsonHelper.fromJson(
            "{}",
            PayQrCodeDataV3::class.java
        ) as QQMusicCarBaseRepo
        repo.customCode = errorCode
        // Failure carries no message here, so the error code in customCode is the only cause
        // given.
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
