/*
 * Builds a play-business event report: the constructor fills the inherited values map once from
 * the song, the player's Dolby decoder support, the current and preferred quality tags, and the
 * caller's error code, message and method.
 */
package com.tencent.qqmusic.qplayer.core.report

import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport
import com.tencent.qqmusic.openapisdk.business_common.utils.Utils
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.PlayerManagerImpl
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage

class PlayBusinessReport(
    private val playerManager: PlayerManagerImpl,
    private var songInfo: SongInfo?,
    private val errCode: Int,
    private val errMsg: String,
    private val errMethod: String,
    private val contentType: ContentType = ContentType.Song,
) :
    BaseReport("play", "event_miniplayerplay") {

    init {
        // songInfo is a var, so a local copy lets the null check smart-cast.
        val info = songInfo
        values["action_type"] = ActionType.PlayBusiness.code.toString()
        values["content_type"] = contentType.value
        if (info != null) {
            values["song_id"] = info.songId.toString()
            // Duration is multiplied by 1000, so 215 becomes "215000"; with a null song, song_id
            // and content_duration are never set.
            values["content_duration"] = (info.duration * 1000L).toString()
        }
        values["device_type"] = if (playerManager.supportDolbyDecoder()) "1" else "0"
        values["play_quality"] = Utils.getQualityTag(QualityManage.getCurrentPlaySongQuality2() ?: 0)
        values["prefer_quality"] = Utils.getQualityTag(QualityManage.getPreferSongQuality2() ?: 0)
        values["err"] = errCode.toString()
        values["err_msg"] = errMsg
        values["err_method"] = errMethod
    }

    companion object
}
