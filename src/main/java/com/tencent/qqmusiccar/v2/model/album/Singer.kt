package com.tencent.qqmusiccar.v2.model.album

import com.google.gson.annotations.SerializedName

/** Gson model of the singers of an album in the album detail response. */
class Singer {
    @SerializedName("singerList")
    val singerList: List<SingerList> = emptyList()
}
