/*
 * Gson-mapped response that reads the pics object into lyricImages, a map from string keys to
 * LyricImage lists; it stays null when the field is absent.
 */
package com.tencent.qqmusic.qplayer.openapi.network.song

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.LyricImage
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetSongLyricImageApiResp : BaseResponse() {

    @SerializedName("pics")
    var lyricImages: Map<String, List<LyricImage>>? = null

}
