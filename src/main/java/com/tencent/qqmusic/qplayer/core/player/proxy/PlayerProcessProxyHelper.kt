/*
 * Forwards queries and commands from the SDK to the player process's service, its main-process
 * interface and local player objects. Most public methods first test one bit of a SwordSwitches
 * array, and if it is set and SwordProxy reports the call supported, return the proxy's result
 * instead of running the body. Otherwise the work goes in a lambda passed to runInPlayerProcess.
 * That lambda runs synchronously and writes into a captured local, which the method returns
 * afterwards. If the main-process interface is null or the lambda throws, the local keeps its
 * default (null, false or 0).
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import android.app.Service
import android.content.Context
import android.util.Log
import com.tencent.qqmusic.openapisdk.model.SessionProxyInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.toSongInfo
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicplayerprocess.util.PlayerProcessHelper
import com.tencent.qqmusicsdk.player.playermanager.RecentPlayInfo
import com.tencent.qqmusicsdk.player.playlist.PlayListManager
import com.tencent.qqmusicsdk.protocol.SessionInfo

/**
 * Stateless singleton with no fields, so every call reads fresh values from the player-process
 * objects.
 */
object PlayerProcessProxyHelper {

    fun setPlayerProcessCallback(playerProcessCallback: PlayerProcessProxyCallback) {
        val switches5 = SwordSwitches.switches5
        // For example, with bit 5 of switches5[1394] set and a supported proxy result, the
        // callback is never registered.
        if (switches5 != null && (switches5[1394].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(playerProcessCallback, this, 55958).isSupported) {
            return
        }
        // Runs only when the main-process interface is non-null, even though the block itself
        // never uses that interface.
        runInPlayerProcess("setPlayerProcessCallback") {
            PlayerProcessHelper.getInstance().setCallback(PlayerProcessProxyCallbackImpl(playerProcessCallback))
            // If the service already exists, onServiceCreated is issued right after the callback
            // is set. When the context is null, nothing is reported here.
            if (QQPlayerServiceNew.getServiceContext() != null) {
                // The cast assumes the context is a Service. Any other Context throws
                // ClassCastException, which runInPlayerProcess catches and logs, returning false.
                PlayerProcessHelper.getInstance().onServiceCreated(QQPlayerServiceNew.getServiceContext() as Service)
            }
        }
    }

    @JvmStatic
    fun getAuthToken(): String? {
        val switches5 = SwordSwitches.switches5
        // Bit 1 of switches5[1398] gates the proxy path. A supported result is cast to String? and
        // returned without asking the main process.
        if (switches5 != null && (switches5[1398].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 55986)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        var authToken: String? = null
        runInPlayerProcess("authToken") {
            authToken = QQPlayerServiceNew.getMainProcessInterface().getAuthToken()
        }
        // Stays null when the interface is missing or getAuthToken throws, so a null here does not
        // tell those cases apart from a real null token.
        return authToken
    }

    @JvmStatic
    fun isQQMusicBackground(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[0].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 56005)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        var background = false
        runInPlayerProcess("isQQMusicBackGround") {
            background = QQPlayerServiceNew.getMainProcessInterface().isQQMusicBackGround()
        }
        // False both when the main process reports foreground and when the call could not run.
        return background
    }

    @JvmStatic
    fun getLoginState2(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[0].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 56007)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        var loginState = 0
        runInPlayerProcess("loginState") {
            loginState = QQPlayerServiceNew.getMainProcessInterface().getLoginState()
        }
        // 0 is both the initial value and whatever the main process may report. A failed call is
        // therefore indistinguishable from a returned 0.
        return loginState
    }

