/*
 * Describes a request to fcg_music_custom_oper_songlist.fcg that adds, edits or deletes a song
 * list, with each property sent under its @SerializedName key. Any property left at its default
 * sends an empty string, dirShow 1 or editMask 0.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class OperSongListApiReq(
    @SerializedName("cmd")
    val operCMD: @OperSongListCMD String,
    @SerializedName("diss_id")
    val songListId: String = "",
    @SerializedName("songlist_name")
    val songListName: String = "",
    @SerializedName("dirNewDesc")
    val desc: String = "",
    @SerializedName("dirNewPicUrl")
    val picUrl: String = "",
    @SerializedName("dirNewtaglist")
    val tagList: String = "",
    @SerializedName("dirShow")
    val dirPublic: Int = 1,
    @SerializedName("editMask")
    val editMask: Int = 0,

): BaseOpiRequest(
    "fcg_music_custom_oper_songlist.fcg"
)
