package com.tencent.qqmusic.openapisdk.core.openapi

/**
 * Kind of style the player style requests ask for; [value] is sent as the request's "type".
 * The numbers follow the style types the app pages use: 1 desk lyric, 2 player style,
 * 3 immersive lyric (player background).
 */
enum class StyleAPIType(val value: Int) {
    /** 桌面歌词 */
    GET_DESK_LYRIC_DATA(1),

    /** 播放页皮肤 */
    GET_PLAYER_STYLE(2),

    /** 歌词播放页沉浸态（播放页背景） */
    GET_PLAYER_IMMERSIVE_LYRIC(3),
}
