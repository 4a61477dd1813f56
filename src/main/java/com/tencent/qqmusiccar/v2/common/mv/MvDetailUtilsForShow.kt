/*
 * Helpers that check and format the singer shown for a MediaResDetail.
 */
package com.tencent.qqmusiccar.v2.common.mv

import android.text.SpannableString
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.highlightText

/**
 * 判断 MvDetail 是否包含有效的歌手信息
 */
fun hasValidSinger(data: MediaResDetail): Boolean {
    val singerId = data.singerID
    // A null singerID passes; only an ID equal to 0 or a blank name fails. For example, singerID 0
    // with a name set gives false.
    return (singerId == null || singerId.toLong() != 0L) &&
        !data.singerName.isNullOrBlank()
}

/**
 * 构建带关键词高亮的歌手名称
 */
fun buildHighlightedSinger(data: MediaResDetail, highlightText: String): SpannableString {
    // With a non-blank name, the non-null singers names are joined by "/". singerName is used only
    // if singers is null; an empty list yields "".
    val singerText = if (!data.singerName.isNullOrBlank()) {
        data.singers?.mapNotNull { it.name }?.joinToString("/") ?: (data.singerName ?: "")
    } else {
        data.singerName ?: ""
    }
    return com.tencent.qqmusiccar.v2.fragment.search.viewholder.highlightText(singerText, highlightText)
}
