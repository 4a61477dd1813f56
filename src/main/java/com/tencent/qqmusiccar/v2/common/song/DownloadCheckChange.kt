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
        DownloadUtils.checkAndDownload(info, index, holder.context.supportFragmentManager)
    }
}
