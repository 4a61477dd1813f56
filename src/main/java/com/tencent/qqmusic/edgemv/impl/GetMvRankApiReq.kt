/*
 * Holds the three integer parameters of a video ranking request, handed to BaseOpiRequest under
 * the module name below; each private field carries its Gson key and a getter exposes it
 * read-only.
 */
package com.tencent.qqmusic.edgemv.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetMvRankApiReq(
    @SerializedName("rank_type")
    private val rankTypeValue: Int,
    @SerializedName("area_type")
    private val areaTypeValue: Int,
    @SerializedName("abstract")
    private val abstractValue: Int,
) : BaseOpiRequest(MODULE) {

    val rankType get() = rankTypeValue

    val areaType get() = areaTypeValue

    val abstract get() = abstractValue

    companion object {
        private const val MODULE = "fcg_music_custom_get_mv_rank.fcg"
    }
}
