/*
 * Maps a reply carrying effect, mir, ISRC and related strings through constructor properties; mir
 * alone is nullable, and code is read from the "code" key.
 */
package com.tencent.qqmusic.qplayer.openapi.network.song

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetSongLyricEffectAndMirInfoApiRsp(
    @SerializedName("effect") val effect: String = "",
    @SerializedName("uniqID") val uniqID: String = "",
    @SerializedName("code") val code: Int = 0,
    @SerializedName("mir") val mir: String? = "",
    @SerializedName("isrc") val isrc: String = "",
    @SerializedName("mss") val mss: String = "",
) : BaseResponse()
