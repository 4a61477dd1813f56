/*
 * Paged request for the favourite-MV list endpoint. It sends the page, the page size and
 * playback-capability flags under their annotated JSON keys.
 */
package com.tencent.qqmusic.edgemv.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetCollectApiReq(
    @SerializedName("page")
    private val page: Int = 0,
    @SerializedName("pageSize")
    private val pageSize: Int = 10,
    @SerializedName("format")
    private val isH265: Int = 0,
    @SerializedName("maxFileType")
    private val maxFiletype: Int = 50,
    @SerializedName("dolby")
    private val supportDolby: Int = 0,
) : BaseOpiRequest("fcg_music_custom_list_my_fav_mvs.fcg") {

    /**
     * This sits outside the constructor and is sent as "support"; no member of this class
     * reassigns it, so it stays 0.
     */
    @SerializedName("support")
    private var support: Int = 0

    fun getMaxFiletype(): Int {
        return this.maxFiletype
    }

    fun getPage(): Int {
        return this.page
    }

    fun getPageSize(): Int {
        return this.pageSize
    }

    fun getSupport(): Int {
        return this.support
    }

    fun getSupportDolby(): Int {
        return this.supportDolby
    }

    fun isH265(): Int {
        return this.isH265
    }
}
