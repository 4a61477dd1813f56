/*
 * Wraps a numeric response code and an optional SongTabDetail payload, which may be null.
 */
package com.tencent.qqmusiccar.v2.model.singer

import com.google.gson.annotations.SerializedName

data class SongTabRespGson(
    @SerializedName("code") val code: Int,
    @SerializedName("data") val data: SongTabDetail? = null
)
