/*
 * Gathers log files and hands them to UploadLogs for upload, reporting the outcome through a
 * callback on the main thread. uploadNow does its work in an AppScope IO coroutine: it flushes
 * QLog, collects files from the MLog log directory plus the ANR trace file, and passes them with a
 * main-looper Handler. That Handler turns each result message into a callback code and text. pull
 * asks LogUploadProtocol whether a pull is wanted and, if so, runs uploadNow with the PullLog type
 * and only logs the result.
 */
package com.tencent.qqmusic.qplayer.log

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.MainThread
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.cgi.CgiConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.Utils
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.log.protocol.LogUploadProtocol
import com.tencent.qqmusic.qplayer.log.protocol.UploadLogs
import com.tencent.qqmusic.qplayer.log.scheduler.LogType
import java.io.File
import kotlin.jvm.JvmStatic

@SuppressLint("StaticFieldLeak")
object LogUploadHelper {

    /**
     * 直接上传日志
     */
    @MainThread
    @JvmStatic
    fun uploadNow(
        context: Context,
        logType: String?,
        fileList: ArrayList<File> = arrayListOf(),
        handler: Handler? = null,
        callback: ((code: Int?, msg: String?, uin: String) -> Unit)? = null
    ) {
        // All file access and the uin lookup run off the main thread, so callers on the main
        // thread are not blocked.
        AppScope.launchIO {
            // QLog is flushed before the directory is listed, so the listing is taken after the
            // flush.
            QLog.flush()
            val file = File(MLog.getLogFilePath())
            val files = ArrayList<File>()
            if (file.exists() && file.isDirectory) {
                val path = file.listFiles()
                if (path != null && path.isNotEmpty()) {
                    for (f in path) {
                        QLog.debug("LogUploadHelper", "upload log ${f.absolutePath}")
                        files.add(f)
                    }
                }
            }
            // Files are appended to the caller's fileList, so a list passed in is changed and
            // keeps any files it already held. A name whose extension result is null is dropped,
            // because null == true is false.
            fileList.addAll(files.filter { Utils.getFileExtension(it.name)?.contains("log") == true })
            val anrFile = File("/data/anr/traces.txt")
            if (anrFile.exists()) {
                fileList.add(anrFile)
                QLog.info("LogUploadHelper", "add anrFile")
            }
            // The uin is read once and captured by the handler. Only the success case and the
            // no-file case pass it on; failures pass "".
            val uin = CgiConfig.uinProvider.invoke()
            // When nothing was collected, neither from the caller's list, the log directory nor
            // the ANR file, the upload call is skipped and the else branch reports code 2 instead.
            if (fileList.size > 0) {
                val mainLooper = Looper.getMainLooper()
                UploadLogs.upload(
                    uin, context,
                    fileList,
                    object : Handler(mainLooper) {
                        // The handler is built on the main looper, so every callback below runs on
                        // the main thread.
                        override fun handleMessage(msg: Message) {
                            super.handleMessage(msg)
                            when (msg.what) {
                                0 -> {
                                    QLog.info("LogUploadHelper", "handleMessage: log success $uin")
                                    // On success the message's obj, if it is a String, is passed
                                    // through unchanged as the callback text.
                                    callback?.invoke(msg.what, msg.obj as? String, uin)
                                }

                                1 -> {
                                    QLog.info("LogUploadHelper", "handleMessage: log failed")
                                    callback?.invoke(
                                        msg.what,
                                        "Log file upload failed(${msg.obj as? String}),please try again ",
                                        ""
                                    )
                                }

                                2 -> {
                                    QLog.info("LogUploadHelper", "handleMessage: log no file")
                                    callback?.invoke(msg.what, "not find log file ", "")
                                }

                                3 -> {
                                    QLog.info("LogUploadHelper", "handleMessage: log network error")
                                    callback?.invoke(
                                        msg.what,
                                        "network error upload failed(${msg.obj as? String}),please try again",
                                        ""
                                    )
                                }

                                // Code 6 is reported to the callback as 1, so callers see it the
                                // same way as an upload failure, but with its own message text.
                                6 -> {
                                    QLog.info("LogUploadHelper", "handleMessage: upload cos error")
                                    callback?.invoke(
                                        1,
                                        "upload cos error(${msg.obj as? String}),please try again",
                                        ""
                                    )
                                }

                                // Code 7 is passed on with the raw obj text and an empty uin.
                                7 -> {
                                    QLog.info("LogUploadHelper", "handleMessage: UPLOAD_UPLOADING")
                                    callback?.invoke(
                                        7,
                                        msg.obj as? String,
                                        ""
                                    )
                                }

                                else -> {
                                    QLog.info("LogUploadHelper", "handleMessage: other error")
                                    // Any unlisted code, for example 4, yields "other error(4)"
                                    // with that same code.
                                    callback?.invoke(msg.what, "other error(${msg.what})", "")
                                }
                            }
                        }
                    },
                    logType
                )
            } else {
                // This is posted to the main looper as well, so the no-file result reaches the
                // callback on the same thread as the upload results.
                Handler(Looper.getMainLooper()).post {
                    QLog.info("LogUploadHelper", "handleMessage2: log no file")
                    callback?.invoke(2, "not find log file", uin)
                }
            }
        }
    }

    /**
     * 后台拉取日志
     * */
    fun pull(context: Context) {
        AppScope.launchIO {
            // pullLog runs inside the IO coroutine, and an upload starts only when it returns
            // true.
            val logPull = LogUploadProtocol().pullLog()
            if (logPull) {
                uploadNow(context, LogType.PullLog.logName, callback = { code, msg, uin ->
                    MLog.i("LogUploadHelper", "pull upload log uin:$uin,code:$code,$msg")
                })
            }
        }
    }
}
