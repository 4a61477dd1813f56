package com.tencent.qqmusic.openapisdk.core.player

/**
 * 播放歌词回调接口
 */
interface PlayLyricCallback {
    /**
     * 获取到播放歌词时的回调方法
     *
     * @param lyric  当前播放歌词
     */
    fun onLyric(lyric: String)
}
