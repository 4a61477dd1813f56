/*
 * Packs a list of log files into one zip in the log directory, sends it to a server, and reports
 * the outcome through UploadLoadResult callbacks that upload() turns into Handler messages.
 * upload() runs on an IO coroutine and calls upload2Server. That method claims the shared
 * uploading flag and zips the files. It then hands the zip to ICosService when one is registered.
 * Otherwise it checks free space and lets UploadFileDivider cut the zip into chunks, which
 * uploadSplitFileServer sends one by one through LogUploadProtocol. The uploading flag is the only
 * state shared across calls, and the failure, success and completion paths shown clear it so a
 * later call can start.
 */
package com.tencent.qqmusic.qplayer.log.protocol

import android.content.Context
import android.os.Handler
import android.os.Message
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.storage.StorageUtils
import com.tencent.qqmusic.innovation.common.util.ZipUtils
import com.tencent.qqmusic.insight.report.BaseInsightReport
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.CgiConfig
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.ICosService
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.ntp.NTPTimeManager
import com.tencent.qqmusic.qplayer.log.utils.LogsFileUtil
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object UploadLogs {

    /**
     * Numeric codes passed to onFail and onBusy; upload() sends code 7 to the handler as a busy
     * text and code 1 as an ordinary failure message.
     */
    object FailReason {

        /** 无可用空间 */
        const val REASON_FILE_SPACE_LIMIT = 1

        /** 上传在进行中 */
        const val REASON_UPLOADING = 7
    }

    /**
     * 日志上传相关接口
     */
    interface UploadLoadResult {
        /**
         * 日志上传失败时的回调
         *
         * @param what 错误信息
         */
        fun onFail(what: Int, e: Throwable? = null)

        /**
         * 日志上传繁忙时的回调
         *
         * @param what 繁忙提示
         */
        fun onBusy(what: Int)

        /**
         * 日志上传成功的回调
         *
         * @param tips 成功信息
         */
        fun onSuccess(tips: String)
    }

    /**
     * Adapter used on the COS route: it forwards each result to the caller's listener first, then
     * logs, reports failures to the insight report, and calls deleteAllZip with the zip. filePath
     * and file are lateinit and must be set before any callback fires, as the apply block in
     * upload2Server does.
     */
    private class UploadFileResultListener : UploadLoadResult {
        var listener: UploadLoadResult? = null
        lateinit var filePath: String
        lateinit var file: File

        override fun onFail(what: Int, e: Throwable?) {
            listener?.onFail(what, e)
            QLog.errorWithCause("UploadLogs", "[onFail]upload file[$filePath] failed", e)
            UploadLogs.reportUploadError(what, e?.message)
            UploadLogs.deleteAllZip(file)
        }

        override fun onBusy(what: Int) {
            listener?.onBusy(what)
        }

        override fun onSuccess(tips: String) {
            QLog.info("UploadLogs", "logUploadProtocol [onSuccess] $tips,")
            listener?.onSuccess(tips)
            UploadLogs.deleteAllZip(file)
        }
    }

    /**
     * Guards against overlapping uploads. It is claimed atomically at the check in upload2Server,
     * so only one of two calls arriving together proceeds.
     */
    private val uploading = AtomicBoolean(false)

    /**
     * 删除目录下所有zip文件
     */
    private fun deleteAllZip(zipDir: File?) {
        // Returns without action for a null, missing, non-directory or unreadable path, so callers
        // may pass any File.
        if (zipDir?.exists() != true || zipDir.isDirectory.not() || zipDir.canRead().not()) {
            return
        }
        // walk() visits the whole tree below zipDir, so zips in subdirectories are removed as well
        // as top-level ones.
        zipDir.walk().filter(ZipFileFilter()).forEach { zipFile ->
            try {
                zipFile.delete()
            } catch (se: SecurityException) {
                QLog.error("UploadLogs", "deleteAllZip: delete file failed, ${se.message}")
            }
        }
    }

    /**
     * Removes each chunk file that still exists, skipping ones already gone, then hands zipDir to
     * deleteAllZip.
     */
    private fun deleteTempFiles(uploadFiles: List<File>, zipDir: File?) {
        for (uploadFile in uploadFiles) {
            if (uploadFile.exists()) {
                QLog.info("UploadLogs", "[deleteTempFile]delete uploadFile file[${uploadFile.absolutePath}]")
                uploadFile.delete()
            }
        }
        deleteAllZip(zipDir)
    }

    private fun reportUploadError(what: Int, message: String?) {
        // The failure code goes in int1 and the exception text, possibly null, in the field named
        // int2.
        BaseInsightReport("log_upload_error").apply {
            addInt("int1", what)
            addString("int2", message)
        }.report()
    }


    private fun formatTime(time: Long): String {
        // Formats the server timestamp in local time for the chunk descriptions; a new
        // SimpleDateFormat per call avoids sharing that non-thread-safe class across IO threads.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(time))
    }

    /**
     * 上传日志
     */
    private fun upload2Server(context: Context, filePaths: ArrayList<File>?, token: String, callback: UploadLoadResult?): Boolean {
        // A null list fails with code 0 before the flag is claimed, so it never blocks a later
        // upload.
        if (filePaths == null) {
            callback?.onFail(0)
            return false
        }
        // compareAndSet flips false to true in one step; a caller that loses gets onBusy(7) and
        // returns false without touching the flag.
        if (!uploading.compareAndSet(false, true)) {
            callback?.onBusy(FailReason.REASON_UPLOADING)
            MLog.e("UploadLogs", "upload2Server = isUploading")
            return false
        }
        // An empty uin becomes the text "null" so the zip name keeps a prefix; uin "123" and
        // server time 1700 give base name "123_1700".
        val uin = CgiConfig.uinProvider.invoke().ifEmpty {
            "null"
        }
        // Read once and reused in every chunk description, so all parts of one upload carry the
        // same timestamp.
        val curServerTime = NTPTimeManager.getCurrentTimeMillis()
        val baseName = "${uin}_${curServerTime}"
        var fileSizes = 0L
        // Total raw input size, used on the fallback route as the space estimate when zipping
        // fails.
        for (filePath in filePaths) {
            fileSizes += filePath.length()
        }
        val rootPath = LogsFileUtil.addTrailingSeparator(MLog.getLogFilePath())
        val uploadFileName: String = LogsFileUtil.getUnRepeatingNameInFile(rootPath, "${baseName}.zip")
        val zipDest = File(rootPath + uploadFileName)
        // Clears zips left in the log directory by earlier runs before the new zip is written; the
        // unique name above was chosen before this deletion.
        deleteAllZip(File(MLog.getLogFilePath()))
        QLog.info("UploadLogs", "start upload zip dest is ${zipDest.absolutePath}")
        // Creation failures are only logged; zipFiles then decides through its result whether the
        // zip came out.
        if (!zipDest.exists()) {
            zipDest.parentFile?.mkdirs()
            try {
                zipDest.createNewFile()
            } catch (e: IOException) {
                QLog.errorThrowable("UploadLogs", e)
            }
        }
        // On the COS path a zip failure ends the upload; on the fallback path zipRet is used for
        // the space check.
        val zipRet = try {
            ZipUtils.zipFiles(filePaths, zipDest)
        } catch (e: IOException) {
            QLog.errorThrowable("UploadLogs", e)
            false
        }
        // Whether a COS service is registered picks the route: COS upload of the whole zip, or
        // chunked upload through LogUploadProtocol.
        val cosService = HologramManager.getService(ICosService::class.java)
        // On the COS path the flag is cleared when the zip fails or the upload succeeds or fails.
        return if (cosService != null) {
            // On this route a zip failure fails with code 2 and releases the flag.
            if (!zipRet) {
                uploading.set(false)
                callback?.onFail(2)
                return false
            }
            val savePath = zipDest.absolutePath
            QLog.info("UploadLogs", "zipFiles ret:${zipRet},start cosUpload uin:$uin,$token")

            // The listener answers later; upload2Server returns true at once and the result
            // reaches callback through resultListener.
            cosService.uploadFile(savePath, object : ICosService.ICosUploadListener {
                private val resultListener = UploadFileResultListener().apply {
                    listener = callback
                    filePath = savePath
                    file = zipDest
                }

                override fun onUploadPrepare() {

                }

                override fun onUploadSucc() {
                    uploading.set(false)
                    resultListener.onSuccess("")
                }

                // Any COS failure is reported as code 2, which upload() turns into handler message
                // 3; ret and data are not read.
                override fun onUploadFail(ret: ICosService.ICosResult?, data: JSONObject?) {
                    uploading.set(false)
                    resultListener.onFail(2)
                }

                override fun onUploadSliceNum(chunkIndex: Int, total: Int) {

                }

                override fun onUploadHeader(header: MutableMap<String, String>?) {

                }

            })
            // true only means the upload was started, not that it succeeded.
            true
        } else {
            // Without COS, checkSpaceAndUpload decides, given the zip, the raw input total and the
            // timestamp for chunk descriptions.
            checkSpaceAndUpload(zipRet, rootPath, zipDest, fileSizes, token, curServerTime, callback)
        }
    }

    private fun checkSpaceAndUpload(zipRet: Boolean, rootPath: String, zipDest: File, fileSize: Long, token: String, curServerTime: Long, callback: UploadLoadResult?): Boolean {
        // Free bytes where the logs live, compared against the raw input size and then the zip
        // size.
        val spaceBytes = StorageUtils.getDirAvailableSpace(rootPath)
        QLog.info("UploadLogs", "[upload2Server] upload fileName[${zipDest}], availableSpace[$spaceBytes], fileSize[$fileSize]")
        val zipFilePath: String = zipDest.absolutePath

        // 若生成zip失败，先判断源文件大小是否大于剩余空间
        if (!zipRet) {
            // With no callback this check is skipped and flow falls through to the zip-size check.
            if (callback != null && fileSize > spaceBytes) {
                // 可用空间不足
                uploading.set(false)
                callback.onFail(FailReason.REASON_FILE_SPACE_LIMIT)
                QLog.info("UploadLogs", "[upload2Server]generate zip fail, availableSpace[$spaceBytes], fileSize[$fileSize]")
                return false
            }
        }

        // 如果刚经过zip则二次判断一下文件大小和剩余空间，主要是判断压缩的结果
        if (zipDest.length() * 2 >= spaceBytes) {
            uploading.set(false)
            callback?.onFail(FailReason.REASON_FILE_SPACE_LIMIT)
            QLog.info("UploadLogs", "[upload2Server] upload fail, no availableSpace! availableSpace[$spaceBytes], fileSize[$fileSize]")
            return false
        }
        // UploadFileDivider splits the zip into chunk files and passes their list to the lambda;
        // the value returned here does not depend on the chunk uploads.
        UploadFileDivider.splitFile(zipFilePath, token) { positionsInFile ->
            uploadSplitFileServer(
                zipFilePath,
                zipRet,
                token,
                curServerTime,
                zipDest,
                callback,
                positionsInFile
            )
        }
        return true
    }

    /**
     * 上传分片文件
     */
    private fun uploadSplitFileServer(
        zipFilePath: String,
        zipRet: Boolean,
        token: String,
        curServerTime: Long,
        zipDest: File,
        callback: UploadLoadResult?,
        uploadFiles: List<File>
    ) {
        // Counts unconfirmed chunks; onSuccess reads the value before decrementing, so with 3
        // chunks the replies see 3, 2, 1 and only the one seeing 1 reports success.
        val leftUploadCount = AtomicInteger(uploadFiles.size)
        for (index in uploadFiles.indices) {
            QLog.info("UploadLogs", "[upload2Server]rootPath[$zipFilePath] is exists[${File(zipFilePath).exists()}],zipRet[$zipRet], uploadTimes[${uploadFiles.size}]")
            val uploadFile: File = uploadFiles[index]
            val logData: ByteArray = LogsFileUtil.file2Bytes(uploadFile)
            val logUploadProtocol = LogUploadProtocol()
            logUploadProtocol.setLogData(logData)
            val str: String

            // A lone chunk is tagged only; with several, the last index is tagged end and the rest
            // part, e.g. 3 chunks give 0 part, 1 part, 2 end, each set between $ signs with the
            // token and formatted time.
            str = if (uploadFiles.size == 1) {
                "\$$token\$only\$" + formatTime(curServerTime) + "\$"
            } else if (index == uploadFiles.size - 1) {
                "\$$token\$$index\$end\$" + formatTime(curServerTime) + "\$"
            } else {
                "\$$token\$$index\$part\$" + formatTime(curServerTime) + "\$"
            }
            // Adds a fixed 4.0.67 field and the current uin, read here without the "null"
            // substitution used for the zip name.
            var description = str + "4.0.67\$" + CgiConfig.uinProvider.invoke() + "\$"
            QLog.info("UploadLogs", "description = $description")
            logUploadProtocol.setDescription(description)

            logUploadProtocol.upload(object : UploadLoadResult {
                // Each failing chunk forwards its own onFail, so a caller can receive several
                // failures for one upload.
                override fun onFail(what: Int, e: Throwable?) {
                    callback?.onFail(what, e)
                    uploading.set(false)
                    QLog.errorWithCause("UploadLogs", "[onFail]upload file[${uploadFile.absolutePath}] failed", e)
                }

                override fun onBusy(what: Int) {
                    callback?.onBusy(what)
                }

                override fun onSuccess(tips: String) {
                    val left = leftUploadCount.getAndDecrement()
                    QLog.info("UploadLogs", "[onSuccess]leftUploadCount[$left]")
                    if (left == 1) {
                        QLog.info("UploadLogs", "[onSuccess]notify success")
                        callback?.onSuccess(tips)
                    }
                    uploading.set(false)
                }
            })
            QLog.info("UploadLogs", "[upload2Server]logUploadProtocol upload begin,case[$description]")
        }
        // upload() is blocking, so every chunk has finished here; the temp chunks and the zip can go.
        uploading.set(false)
        // Hands the chunk list and the zip file to deleteTempFiles.
        deleteTempFiles(uploadFiles, zipDest)
    }

    /**
     * Returns at once and runs the upload on the IO scope; the token is filePrefix, a $ sign and
     * logId, so "/" and "abc" give "/$abc".
     */
    fun upload(logId: String, context: Context, filePath: ArrayList<File>?, handler: Handler?, filePrefix: String? = File.separator) {
        AppScope.launchIO {
            upload2Server(context, filePath, "$filePrefix\$$logId", object : UploadLoadResult {
                override fun onFail(what: Int, e: Throwable?) {
                    if (handler != null) {
                        // Code 2, from a zip or COS failure, becomes an empty message with what 3;
                        // any other code is sent as is, with the exception text or an empty
                        // string.
                        if (what == 2) {
                            handler.sendEmptyMessage(3)
                        } else {
                            val msg = Message.obtain()
                            msg.what = what
                            msg.obj = e?.message ?: ""
                            handler.sendMessage(msg)
                        }
                    }
                }

                override fun onBusy(what: Int) {
                    // Only code 7 reaches the handler, with a fixed text asking not to resubmit;
                    // other busy codes are dropped.
                    if (what == FailReason.REASON_UPLOADING) { // 忙
                        if (handler != null) {
                            val msg = Message.obtain()
                            msg.what = what
                            msg.obj = "日志正在上传中，请勿重复提交"
                            handler.sendMessage(msg)
                        }
                    }
                }

                override fun onSuccess(tips: String) {
                    if (handler != null) {
                        val msg = Message.obtain()
                        // what 0 marks success, with the tips text as obj; the COS route passes an
                        // empty string.
                        msg.what = 0
                        msg.obj = tips
                        // Delivered on the handler's looper, like the other callbacks.
                        handler.sendMessage(msg)
                    }
                }
            })
        }
    }
}
