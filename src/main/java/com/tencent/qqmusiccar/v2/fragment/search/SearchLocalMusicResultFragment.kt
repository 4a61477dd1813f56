package com.tencent.qqmusiccar.v2.fragment.search

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper
import com.tencent.qqmusiccommon.statistics.ClickStatistics

/**
 * Reports a tap on a local song result; songId is sent both as the resource id and as the song id,
 * and the list position goes in int8.
 */
private fun trackSongClick(position: Int, info: SongInfo) {
    SearchBehaviourHelper.applyClickStatistics(ClickStatistics.with(1011431), info)
        .addResType(10058)
        .addResIdLong(info.songId)
        .addSongId(info.songId)
        .addInt8(position)
        .submit()
}
