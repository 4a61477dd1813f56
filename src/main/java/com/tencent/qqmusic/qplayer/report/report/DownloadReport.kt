/*
 * Records a download outcome under "car_download". The content id, name, quality, error code and
 * an action type that depends on success are written straight into values when the report is
 * built.
 */
package com.tencent.qqmusic.qplayer.report.report

import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport
import com.tencent.qqmusic.openapisdk.model.SongInfo

class DownloadReport(
    private val contentId: String,
    private val contentName: String,
    private val isSuccess: Boolean,
    private val errCode: String,
    private val quality: String
) : BaseReport("car_download", "", true) {

    init {
        values["content_id"] = contentId
        values["elem_name"] = contentName
        // 4:下载成功 5:下载失败
        values["action_type"] = if (isSuccess) "4" else "5"
        values["errcode"] = errCode
        values["content_quality"] = quality
    }

    /**
     * Adds the trace of the list the song came from.
     */
    fun withSongInfo(songInfo: SongInfo): DownloadReport {
        // Returns the same instance so the call can be chained onto the constructor.
        setTrace(songInfo.tjReport)
        return this
    }

    companion object

}
