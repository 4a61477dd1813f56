/*
 * Reports a music therapy action with content_type fixed to "music_therapy". The action type,
 * content id and play duration are stored in values as strings.
 */
package com.tencent.qqmusic.qplayer.report.report

import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport

class MusicTherapyReport(
    actionType: Int,
    contentId: Int,
    playDuration :Long
) : BaseReport("music_therapy", "", true) {

    init {
        values["content_type"] = "music_therapy"
        values["content_id"] = contentId.toString()
        values["action_type"] = actionType.toString()
        values["play_duration"] = playDuration.toString()
    }

    companion object

}
