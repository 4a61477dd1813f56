package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * Adds songs to ("add") or removes them from ("del") a song list in one request. The three song
 * lists run in parallel: the i-th id, mid and type describe the same song.
 *
 * The tree names no server command for this request, so it is sent under the class's own name.
 */
class BatchWriteFolderSongApiReq(
    @SerializedName("oper")
    val oper: String,
    @SerializedName("songlist_id")
    val songListId: String,
    @SerializedName("dir_id")
    val dirId: String,
    @SerializedName("song_ids")
    val songIds: List<Long>,
    @SerializedName("song_mids")
    val songMids: List<String>,
    @SerializedName("song_types")
    val songTypes: List<String>,
) : BaseOpiRequest("BatchWriteFolderSong")
