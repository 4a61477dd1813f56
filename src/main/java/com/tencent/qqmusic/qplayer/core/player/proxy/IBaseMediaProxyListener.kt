/*
 * Callback contract a media proxy implements to hear player state changes (start, pause, stop,
 * completion, track metadata and progress) and to report whether playback is prepared and
 * seekable.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import android.support.v4.media.MediaMetadataCompat

/**
 *  接收到播放器的消息
 */
interface IBaseMediaProxyListener {

    /**
     * 播放开始
     */
    fun onStart()

    /**
     * 播放结束
     */
    fun onStop()

    /**
     * 播放暂停
     */
    fun onPause()

    /**
     * 播放完成
     */
    fun onComplete()

    /**
     * 切换歌曲回调
     */
    fun onMetadataChanged(metaData: MediaMetadataCompat?)

    /**
     * 播放进度变化
     */
    fun onProgressChanged(progress: Long)

    /**
     * 播放器是否已经准备好
     */
    fun isPrepared(): Boolean

    fun isSeekable(): Boolean
}
