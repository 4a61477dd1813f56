/*
 * Reports playback of a voice block as a "play" event, with content_type fixed to "block_voice".
 * Action type, song, content id and duration are added as typed fields.
 */
package com.tencent.qqmusic.qplayer.report.report

import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport

class VoiceReport(actionType:Int, songMid:String, contentId: Long, duration:Long) : BaseReport("play", "event_qplay_edge_play", true) {
    init {
        addInt("action_type", actionType)
        addString("content_type", "block_voice")
        addString("song_id", songMid)
        addLong("content_id", contentId)
        addLong("play_duration", duration)
    }
}
