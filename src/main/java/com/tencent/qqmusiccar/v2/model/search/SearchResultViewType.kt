/*
 * Eleven constants that tag the display kind of each search result entry.
 */
package com.tencent.qqmusiccar.v2.model.search

enum class SearchResultViewType {
    SONG, SONG_LIST, ALBUM, SINGER, MV, LOCAL_MUSIC, SINGER_DIRECT, ALBUM_DIRECT,
    SONG_LIST_DIRECT, TITLE, SMART_SEARCH
}
