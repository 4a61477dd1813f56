/*
 * Callback contract a GeneratePCMPlayer uses to report preparation, start, pause, resume and
 * completion, plus informational Bundles and Int errors tagged with GeneratePCMPlayerErrorType.
 * Each callback receives the reporting player.
 */
package com.tencent.qqmusicsdk.player.pcmplayer

import android.os.Bundle

interface GeneratePCMPlayerListener {
    /**
     * 准备完成
     */
    fun onPrepared(player: GeneratePCMPlayer)

    /**
     * 回调一些回调消息 比如"歌曲下载完成但尚未处理
     *
     */
    fun onInfo(player: GeneratePCMPlayer, info: Bundle)

    /**
     * 回调出现错误
     *
     */
    fun onError(player: GeneratePCMPlayer, @GeneratePCMPlayerErrorType error: Int)

    /**
     * 开始播放
     */
    fun onStart(player: GeneratePCMPlayer)

    /**
     * 暂停播放
     */
    fun onPause(player: GeneratePCMPlayer)

    /**
     * 重新开始播放
     */
    fun onResume(player: GeneratePCMPlayer)

    /**
     * 播放结束
     */
    fun onComplete(player: GeneratePCMPlayer)
}
