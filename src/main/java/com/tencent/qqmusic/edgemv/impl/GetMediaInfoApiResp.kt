/*
 * Response to the media info request: Gson fills the private list from the mv_list key, and mvList
 * exposes it, which stays empty if the key is absent.
 */
package com.tencent.qqmusic.edgemv.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**GetMediaInfoApiResp*/
class GetMediaInfoApiResp : BaseResponse() {

    @SerializedName("mv_list")
    private val mvListValue: List<MediaResDetail> = emptyList()

    val mvList get() = mvListValue

}
