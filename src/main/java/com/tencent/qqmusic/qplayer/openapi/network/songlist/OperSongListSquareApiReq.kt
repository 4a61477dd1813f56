/*
 * Request to the song list square endpoint that carries an integer cmd from OperSongListSquareCMD
 * and an optional song list id, which defaults to empty.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class OperSongListSquareApiReq(
    @SerializedName("cmd")
    val operCMD: @OperSongListSquareCMD Int,
    @SerializedName("dissid")
    val songListId: String = ""
): BaseOpiRequest(
    "fcg_music_custom_oper_songlist_square.fcg"
)
