/*
 * Wraps calls into the music player service so that most of them first check the connection: a
 * public helper hands a lambda to invokeMethodWhenPlayerServiceIsOpen, which runs it against
 * QQMusicServiceHelper.service only when isPlayerServiceOpen is true and otherwise logs an error.
 * Each getter starts from a default (false, 0 or null) and returns that default unchanged when the
 * service is closed or the call throws. Progress updates fan out from one shared ProgressInterface
 * to a copy-on-write listener list. Each play-event listener is wrapped once and kept in a map, so
 * the same wrapper can be handed back for removal.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import android.content.Context
import android.content.ServiceConnection
import android.support.v4.media.session.MediaSessionCompat

import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew
import com.tencent.qqmusicplayerprocess.service.ProgressInterface
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper

import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.jvm.JvmStatic

/**
 *
 * 用于代理QQMusicServiceHelper, 本类中的函数保证调用QQMusicServiceHelper相关方法时，先判断服务是否连接成功
 */
object QQMusicServiceProxyHelper {

    /**
     * 进度回调的监听者，由[mProgressInterface]统一分发
     */
    internal val progressListeners = CopyOnWriteArrayList<IProgressChangeListener>()

    /**
     * RegisterProgressCallback hands this one dispatcher to the service, so every progress
     * listener shares a single service-side registration.
     */
    internal val mProgressInterface: ProgressInterface = object : ProgressInterface {
        override fun progressChanged(current: Long, total: Long, buffered: Long, playPercent: Long) {
            // A copy-on-write list iterates over a snapshot, so listeners added or removed during
            // a dispatch do not disturb this loop.
            for (listener in progressListeners) {
                listener.progressChanged(current, total, buffered, playPercent)
            }
        }
    }

    /**
     * Keyed by the caller's listener, so registering the same listener twice reuses one wrapper,
     * and unregistering can give the service the exact object it was given.
     */
    internal val playEventListenerMap = HashMap<PlayEventProxyListener, PlayEventListenerImpl>()

    /**
     * 绑定Service
     */
    @JvmStatic
    fun bindService(context: Context, callback: ServiceConnection) {
        // Unlike most helpers here, binding goes straight to QQMusicServiceHelper without the
        // connection check.
        QQMusicServiceHelper.bindToServiceSafe(context, callback)
    }

    /**
     * 检查三方应用授权
     */
    @JvmStatic
    fun checkThirdAppAuth(packageName: String): Boolean {
        var res = false
        // The result is the service's isCached answer for the package; it is false when the
        // service is closed or the call throws.
        invokeMethodWhenPlayerServiceIsOpen("checkThirdAppAuth") {
            res = it.isCached(packageName)
        }
        return res
    }

    /**
     * 获取当前播放时间
     */
    @JvmStatic
    fun getCurrTime(): Long {
        var time = 0L
        // time stays 0 when the service is not open or the call throws.
        invokeMethodWhenPlayerServiceIsOpen("getCurrTime") {
            time = it.getCurrTime()
        }
        return time
    }

    /**
     * 获取当前播放歌曲时长
     */
    @JvmStatic
    fun getDuration(): Long {
        var duration = 0L
        // duration stays 0 when the service is not open or the call throws.
        invokeMethodWhenPlayerServiceIsOpen("getDuration") {
            duration = it.getDuration()
        }
        return duration
    }

    /**
     * 获取音乐进程MediaSession的Token
     */
    @JvmStatic
    fun getMediaSessionToken(): MediaSessionCompat.Token? {
        var token: MediaSessionCompat.Token? = null
        // token stays null when the service is not open or the call throws.
        invokeMethodWhenPlayerServiceIsOpen("getMediaSessionToken") {
            token = it.getSessionToken()
        }
        return token
    }

    /**
     * 初始化杜比支持
     */
    @JvmStatic
    fun initDolbySupport(isSupport: Boolean) {
        invokeMethodWhenPlayerServiceIsOpen("initDolbySupport") {
            // isSupport is passed straight to the service's setMute.
            it.setMute(isSupport)
        }
    }

    /**
     * 服务已连接时执行method，否则只打印错误日志
     */
    private fun invokeMethodWhenPlayerServiceIsOpen(methodName: String, method: (player: IQQPlayerServiceNew) -> Unit) {
        // The try covers both the open check and the call, so any Throwable is logged through
        // MethodCallLogger and QLog and then swallowed; nothing reaches the caller.
        try {
            if (QQMusicServiceHelper.isPlayerServiceOpen()) {
                // method runs synchronously on the calling thread, so each helper's captured local
                // is already set when the helper returns.
                method.invoke(QQMusicServiceHelper.service)
            } else {
                QLog.error("QQMusicServiceProxyHelper", "invokeMethodWhenPlayerServiceIsOpen error methodName = $methodName")
            }
        } catch (t: Throwable) {
            MethodCallLogger.logException(
                t,
                "com/tencent/qqmusic/qplayer/core/player/proxy/QQMusicServiceProxyHelper",
                "invokeMethodWhenPlayerServiceIsOpen"
            )
            QLog.error("QQMusicServiceProxyHelper", "invokeMethodWhenPlayerServiceIsOpen error methodName = $methodName, t = $t")
        }
    }

