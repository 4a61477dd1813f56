/*
 * Decides whether a cached audio file matches its source by comparing the file's local MD5 with an
 * MD5 fetched from the server for its download URL. It also records a check status per file id in
 * a thread-safe map. validateCache passes straight to validateCacheMd5, which does both the
 * hashing and the request on the calling thread.
 */
package com.tencent.qqmusicplayerprocess.strategy

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.file.MD5Util
import com.tencent.qqmusicsdk.network.utils.CommonRequestUtil
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object CacheFileCheckManager {


    enum class CacheCheckStatus {
        STATUS_UNKNOWN,
        STATUS_NOT_CHECK,
        STATUS_CHECK_SUCCESS,
        STATUS_CHECK_FAILED
    }

    //cached file, checking status.
    private val statusMap = ConcurrentHashMap<String, CacheCheckStatus>()

    /**
     * Overwrites any earlier status for the same fileId, and can be called from several threads.
     */
    fun setCheckStatus(fileId: String, status: CacheCheckStatus) {
        statusMap[fileId] = status
    }

    /**
     * Returns true when the server MD5 is empty or equals the local hash. If downloadUrl is null,
     * ends with .mp3, or the request fails, md5 keeps the local hash, so the result is always
     * true.
     */
    fun validateCacheMd5(file: File, downloadUrl: String?): Boolean {
        //检测MD5
        val fileMd5 = MD5Util.getFileMd5Mapped(file)
        var md5: String? = fileMd5
        // mp3 链接不请求服务端MD5，直接视为校验通过
        if (downloadUrl != null && !downloadUrl.endsWith(".mp3")) {
            // The result is used at once, so the request runs synchronously on the caller's
            // thread.
            val ret = CommonRequestUtil.requestMD5(downloadUrl)
            if (ret.exception == null) {
                if (TextUtils.isEmpty(ret.serverMd5)) {
                    MLog.e("CacheFileCheckManager", "cacheMD5Validate, md5 is empty, headerFields = " + ret.headers)
                }
                ret.checkResult()
                // A null server MD5 becomes empty, which makes the final check pass. For example,
                // a server value of "" gives true whatever the local hash is.
                md5 = ret.serverMd5 ?: ""
            } else {
                MLog.e("CacheFileCheckManager", "cacheMD5Validate, requestMD5 exception = " + ret.exception)
            }
        }
        return TextUtils.isEmpty(md5) || md5 == fileMd5
    }

    fun validateCache(file: File, downloadUrl: String?, playArgs: PlayArgs): Boolean {
        return validateCacheMd5(file, downloadUrl)
    }


}
