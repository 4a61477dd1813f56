package com.tencent.qqmusic.openapisdk.core.view.lyric

/**
 * @Desc: 歌词加载状态回调
 */
interface LyricStateInterface {

    /**
     * 歌词加载状态
     *
     * @param isLoading 是否加载中
     * @param isLocal 是否进行中的加载，本地或者服务器
     * @param isSuccess 是否加载成功
     * @param isTextOnly 歌词是否仅包含text
     */
    fun onLoadLyric(isLoading: Boolean, isLocal: Boolean, isSuccess: Boolean, isTextOnly: Boolean)
}
