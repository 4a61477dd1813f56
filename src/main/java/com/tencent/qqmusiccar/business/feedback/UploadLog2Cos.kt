/*
 * Uploads a zipped log file to cloud object storage in three chained steps and reports the outcome
 * through an optional UploadLoadResult. uploadZipLogByCos first asks a server module for an upload
 * file name and signature. doUploadToCos then sends the file bytes with that signature in an HTTP
 * request. On success, noticeCosUpload tells a log-writing module the file's URL. Both module
 * calls run on a fresh IO coroutine and turn listener callbacks into a suspended result. A failure
 * ends the chain with an error code whose last digit names the stage: 4 signing, 5 upload, 6
 * notice, and -15 when the file cannot be read.
 */
package com.tencent.qqmusiccar.business.feedback

import com.tencent.config.QQMusicConfig
import android.os.SystemClock
import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.model.log.CosBean
import com.tencent.qqmusiccar.v2.model.log.LogWriteResp
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.appconfig.Cgi
import com.tencent.qqmusiccommon.cgi.converter.DefaultMRConverter
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusicplayerprocess.network.Network
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object UploadLog2Cos {
    /**
     * Expects a cosBean whose fileName and signature are non-blank, which uploadZipLogByCos checks
     * before calling. fileSize is sent as Content-Length, so it has to equal the number of bytes
     * read from file.
     */
    private fun doUploadToCos(
        mailTitle: String,
        file: File,
        cosBean: CosBean,
        fileSize: Long,
        userId: String,
        result: UploadLogs.UploadLoadResult?,
    ) {
        // 上传zip文件
        MLog.d("UploadLog2Cos", "upload ${file.path} to ${cosBean.fileName}")
        val fileUrl = "https://log-upload.example/" + cosBean.fileName
        val cosCgi = Cgi(fileUrl).setEnabled(false)
        // The whole file is read into memory. A null read stops here with -15, and no request is
        // sent.
        val content = Util4File.readBytesFromPath(file.absolutePath)
        if (content == null) {
            result?.onError(-15)
            return
        }
        RequestArgs(300, cosCgi)
            .closeWns()
            .setMethod(2)
            .addHeader("Content-Type", "application/zip")
            .addHeader("Authorization", cosBean.signature)
            .addHeader("Content-Length", fileSize.toString())
            .addHeader("host", "log-upload.example")
            .setGZipData(false)
            .setContentByte(content)
            .request {
                MLog.d("UploadLog2Cos", "uploadFinish, $userId ret: ${it.statusCode}")
                // Only a successful status moves on to the notice step, so result hears about
                // success only after the server has recorded the URL.
                if (Network.requestSuccess(it.statusCode)) {
                    MLog.i("UploadLog2Cos", "userId: $userId, onSuccess: $mailTitle")
                    noticeCosUpload(fileUrl, mailTitle, userId, result)
                } else {
                    val msg = "onError(${it.errorCode}, ${it.errorMessage}), $mailTitle"
                    MLog.i("UploadLog2Cos", msg)
                    // The transport error code is shifted one digit and tagged with 5: errorCode 3
                    // becomes 35.
                    result?.onError(it.errorCode * 10 + 5)
                }
            }
    }

    /**
     * Public, so it can also be called on its own with an already uploaded URL. It returns at once
     * and reports later through result from an IO thread.
     */
    fun noticeCosUpload(
        url: String,
        title: String,
        userId: String,
        result: UploadLogs.UploadLoadResult?,
    ) {
        // A new scope is created per call, and nothing keeps a reference to it, so the work cannot
        // be cancelled from outside.
        CoroutineScope(Dispatchers.IO).launch {
            // The record carries the file URL, the user id as uin, and a searchField object whose
            // case is the mail title.
            val body = JsonRequest()
                .putString("url", url)
                .putString("uin", userId)
                .putJsonElement(
                    "searchField",
                    JsonObject().apply {
                        addProperty("type", "Client")
                        addProperty("case", title)
                    }
                )
            val module = "platform.clientLog.LogWriteServer"
            val method = "writeLog"
            // Read once before suspending, so the request param decision is fixed for this call.
            val tmeApp = QQMusicConfig.isTmeApp()
            // Suspends until the module request answers; a failure still resumes with an empty response carrying the error code.
            val data = suspendCancellableCoroutine<LogWriteResp> { continuation ->
                val item = ModuleRequestItem.create(method).module(module).param(body)
                val args = ModuleRequestArgs.create().put(item).converter(DefaultMRConverter.defaultConverter).reqArgs(false)
                if (tmeApp) {
                    args.setRequestParam("tmeAppID", "YOUR_TME_APP_ID")
                }
                RequestLogHelper.logRequestStart(args)
                args.request(object : ModuleRespItemListener<LogWriteResp>() {
                    override fun onParsed(repo: LogWriteResp) {
                        RequestLogHelper.logRequestSuccess(args, repo)
                        // A parsed reply is stamped with customCode 0, so the check after
                        // suspension relies on the server's ret field for the real outcome.
                        repo.customCode = 0
                        repo.customErrorMsg = "success"
                        repo.module = module
                        repo.method = method
                        repo.customTimestamp = SystemClock.elapsedRealtime()
                        MLog.v("QQMusicCarCGIRequestRepo", "$method = $repo")
                        MLog.d(
                            "QQMusicCarCGIRequestRepo",
                            "onSuccess module = $module, method = $method, customCode = ${repo.customCode}, customErrorMsg = ${repo.customErrorMsg}"
                        )
                        QQMusicCarCGIRequestRepo.reportRemoteData(repo)
                        // Resuming only while active avoids resuming a continuation that was
                        // already cancelled.
                        if (continuation.isActive) {
                            continuation.resume(repo)
                        }
                    }

                    override fun onError(errorCode: Int) {
                        RequestLogHelper.logRequestFailed(args, errorCode, "")
                        MLog.i("QQMusicCarCGIRequestRepo", "onError module = $module, method = $method, errorCode = $errorCode")
                        // Parsing "{}" gives a response with default fields, so the caller always
                        // receives an object. The failure is carried in customCode.
                        val repo = GsonHelper.fromJson("{}", LogWriteResp::class.java)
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
                })
            }
            // Both the response's own success check and ret 0 are needed before the combined
            // "userId:title" is reported.
            if (data.isSuccess() && data.ret == 0) {
                result?.onSuccess("$userId:$title")
            } else {
                // A parsed reply with nonzero ret has customCode 0 and yields 6. A transport error
                // 2 yields 26.
                result?.onError(data.customCode * 10 + 6)
            }
        }
    }

    /**
     * Entry point. It returns immediately and reports progress through onMessage before either
     * final callback.
     */
    fun uploadZipLogByCos(
        mailTitle: String,
        fileSize: Long,
        finalDest: File,
        userId: String,
        result: UploadLogs.UploadLoadResult?,
    ) {
        // 先建立COS
        CoroutineScope(Dispatchers.IO).launch {
            result?.onMessage("建立COS")
            // The signing request sends an empty parameter object.
            val body = JsonRequest()
            val module = "music.qqmusicCar.FileUploadSvr"
            val method = "GetAudioSampleUploadSign"
            // Suspends until the module request answers; a failure still resumes with an empty response carrying the error code.
            val cosBean = suspendCancellableCoroutine<CosBean> { continuation ->
                val item = ModuleRequestItem.create(method).module(module).param(body)
                val args = ModuleRequestArgs.create().put(item).converter(DefaultMRConverter.defaultConverter).reqArgs(false)
                RequestLogHelper.logRequestStart(args)
                // Uses the same suspend-and-stamp pattern as the notice step, so a failed signing
                // request still resumes with an empty CosBean.
                args.request(object : ModuleRespItemListener<CosBean>() {
                    override fun onParsed(repo: CosBean) {
                        RequestLogHelper.logRequestSuccess(args, repo)
                        repo.customCode = 0
                        repo.customErrorMsg = "success"
                        repo.module = module
                        repo.method = method
                        repo.customTimestamp = SystemClock.elapsedRealtime()
                        MLog.v("QQMusicCarCGIRequestRepo", "$method = $repo")
                        MLog.d(
                            "QQMusicCarCGIRequestRepo",
                            "onSuccess module = $module, method = $method, customCode = ${repo.customCode}, customErrorMsg = ${repo.customErrorMsg}"
                        )
                        QQMusicCarCGIRequestRepo.reportRemoteData(repo)
                        if (continuation.isActive) {
                            continuation.resume(repo)
                        }
                    }

                    override fun onError(errorCode: Int) {
                        RequestLogHelper.logRequestFailed(args, errorCode, "")
                        MLog.i("QQMusicCarCGIRequestRepo", "onError module = $module, method = $method, errorCode = $errorCode")
                        val repo = GsonHelper.fromJson("{}", CosBean::class.java)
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
                })
            }
            val fileName = cosBean.fileName
            // A blank name or signature stops the chain before any upload. A parsed reply missing
            // them gives 4, and a transport error 7 gives 74.
            if (fileName.isNullOrBlank() || cosBean.signature.isNullOrBlank()) {
                result?.onError(cosBean.customCode * 10 + 4)
                return@launch
            }
            result?.onMessage("正在上传")
            // The upload's result arrives in its own request callback, so this coroutine can
            // finish while the upload and notice are still in flight.
            doUploadToCos(
                mailTitle = mailTitle,
                file = finalDest,
                cosBean = cosBean,
                fileSize = fileSize,
                userId = userId,
                result = result,
            )
        }
    }
}
