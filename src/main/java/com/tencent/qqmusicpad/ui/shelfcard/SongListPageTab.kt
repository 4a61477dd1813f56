/*
 * Two tab values; TopTitleSelectMy and TopTitleSelectCollection each pass one of them to a
 * callback.
 */
package com.tencent.qqmusicpad.ui.shelfcard

/**
 * 歌单页面tab
 *
 */
enum class SongListPageTab {
    MY,
    COLLECTION
}
