/*
 * Holds a video collection request for BaseOpiRequest under the module name below: the id string
 * under the list key, and cmd defaulting to 1. idType is fixed at 0 because it is not a
 * constructor parameter.
 */
package com.tencent.qqmusic.edgemv.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**OperateMediaCollectApiReq*/
class OperateMediaCollectApiReq(
    @SerializedName("list")
    private val mvIDValue: String? = null,
    @SerializedName("cmd")
    private val cmdValue: Int = 1,
) : BaseOpiRequest(MODULE) {

    val cmd get() = cmdValue

    val mvID get() = mvIDValue

    @SerializedName("idType")
    val idType:Int = 0

    companion object {
        private const val MODULE = "fcg_music_custom_fav_mv.fcg"
    }
}
