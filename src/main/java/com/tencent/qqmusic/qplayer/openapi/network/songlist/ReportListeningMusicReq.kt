/*
 * Request that reports playback state to fcg_music_custom_report_listening_music.fcg: the song,
 * whether playback is paused, remaining and played time, speed as a string and an optional list of
 * Long ids. JSON keys use the capitalized names given in SerializedName.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class ReportListeningMusicReq(
   @SerializedName("Songmid")
   val songMid: String?,
   @SerializedName("Songid")
   val songId: Long,
   @SerializedName("Songtype")
   val songType: Int?,
   @SerializedName("PauseFlag")
   val pauseFlag: Boolean,
   @SerializedName("RemainingTime")
   val remainingTime: Long,
   @SerializedName("SongPlayTime")
   val songPlayTime: Long,
   @SerializedName("speed")
   val speed: String,
   //播单list 是否需要业务方自己提供 不清楚。
   @SerializedName("PlayList")
   val playList: List<Long>?
) : BaseOpiRequest("fcg_music_custom_report_listening_music.fcg")
