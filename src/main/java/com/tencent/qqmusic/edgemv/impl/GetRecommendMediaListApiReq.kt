/*
 * Holds the type, tag and class parameters of a recommended video list request, handed to
 * BaseOpiRequest under the module name below; the Kotlin name category maps to the JSON key class,
 * which is a Kotlin keyword.
 */
package com.tencent.qqmusic.edgemv.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**GetRecommendMediaListApiReq*/
class GetRecommendMediaListApiReq(
    @SerializedName("type")
    private val typeValue: Int,
    @SerializedName("tag")
    private val tagValue: Int,
    @SerializedName("class")
    private val categoryValue: Int,
) : BaseOpiRequest(MODULE) {

    val category get() = categoryValue

    val tag get() = tagValue

    val type get() = typeValue

    companion object {
        private const val MODULE = "fcg_music_custom_get_mv_toplist.fcg"
    }
}
