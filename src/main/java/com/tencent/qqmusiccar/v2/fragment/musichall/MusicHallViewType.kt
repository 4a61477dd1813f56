/*
 * Four view kinds, each carrying a fixed read-only string key set in its constructor.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall

enum class MusicHallViewType(val key: String) {
    SINGER("musichall_singer"),
    RANKING("musichall_toplist"),
    CLASSIFY_SONG_LIST("musichall_songlist"),
    NEW_SONG_OR_ALBUM("musichall_newsong"),
}
