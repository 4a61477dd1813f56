/*
 * Response for the other-version lookup: the song_list key fills songs, which stays null when the
 * key is absent.
 */
package com.tencent.qqmusic.qplayer.openapi.network.song

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.openapisdk.model.song.OtherVerSong

class FetchOtherVersionSongsApiResp : BaseResponse() {
    @SerializedName("song_list")
    var songs: List<OtherVerSong>? = null
}
