package com.tencent.qqmusiccar.v2.model.musichall

import com.tencent.qqmusiccar.v2.common.songlist.QQMusicSongListData

/**
 * 分类列表页
 */
data class MusicHallClassifySongListData(
    /**
     * 是否是首次加载
     */
    val isInit: Boolean = true,
    /**
     * 歌单列表
     */
    val data: ArrayList<QQMusicSongListData> = arrayListOf()
)
