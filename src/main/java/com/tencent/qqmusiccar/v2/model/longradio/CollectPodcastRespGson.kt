/*
 * Gson response built on QQMusicCarBaseRepo, mapping the result and server_time keys into fields
 * that default to -1 when missing.
 */
package com.tencent.qqmusiccar.v2.model.longradio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class CollectPodcastRespGson(
    @SerializedName("result") val result : Int  = -1,
    @SerializedName("server_time") val collectTime : Long = -1L
) : QQMusicCarBaseRepo()