    @JvmStatic
    fun getSession(): SessionProxyInfo? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1398].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 55992)
            if (result.isSupported) {
                return result.result as SessionProxyInfo?
            }
        }
        var session: SessionInfo? = null
        runInPlayerProcess("session") {
            session = QQPlayerServiceNew.getMainProcessInterface().getSession()
        }
        // Converts the main-process SessionInfo with toSessionProxyInfo. A null session, whether
        // missing or failed, stays null without calling the converter.
        return session?.toSessionProxyInfo()
    }

    @JvmStatic
    fun getNullQQ(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1397].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 55984)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        var nullQQ: String? = null
        runInPlayerProcess("nullQQ") {
            nullQQ = QQPlayerServiceNew.getMainProcessInterface().getNullQQ()
        }
        return nullQQ
    }

    @JvmStatic
    fun getWeakQQ(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1396].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 55970)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        var weakQQ: String? = null
        runInPlayerProcess("weakQQ") {
            weakQQ = QQPlayerServiceNew.getMainProcessInterface().getWeakQQ()
        }
        return weakQQ
    }

    /** The main process's WeChat open id; null without a WeChat login or when the call fails. */
    @JvmStatic
    fun getWxOpenId(): String? {
        var wxOpenId: String? = null
        runInPlayerProcess("wxOpenId") {
            wxOpenId = QQPlayerServiceNew.getMainProcessInterface().getWxOpenId()
        }
        return wxOpenId
    }

    /** The main process's WeChat refresh token; null without a WeChat login or when the call fails. */
    @JvmStatic
    fun getWxRefreshToken(): String? {
        var wxRefreshToken: String? = null
        runInPlayerProcess("wxRefreshToken") {
            wxRefreshToken = QQPlayerServiceNew.getMainProcessInterface().getWxRefreshToken()
        }
        return wxRefreshToken
    }

    fun getPlaySong(): SongInfo? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1395].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 55965)
            if (result.isSupported) {
                return result.result as SongInfo?
            }
        }
        var songInfo: SongInfo? = null
        runInPlayerProcess("getPlaySong") {
            // Prefers the song MusicPlayerHelper reports. Only when that is null does it fall back
            // to PlayListManager's current song, converted with toSongInfo. If both are null, the
            // result is null.
            songInfo = MusicPlayerHelper.getInstance().getPlaySongInfo() ?: kotlin.run {
                // This inner songInfo shadows the outer one and only carries the fallback value
                // out of the run block.
                var songInfo: SongInfo? = null
                PlayListManager.getInstance().getCurSong()?.let {
                    songInfo = it.toSongInfo()
                }
                return@run songInfo
            }
        }
        return songInfo
    }

    @JvmStatic
    fun getPlayerProcessContext(): Context? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1398].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 55988)
            if (result.isSupported) {
                return result.result as Context?
            }
        }
        var context: Context? = null
        runInPlayerProcess("playerProcessContext") {
            // Null until the player service has a context. It is also null when the main-process
            // interface is missing, even if the service exists.
            context = QQPlayerServiceNew.getServiceContext()
        }
        return context
    }

    @JvmStatic
    fun pushLog(playInfo: String, isBackground: Boolean): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(playInfo, isBackground), null, 56011)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The returned Boolean is runInPlayerProcess's completion flag. Because the block is typed
        // () -> Unit, whatever pushLog returns is not passed on.
        return runInPlayerProcess("pushLog") {
            QQPlayerServiceNew.getSpecialNeedImpl().pushLog(playInfo, isBackground)
        }
    }

    @JvmStatic
    fun setDurationForRecent(duration: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(duration, null, 56013).isSupported) {
            return
        }
        runInPlayerProcess("setDurationForRecent") {
            // The duration is passed unchanged to RecentPlayInfo.setMaxRecentCount; no range check
            // is done here.
            RecentPlayInfo.setMaxRecentCount(duration)
        }
    }

    fun playSongIdList(songIdList: List<String>, index: Int): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[0].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(songIdList, index), this, 56003)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // As with pushLog, the result means the call ran without throwing, not what playSongIdList
        // returned. Neither the list nor the index is validated here.
        return runInPlayerProcess("playSongIdList") {
            QQPlayerServiceNew.getMainProcessInterface().playSongIdList(songIdList, index)
        }
    }

    // Runs the block only when the main process interface is available; returns whether it completed without error.
    private fun runInPlayerProcess(methodName: String, block: () -> Unit): Boolean {
        val switches6 = SwordSwitches.switches6
        // The proxy receives both the method name and the block itself. A supported result skips
        // the interface check and the block entirely.
        if (switches6 != null && (switches6[2].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(methodName, block), this, 56017)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The interface is checked once here, and each block fetches it again itself.
        return if (QQPlayerServiceNew.getMainProcessInterface() != null) {
            // Catches Throwable, so Errors raised inside the block are also turned into false
            // rather than propagated.
            try {
                block.invoke()
                true
            } catch (throwable: Throwable) {
                MethodCallLogger.logException(throwable, "com/tencent/qqmusic/qplayer/core/player/proxy/PlayerProcessProxyHelper", "verifyRunInPlayerProcess")
                // The stack trace comes from a fresh Throwable, so it records where
                // runInPlayerProcess was called from. The caught exception itself is passed only
                // to MethodCallLogger.
                QLog.error("PlayerProcessProxyHelper", "verifyRunInPlayerProcess invoke methodName = $methodName error, callStack = ${Log.getStackTraceString(Throwable())}")
                false
            }
        } else {
            // A null interface means the block never runs, so the caller's captured local keeps
            // its default.
            QLog.error("PlayerProcessProxyHelper", "verifyRunInPlayerProcess invoke methodName = $methodName error getMainProcessInterface is null, callStack = ${Log.getStackTraceString(Throwable())}")
            false
        }
    }
}
