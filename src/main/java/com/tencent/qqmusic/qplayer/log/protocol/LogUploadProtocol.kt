/*
 * Asks the server whether logs should be uploaded, and sends one log payload with a description to
 * it. Progress is reported through an UploadLogs.UploadLoadResult callback. Callers store the
 * bytes with setLogData and the text with setDescription before calling upload. upload
 * Base64-encodes the bytes and hands them to LogUploadRepo, while pullLog is a separate query that
 * needs no setup. Each public method first checks a SwordSwitches bit; when SwordProxy reports the
 * call as supported, it returns the proxy's result instead of running its own body.
 */
package com.tencent.qqmusic.qplayer.log.protocol

import android.util.Base64
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class LogUploadProtocol {
    /**
     * Raw log bytes set by setLogData; upload reads them only when encodedLog is null or empty.
     */
    private var logData: ByteArray? = null

    /**
     * Already encoded payload; when non-empty, upload sends it as is under the "url" parameter
     * instead of encoding logData.
     */
    private var encodedLog: String? = null

    private var logTag = "LogUploadProtocol"

    /**
     * Sent as the "case" field of the request; it stays empty until setDescription is called.
     */
    private var description: String = ""

    /**
     * 一个log协议是否要上传的消息拉取
     * 返回是否要上传
     */
    fun pullLog(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[89].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45517)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Stays false on a null response, on a needUpload other than 1, or on any exception, so a
        // failed query means no upload.
        var pullResult = false
        try {
            val resp = LogUploadRepo().pullUploadLog()
            val code = resp?.needUpload
            val message = resp?.errorMsg
            MLog.i(logTag, "pull log code:$code,msg:$message")
            pullResult = code == 1
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/log/protocol/LogUploadProtocol", "pull")
            MLog.e(logTag, e)
        }
        return pullResult
    }

    fun setLogData(logData: ByteArray?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[88].toInt() shr 2 and 1) > 0) {
            if (SwordProxy.proxyOneArg(logData, this, 45507).isSupported) return
        }
        this.logData = logData
    }

    fun setDescription(description: String): LogUploadProtocol {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[88].toInt() shr 5 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(description, this, 45510)
            if (proxy.isSupported) {
                return proxy.result as LogUploadProtocol
            }
        }
        this.description = description
        return this
    }

    fun upload(uploadResult: UploadLogs.UploadLoadResult?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[88].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(uploadResult, this, 45511)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Only the two catch paths below set this to false; a nonzero retCode is reported through
        // onFail(3) while upload still returns true.
        var isSuccess = true
        try {
            // Example: 3 bytes of logData with no encodedLog give a 4-character Base64 string plus
            // the line break that Base64.DEFAULT appends, sent as "logfile".
            val needBeArmor = encodedLog.isNullOrEmpty()
            val encodeLogData = if (needBeArmor) {
                val encodedData = logData?.let {
                    Base64.encode(it, Base64.DEFAULT)
                }

                encodedData?.toString(Charsets.UTF_8)
            } else {
                encodedLog
            }
            // Covers a null logData, an empty array and an empty preset string alike; onFail(5) is
            // sent before any network call, and onBusy is never reached.
            if (encodeLogData.isNullOrEmpty()) {
                QLog.error(logTag, " [upload] data null")
                uploadResult?.onFail(5)
                return false
            }

            // Signals that the request is starting, just before writeLog blocks on the network.
            uploadResult?.onBusy(0)
            try {
                // A preset encoded log is sent as "url", raw log data as "logfile"
                val dto =
                    LogUploadRepo(useUrl = !needBeArmor).writeLog(
                        encodeLogData, description
                    )
                val reCode = dto.retCode
                val msg = dto.msg
                if (reCode == 0) {
                    uploadResult?.onSuccess(msg ?: "")
                } else {
                    uploadResult?.onFail(3)
                }
            } catch (e: OutOfMemoryError) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/log/protocol/LogUploadProtocol", "upload")
                QLog.errorThrowable(logTag, e)
                // Handle out of memory error
                uploadResult?.onFail(3, e)
                isSuccess = false
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/log/protocol/LogUploadProtocol", "upload")
            QLog.errorThrowable(logTag, e)
            uploadResult?.onFail(3, e)
            isSuccess = false
        }

        return isSuccess
    }
}
