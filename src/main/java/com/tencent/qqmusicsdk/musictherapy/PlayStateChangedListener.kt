package com.tencent.qqmusicsdk.musictherapy

/**
 * 播放状态变化监听
 */
interface PlayStateChangedListener {
    /**
     * 播放状态变化
     */
    fun onPlayStateChanged(playState: Int)
}
