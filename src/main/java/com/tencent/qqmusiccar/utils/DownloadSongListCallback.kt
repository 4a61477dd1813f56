/*
 * A false answer drops the request silently; true submits every song of the list in one call, all
 * at the same quality.
 */
package com.tencent.qqmusiccar.utils

import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * 流量限额弹窗的回调：用户选择继续时提交整张歌曲列表的下载。
 */
internal class DownloadSongListCallback(
    private val songInfoList: ArrayList<SongInfo>,
    private val quality: Int
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            DownloadUtils.submitSongListAsync(songInfoList, quality)
        }
    }
}
