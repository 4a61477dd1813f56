package com.tencent.qqmusic.qplayer.core.player.proxy

import android.content.Context
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper

/**
 * Play-list controls for callers outside the player layer (the third-party API): each call goes
 * to [MusicPlayerHelper] and returns its result code.
 */
class PlayListProxyManager private constructor() {

    private val helper: MusicPlayerHelper
        get() = MusicPlayerHelper.getInstance()

    val totalTime: Long
        get() = helper.totalTime

    val currentTime: Long
        get() = helper.currentTimeExact

    val playState: Int
        get() = helper.playState

    val playMode: Int
        get() = helper.playMode

    val size: Int
        get() = helper.playList?.size ?: 0

    val isEmpty: Boolean
        get() = size == 0

    fun play(from: Int): Int = helper.play(from)

    fun next(from: Int): Int = helper.playNext(from)

    fun previous(from: Int): Int = helper.playPrev(from)

    fun pause(needFadeOut: Boolean): Int = helper.pause(needFadeOut)

    /**
     * The player resumes without fading in; [needFadeIn] is only logged.
     */
    fun resume(needFadeIn: Boolean): Int {
        QLog.info(TAG, "resume needFadeIn = $needFadeIn")
        return helper.resume()
    }

    /**
     * The player stops at once; [needFadeOut] is only logged.
     */
    fun stop(needFadeOut: Boolean): Int {
        QLog.info(TAG, "stop needFadeOut = $needFadeOut")
        return helper.stopPlayback()
    }

    fun seekTo(position: Long, from: Int): Long = helper.seek(position, false, from)

    companion object {
        private const val TAG = "PlayListProxyManager"

        @Volatile
        private var instance: PlayListProxyManager? = null

        /**
         * One shared manager; [context] is not needed, the player helper holds its own.
         */
        @JvmStatic
        fun getInstance(context: Context): PlayListProxyManager {
            return instance ?: synchronized(this) {
                instance ?: PlayListProxyManager().also { instance = it }
            }
        }
    }
}
