/*
 * Request to the mylike song list endpoint that adds or deletes songs given as lists of ids, mids
 * and types.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class OperSongOfMyLikeSongListApiReq(
    @SerializedName("cmd")
    val operCMD: @OperSongOfMyLikeSongListCMD Int,
    @Transient
    val songIdList: List<Long>? = null,
    @Transient
    val songMidList: List<String>? = null,
    @Transient
    val songTypeList: List<String>? = null

): BaseOpiRequest(
    "fcg_music_custom_oper_song_of_mylike_songlist.fcg"
){
    /**
     * Each list is joined with commas, so listOf(12L, 34L) becomes "12,34", and a null list
     * becomes an empty string.
     */
    @SerializedName("song_ids")
    var songIds: String = songIdList?.joinToString(",") ?: ""
    @SerializedName("song_mids")
    var songMids: String = songMidList?.joinToString(",") ?: ""
    @SerializedName("song_types")
    var songTypes: String = songTypeList?.joinToString(",") ?: ""
}
