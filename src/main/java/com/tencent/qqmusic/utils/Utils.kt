/*
 * Helpers that delete aged files under a directory, build an MD5 key from a network URL, and
 * decide whether the current uid falls inside a percentage bucket. Every method first tests one
 * bit of SwordSwitches.switches5; when it is set and SwordProxy reports the call supported, the
 * proxy's result is returned and the body is skipped. deleteDirectoryExpired checks
 * isDangerousFolder before walking, and generateForP2P takes the last path segment from
 * extractFileName.
 */
package com.tencent.qqmusic.utils

import android.text.TextUtils
import android.webkit.URLUtil
import com.tencent.qqmusic.QQMusicVideoPlayerManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.util.MD5
import java.io.File
import java.net.MalformedURLException
import java.net.URL

object Utils {

    private fun extractFileName(url: URL?): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[427].toInt() shr 2) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(url, this, 48219)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        var ret: String? = null
        if (url != null) {
            var file = url.file ?: return ret
            val lastIndex = file.lastIndexOf('/')
            if (lastIndex >= 0) {
                file = file.substring(lastIndex + 1)
            }
            ret = file
        }
        return ret
    }

    /**
     * A path ending in qqmusic or song, with or without a trailing slash, is flagged unless it
     * contains xlog or wns anywhere, so '/sdcard/qqmusic/song' is true and '/data/wns/song' is
     * false.
     */
    private fun isDangerousFolder(path: String): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[421].toInt() shr 1) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(path, this, 48170)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Suffix match on the absolute path, as in MainUtil4File.isDangerousFolder: the music
        // folder "/sdcard/qqmusic" and its "song" folder both match.
        if (path.endsWith("qqmusic") || path.endsWith("qqmusic/") || path.endsWith("song") || path.endsWith("song/")) {
            MLog.e("Utils-MV", "[clearFolderFile] warning!!!! try to delete song file")
            // Matching paths that mention xlog or wns are still allowed.
            return !(path.contains("xlog") || path.contains("wns"))
        }
        return false
    }

    /**
     * Recursively deletes plain files older than expirationTime milliseconds, then returns the
     * result of deleting the directory itself, which only succeeds once it is empty. A null file
     * or a flagged path returns false; a null listing returns true with nothing removed.
     */
    fun deleteDirectoryExpired(file: File?, expirationTime: Long): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[411].toInt() shr 1) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(file, expirationTime), this, 48090)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        file ?: return false
        MLog.i("Utils-MV", "[deleteDirectoryExpired] ${file.absolutePath} expirationTime = $expirationTime")
        val path = file.absolutePath
        if (isDangerousFolder(path)) {
            MLog.e("Utils-MV", "[deleteDirectoryExpired] isDangerousFolder")
            return false
        }

        if (file.exists()) {
            file.listFiles()?.let { files ->
                for (i in files.indices) {
                    if (files[i].isDirectory) {
                        // Subdirectories use the same cutoff and their result is ignored, so a
                        // kept child just leaves this directory non-empty.
                        Utils.deleteDirectoryExpired(files[i], expirationTime)
                    } else {
                        // With expirationTime 86400000, a file modified 25 hours ago is deleted
                        // and one modified 23 hours ago stays.
                        if (System.currentTimeMillis() - files[i].lastModified() > expirationTime) {
                            files[i].delete()
                        }
                    }
                }
            } ?: return true
        }
        return file.delete()
    }

    fun generateForP2P(url: String?): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[422].toInt() shr 2) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(url, this, 48179)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        MLog.i("Utils-MV", "[generateForP2P] url = $url")
        if (!URLUtil.isNetworkUrl(url)) {
            MLog.i("Utils-MV", "[generateForP2P] is not networkUrl")
            return url
        }
        val t = try {
            URL(url)
        } catch (e: MalformedURLException) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/utils/Utils", "generateForP2P")
            MLog.e("Utils-MV", "[generateForP2P] generate error", e)
            null
        }

        var fileName: String? = ""
        var sha1String: String? = ""

        if (t != null) {
            var tmp = extractFileName(t)
            tmp?.let {
                fileName = it
                val p = it.indexOf("?")
                MLog.i("Utils-MV", "[generateForP2P] endPos = $p fileName = $it")
                // p > 0 leaves a name starting with '?' intact; otherwise everything from the
                // first '?' is dropped.
                if (p > 0) {
                    fileName = it.substring(0, p)
                }
            }
            t.query?.let { query ->
                if (!TextUtils.isEmpty(query)) {
                    val list = query.split("&".toRegex()).dropLastWhile { it.isEmpty() }
                    // Each parameter containing 'sha1=' overwrites the previous value, so the last
                    // one wins.
                    list.forEach { prop ->
                        if (prop.contains("sha1=")) {
                            sha1String = prop.replace("sha1=", "")
                        }
                    }
                }
            }
        }

        MLog.i("Utils-MV", "[generateForP2P] fNameString = $fileName")
        MLog.i("Utils-MV", "[generateForP2P] sha1String = $sha1String")
        val key: String?
        if (TextUtils.isEmpty(fileName) && TextUtils.isEmpty(sha1String)) {
            MLog.e("Utils-MV", "[generateForP2P] no fName and sha1")
            key = MD5.md5(url)
        } else {
            key = MD5.md5(fileName?.plus(sha1String))
        }
        MLog.i("Utils-MV", "[generateForP2P]  key = $key")
        return key
    }

    /**
     * True for percent of 100 or more, false for 0 or less; in between, the uid's last two digits
     * are compared, so uid '123457' with percent 60 gives 57 < 60, true.
     */
    fun isUidMatchPercent(percent: Int): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[410].toInt() shr 2) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(percent, this, 48083)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (percent >= 100) return true
        if (percent in 1..99) {
            try {
                var id: String = QQMusicVideoPlayerManager.uid ?: "0"
                // A missing, empty or 'UnknownUserId' uid becomes 0, which passes every percent
                // from 1 to 99.
                if (TextUtils.isEmpty(id) || "UnknownUserId" == id) id = "0"
                if (id.length >= 2) id = id.substring(id.length - 2)
                return id.toInt() < percent
            } catch (e: Throwable) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/utils/Utils", "isUidMatchPercent")
                MLog.e("Utils-MV", "isUidMatchPercent parse exception, e = $e")
                return false
            }
        }
        return false
    }
}
