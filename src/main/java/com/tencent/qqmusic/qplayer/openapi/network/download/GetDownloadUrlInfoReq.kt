/*
 * Builds the download-quota request: the caller's id and mid lists are marked @Transient, so Gson
 * skips them, and the init block turns each list into the comma-separated song_id and song_mid
 * strings that are sent.
 */
package com.tencent.qqmusic.qplayer.openapi.network.download

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * 请求歌曲下载额度信息接口
 *
 */
class GetDownloadUrlInfoReq(songIdList: List<Long>? = null, songMidList: List<String>? = null) :
    BaseOpiRequest("fcg_music_get_song_download_quota.fcg") {

    /**
     * 歌曲id列表
     */
    @Transient
    val songIdList: List<Long>? = songIdList

    /**
     * 歌曲mid列表
     */
    @Transient
    val songMidList: List<String>? = songMidList

    /**
     * 歌曲id列表字符串
     */
    @SerializedName("song_id")
    var songIds: String = ""

    /**
     * 歌曲mid列表字符串
     */
    @SerializedName("song_mid")
    var songMids: String = ""

    init {
        songIdList?.let {
            // Only the first 50 are joined: [1,2,3] gives "1,2,3", while 60 ids give the first 50
            // followed by a trailing comma. A null list keeps the empty string.
            songIds = it.joinToString(separator = ",", prefix = "", postfix = "", limit = 50, truncated = "")
        }
        songMidList?.let {
            songMids = it.joinToString(separator = ",", prefix = "", postfix = "", limit = 50, truncated = "")
        }
    }
}
