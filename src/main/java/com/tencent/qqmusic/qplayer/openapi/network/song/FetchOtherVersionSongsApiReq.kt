/*
 * Request parameters for looking up other versions of a song, identified by numeric song_id or
 * string song_mid.
 */
package com.tencent.qqmusic.qplayer.openapi.network.song

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class FetchOtherVersionSongsApiReq(
    @SerializedName("song_id") val songId: Long? = null,
    @SerializedName("song_mid") val songMid: String? = null
) : BaseOpiRequest("fcg_music_get_other_version_songs.fcg")
