/*
 * Holds one music search request that Gson serializes under short keys such as w and p; three
 * device fields come from an optional service at construction.
 */
package com.tencent.qqmusic.qplayer.openapi.network.search

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.IEdgeMvFunction
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class SearchApiReq(
    keyword: String,
    page: Int = 1,
    type: Int = 0,
    count: Int = 20,
    source: Int = 0
) : BaseOpiRequest("fcg_music_custom_search.fcg") {
    @SerializedName("w")
    val keyword = keyword

    @SerializedName("p")
    val page = page

    @SerializedName("t")
    val type = type

    @SerializedName("num")
    val count = count

    @SerializedName("source")
    val source = source

    /**
     * Transient so Gson leaves it out of the request; when the service is absent, the three fields
     * below fall back to 0, 50 and 0.
     */
    @Transient
    private val mvFunc: IEdgeMvFunction? = HologramManager.getService(IEdgeMvFunction::class.java)

    /**是否播放H265格式*/
    @SerializedName("file_format")
    val isH265 = mvFunc?.getWidth() ?: 0

    /**最高文件档位*/
    @SerializedName("max_file_type")
    val maxFiletype = mvFunc?.getFrameRate() ?: 50

    /**是否支持Dolby*/
    @SerializedName("support_dolby")
    val supportDolby = mvFunc?.getHeight() ?: 0
}
