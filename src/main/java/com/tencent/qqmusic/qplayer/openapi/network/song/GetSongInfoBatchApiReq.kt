/*
 * Builds the request that fetches info for many songs at once through the named command. The
 * caller's id, mid and token lists never go into the JSON themselves; the init block copies each
 * into a comma-joined string field that Gson sends.
 */
package com.tencent.qqmusic.qplayer.openapi.network.song

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetSongInfoBatchApiReq(
    @Transient
    val songIdList: List<Long>? = null,
    @Transient
    val songMidList: List<String>? = null,
    @Transient
    val songTokenList: List<String>? = null,
    @SerializedName(value = "player_status")
    val playerStatus: Int = 0,
) :
    BaseOpiRequest(opiCmd = "fcg_music_custom_get_song_info_batch.fcg") {

    /**
     * Stays empty when songIdList is null; listOf(1L, 2L, 3L) gives "1,2,3".
     */
    @SerializedName(value = "song_id")
    var songIds = ""

    @SerializedName(value = "song_mid")
    var songMids = ""

    @SerializedName(value = "song_token")
    var songTokens = ""

    // Only the first 50 entries of each list are sent, joined with commas
    init {
        songIdList
            ?.take(50)
            ?.let { this.songIds = it.joinToString(separator = ",", limit = 50, truncated = "") }
        songMidList
            ?.take(50)
            ?.let { this.songMids = it.joinToString(separator = ",", limit = 50, truncated = "") }
        songTokenList
            ?.take(50)
            ?.let { this.songTokens = it.joinToString(separator = ",", limit = 50, truncated = "") }
    }
}
