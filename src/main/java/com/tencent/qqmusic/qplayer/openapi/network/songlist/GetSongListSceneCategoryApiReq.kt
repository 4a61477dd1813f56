package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * 要获取歌单场景分类列表，使用此接口
 */
class GetSongListSceneCategoryApiReq() :
    BaseOpiRequest(
        "fcg_music_get_scene_songlist_category.fcg"
    )
