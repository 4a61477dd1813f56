/*
 * Holds one Gson-mapped match result for a local song: a key id, a result string and the matched
 * track under the JSON name track.
 */
package com.tencent.qqmusic.openapisdk.core.other

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo

data class MatchLocalSongInfo(
    @SerializedName("keyId")
    private val keyId: String? = null,
    @SerializedName("result")
    private val result: String? = null,
    @SerializedName("track")
    private val songInfo: SongInfo? = null
)
