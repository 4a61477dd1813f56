/*
 * Lists favorite operations by numeric id and target name; FavPlayList and AddSongToPlayList share
 * "playlist", so only typeId tells them apart.
 */
package com.tencent.qqmusic.qplayer.openapi.internal

enum class FavType(typeId: Int, typeName: String) {
    /**
     * 收藏歌单
     */
    FavPlayList(0, "playlist"),

    /**
     * 收藏歌曲
     */
    FavSong(1, "song"),

    /**
     * 添加歌曲到歌单
     */
    AddSongToPlayList(3, "playlist"),

    /**
     * 收藏专辑
     */
    FavAlum(4, "album");

    val typeId: Int = typeId

    val typeName: String = typeName
}
