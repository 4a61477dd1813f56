/*
 * Response model that reads the tracks array into songList; @Keep protects it from code shrinking,
 * and the constructor lets callers build an instance directly.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

@Keep
class GetCarShowTrackListResp(songList: List<SongInfo>? = null) : BaseResponse() {
    @SerializedName("tracks")
    val songList: List<SongInfo>? = songList
}
