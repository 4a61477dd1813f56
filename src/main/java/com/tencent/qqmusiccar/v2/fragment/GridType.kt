package com.tencent.qqmusiccar.v2.fragment

/**
 * Tile kinds shown in a grid. AlBUM keeps its mixed case.
 */
enum class GridType {
    // 歌单
    FOLDER,

    // 专辑
    AlBUM,

    // 歌手
    SINGER,
    MV,

    // 长音频歌曲
    LONG_AUDIO_SONG
}
