/*
 * Ties each recommendation module kind to its server type string.
 */
package com.tencent.qqmusiccar.v2.model.home

/**
 * 模块类型（通过返回的type判断）
 */
enum class RecommendInfoType(val value: String) {
    SongList("recommendMoudle_songlist"),
    Song("recommendMoudle_song"),
    LongAudio("recommendModule_longradioAlbum")
}
