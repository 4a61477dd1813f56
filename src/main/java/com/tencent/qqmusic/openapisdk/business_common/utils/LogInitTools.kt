/*
 * Sets up MLog on an IO coroutine. First the requested log directory is checked for writability.
 * An unusable directory is replaced by null and reported as LogEvent(3000) through
 * GlobalEventHandler. Debug logging is switched on only when the MD5 digest of the debug key is
 * one of a fixed set. dirCanWrite creates the directory before testing it, so the check itself can
 * change the disk.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import android.content.Context
import android.util.Log
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.event.GlobalEventHandler
import com.tencent.qqmusic.openapisdk.business_common.event.event.LogEvent
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.Md5Utils
import java.io.File

object LogInitTools {

    /**
     * 检查日志路径末尾分隔符，路径原样返回
     */
    private fun normalizePath(path: String?): String? {
        if (path.isNullOrEmpty() || path == null) return path
        val separator = File.separator // "/"

        path.endsWith(separator)
        return path
    }

    /**
     * 按 uin 的 md5 判断是否开启调试日志
     */
    private fun isLogDebugMode(uin: String?): Boolean {
        return try {
            // Some matching digests force debug logging on, while others defer to
            // Global.isDebugLogAllowed(). Any other digest gives false, as does any exception
            // thrown while hashing.
            when (Md5Utils.md5OfString(uin)) {
                "c63a5650dcd0bf04b35bd712466010bc" -> true
                "ec619ab35de1c236e4782df694cd668a" -> Global.isDebugLogAllowed()
                "4a4cfdada6509226d49393688662509d" -> true
                "89f887446d086a01755471766eac1e06" -> Global.isDebugLogAllowed()
                "f0a5a9d0dbb24470c3bfbc05a4cf9293" -> true
                "eafed2f2edb445b2875a062d7de3a845" -> true
                "d3ab9b41f98222ad7b5ff8a822172796" -> true
                "a3ef4dd61511b86a1e288ed3df6223fb" -> Global.isDebugLogAllowed()
                "48b32339730b845011e3cb8d1be5e3bf" -> true
                else -> false
            }
        } catch (e: Exception) {
            false
        }
    }



    // 指定目录是否能写
    fun dirCanWrite(path: String?): Boolean {
        return try {
            // A null or empty path returns false before anything touches the disk.
            if (path.isNullOrEmpty())  return false
            val normalizedPath = normalizePath(path)

            val fileDir = File(path)
            // The result of mkdirs is ignored; canWrite below decides, so an existing writable
            // directory also passes.
            fileDir.mkdirs()
            normalizedPath != null && fileDir.canWrite()

        } catch (error: Exception) {
            MLog.e("LogInitTools", "dirCanWrite() err: $error")
            false
        }
    }

    /**
     * 初始化 MLog
     */
    fun initMLog(context: Context?, debugKey: String?, logDir: String?) {

        // The work is asynchronous, so MLog is not yet initialised when initMLog returns.
        AppScope.launchIO {
            var targetDir: String? = logDir
            try {
                val canWrite = dirCanWrite(logDir)
                MLog.d("LogInitTools", "[initMLog] dir is $logDir can write ${canWrite}")

                // 日志位置不合理，只用默认路径
                if (!logDir.isNullOrEmpty() && !canWrite) {
                    targetDir = null

                    GlobalEventHandler.pushEvent(
                        LogEvent(3000)
                    )
                }

            } catch (e: Exception) {
                // If anything in the check throws, targetDir still holds logDir and initialisation
                // goes ahead.
                MLog.d("LogInitTools", "[initMLog] e is ${Log.getStackTraceString(e)}")
            }

            // Init runs in every case, with null as the directory when the requested one failed
            // the check.
            MLog.init(
                context,
                isLogDebugMode(debugKey),
                targetDir,
                null,
                "4.0.67",
                Global.isMainProcess(),
                ProcessUtil.getProcessName(context));
        }
    }

}
