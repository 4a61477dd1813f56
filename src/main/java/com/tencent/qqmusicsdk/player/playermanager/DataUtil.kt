/*
 * Resolves and memoizes account identifiers in process-wide fields. getAccountKey prefers the uid
 * provider and falls back to getUin, which prefers the uin provider and falls back to the
 * main-process interface. A cached value is returned until refresh is passed, while loginUin, once
 * non-null, is never refreshed.
 */
package com.tencent.qqmusicsdk.player.playermanager

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import kotlin.jvm.JvmStatic

object DataUtil {
    private const val TAG = "DataUtil"
    private var uinCache: String? = null
    private var accountKeyCache: String? = null
    private var loginUinCache: String? = null

    @JvmStatic
    fun getAccountKey(refresh: Boolean = false): String {
        // Empty results are never cached here, so a later call without refresh tries the providers
        // again.
        if (accountKeyCache != null && !refresh) {
            return accountKeyCache!!
        }

        // ifEmpty turns an empty provider result into null so control falls through to getUin.
        val preUin: String? = QQMusicConfigNew.getUidProvider().invoke().ifEmpty { null }
        if (preUin != null) {
            accountKeyCache = preUin
            return preUin
        }

        val uinStr = getUin(refresh)
        if (uinStr.isNotEmpty()) {
            accountKeyCache = uinStr
            return uinStr
        }

        return ""
    }

    @JvmStatic
    fun getUin(refresh: Boolean = false): String {
        if (uinCache != null && !refresh) {
            return uinCache!!
        }
        val preUin: String? = kotlin.run {
            QQMusicConfigNew.getUinProvider().invoke().ifEmpty { null }
        }
        if (preUin != null) {
            uinCache = preUin
            return preUin
        }

        // Exceptions from this cross-process call are logged and treated as no value.
        val uin = try {
            val uin = QQPlayerServiceNew.getMainProcessInterface()?.getLastError()
            uin
        } catch (e: Exception) {
            MLog.i(TAG, "getCurrentUin: $e")
            null
        }

        if (uin != null) {
            uinCache = uin
            return uin
        }
        return ""
    }

    @JvmStatic
    val loginUin: String
        get() {
            // A null result stays uncached, so the next access asks again.
            if (loginUinCache == null) {
                loginUinCache = QQPlayerServiceNew.getMainProcessInterface()?.getNickname()
            }

            return loginUinCache ?: ""
        }
}