    /**
     * 音乐进程是否连接
     */
    @JvmStatic
    fun isServiceConnected(): Boolean {
        return QQMusicServiceHelper.isPlayerServiceOpen()
    }

    /**
     * 通知音乐进程退出登录
     */
    @JvmStatic
    fun notifyLoginOut() {
        invokeMethodWhenPlayerServiceIsOpen("notifyLoginOut") {
            // Logout reaches the service as a reset call.
            it.reset()
        }
    }

    /**
     * 通知音乐进程歌曲喜欢状态
     */
    @JvmStatic
    fun onFavouriteStateChange(songInfo: SongInfo, isFavourite: Boolean) {
        invokeMethodWhenPlayerServiceIsOpen("onFavouriteStateChange") {
            // The SDK SongInfo is converted by MusicPlayerHelper.transSongInfo before it goes to
            // insertSong along with the favourite flag.
            it.insertSong(MusicPlayerHelper.transSongInfo(songInfo), isFavourite)
        }
    }

    /**
     * 通知音乐进程登陆态变化
     */
    @JvmStatic
    fun onLoginStateChanged(uin: String) {
        invokeMethodWhenPlayerServiceIsOpen("onLoginStateChanged") {
            // The uin is passed through setLyricPath.
            it.setLyricPath(uin)
        }
    }

    /**
     * 开始启动音乐进程
     */
    @JvmStatic
    fun startService(context: Context) {
        // Starting the process skips the connection check.
        QQMusicServiceHelper.programStart(context)
    }

    /**
     * 注册音乐进程播放器回调
     */
    @JvmStatic
    fun registerCallback(context: Context, listener: PlayEventProxyListener) {
        invokeMethodWhenPlayerServiceIsOpen("registerCallback") {
            // getOrPut creates a wrapper only on the first registration; a repeat call with the
            // same listener reuses it and sends it to addEventListener again.
            val playEventListener = playEventListenerMap.getOrPut(listener) { PlayEventListenerImpl(listener) }
            QLog.info("QQMusicServiceProxyHelper", "registerCallback listener = $listener, playEvent = $playEventListener")
            it.addEventListener(playEventListener)
        }
    }

    /**
     * Removes the first entry identical (===) to progressListener, not one that is merely equal to
     * it; nothing happens if no entry matches.
     */
    internal fun removeProgressListener(progressListener: IProgressChangeListener) {
        val iterator = progressListeners.iterator()
        // index counts the entries passed so far, giving removeAt the position of the match.
        var index = 0
        while (iterator.hasNext()) {
            val listener = iterator.next()
            if (listener === progressListener) {
                // The CopyOnWriteArrayList iterator does not support remove(), so the entry is
                // removed from the list by its position.
                progressListeners.removeAt(index)
                // Only the first identical entry is removed; any later duplicate stays in the
                // list.
                break
            }
            index++
        }
    }

    /**
     * 取消绑定Service
     */
    @JvmStatic
    fun unbindService(callback: ServiceConnection) {
        // Only removes the callback through QQMusicServiceHelper, with no connection check.
        QQMusicServiceHelper.removeCallback(callback)
    }

    /**
     * 获取音频焦点
     */
    @JvmStatic
    fun requestAudioFocus(context: Context): Boolean {
        var res = false
        invokeMethodWhenPlayerServiceIsOpen("requestFocus") {
            // The result is the service's isSeekable answer; it is false when the service is
            // closed or the call fails.
            res = it.isSeekable()
        }
        return res
    }

    /**
     * 绑定appID和包名
     */
    @JvmStatic
    fun updateAppID(appID: String, packageName: String) {
        invokeMethodWhenPlayerServiceIsOpen("updateAppID") {
            // The app id and package name go to setSourcePair in that order.
            it.setSourcePair(appID, packageName)
        }
    }

    /**
     * 更新三方应用授权时间
     */
    @JvmStatic
    fun updateThridAppAuthTime(packageName: String, authTime: Long) {
        invokeMethodWhenPlayerServiceIsOpen("updateThridAppAuthTime") {
            // packageName and authTime are passed through preloadSong.
            it.preloadSong(packageName, authTime)
        }
    }

    /**
     * 音乐进程是否正在播放本地歌曲
     */
    fun isPlayLocal(): Boolean {
        var res = false
        invokeMethodWhenPlayerServiceIsOpen("isPlayLocal") {
            // The result is the service's isPlayerReady answer, false by default.
            res = it.isPlayerReady()
        }
        return res
    }

    fun stopAndUnBindService() {
        QLog.info("QQMusicServiceProxyHelper", "stopAndUnBindService enter")
        // Stopping and unbinding happen only while the service is open; otherwise only the error
        // is logged.
        invokeMethodWhenPlayerServiceIsOpen("stopAndUnBindService") {
            QQMusicServiceHelper.stopAndUnbindService()
        }
    }
}
