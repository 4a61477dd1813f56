/*
 * Names the kinds of item data the home recommend code handles, each carrying a fixed string key
 * in value.
 */
package com.tencent.qqmusiccar.v3.home.recommend

/**
 * Keys do not follow the constant names, e.g. TopList is "toplist" with no Item suffix and Heal is
 * "therapyItem", so matching must go through value rather than name.
 */
enum class DataTypeNet(val value: String) {
    TopListList("toplistlistItem"),
    SingerList("singerlistItem"),
    //轮播图
    Banner("bannerItem"),
    //歌单
    Playlist("playlistItem"),
    //常用功能
    Function("functionItem"),
    QualityAreaItem("qualityareaItem"),
    //优质播客、儿童专区
    PodcastArea("podcastAreaItem"),
    ChildArea("childAreaItem"),
    // 新歌专辑
    NewSongAlbum("newSongAlbumItem"),
    PlaylistList("playlistlistItem"),
    SongList("songlistItem"),
    LongAudioList("longAudiolistItem"),
    Song("songItem"),
    Album("albumItem"),
    MV("mvItem"),
    Radio("radioItem"),
    //榜单
    TopList("toplist"),
    // 沉浸声歌单
    AlbumSurroundSoundItem("albumSurroundSoundItem"),
    //标题
    Title("title"),
    RcItem("rcItem"),
    // 疗愈音专页
    Heal("therapyItem")
}
