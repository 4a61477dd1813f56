/*
 * Requests the content areas for an id, sending it with a fixed types value.
 */
package com.tencent.qqmusic.edgemv.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetContentAreaListApiReq(@SerializedName("id") private val id: Int) :
    BaseOpiRequest("fcg_music_custom_get_area.fcg") {
    /**
     * Fixed at 1007, because the constructor cannot set it.
     */
    @SerializedName("types")
    private val type: Int = 1007

    fun getId(): Int {
        return this.id
    }

    fun getType(): Int {
        return this.type
    }
}
