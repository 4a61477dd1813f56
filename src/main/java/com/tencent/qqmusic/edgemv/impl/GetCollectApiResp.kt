/*
 * Response for one page of favourite MVs, with a total count, a more-pages flag and the MV
 * details. Kotlin defaults fill in 0 and an empty list.
 */
package com.tencent.qqmusic.edgemv.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetCollectApiResp(
    @SerializedName("total")
    private val total: Int = 0,
    @SerializedName("hasmore")
    internal val hasMore: Int = 0,
    @SerializedName("mvList")
    internal val mvList: List<MediaResDetail> = emptyList()
) : BaseResponse() {

    fun getHasMore(): Int {
        return this.hasMore
    }

    fun getMvList(): List<MediaResDetail> {
        return this.mvList
    }

    fun getTotal(): Int {
        return this.total
    }
}
