package com.tencent.qqmusiccar.v2.common.song

import com.tencent.qqmusiccar.utils.DownloadUtils
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo

class DownloadCheckChange(
    private val info: SongInfo,
    private val index: Int,
    private val holder: SongInfoItemCleanViewHolder,
) {
    fun checkChange() {
        // Any dialog raised by the download check is shown through the holder's fragment manager.
        // The download works on the open-API song that the player song was made from.
        info.sdkSongInfo?.let { DownloadUtils.download(it, index, holder.context.supportFragmentManager) }
    }
}
