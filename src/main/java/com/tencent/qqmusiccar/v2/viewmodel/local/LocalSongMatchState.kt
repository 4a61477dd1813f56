package com.tencent.qqmusiccar.v2.viewmodel.local

import com.tencent.qqmusic.business.lyricnew.load.manager.BatchLyricLoadManager

/**
 *
 * @desc 歌词匹配页面状态
 */
data class LocalSongMatchState(
    val isMatching: Boolean = BatchLyricLoadManager.getInstance().isMatching(),
    val isManual: Boolean = BatchLyricLoadManager.getInstance().isManual(),
    val currentStateMessage: String = "",
)
