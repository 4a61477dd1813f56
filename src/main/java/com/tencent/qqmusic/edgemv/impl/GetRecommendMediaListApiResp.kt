/*
 * Response to the recommended list request: Gson fills the MediaSimpleRes list from the list key,
 * and mvList exposes it, which stays empty if the key is absent.
 */
package com.tencent.qqmusic.edgemv.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.edgemv.data.MediaSimpleRes
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**GetRecommendMediaListApiResp*/
class GetRecommendMediaListApiResp : BaseResponse() {

    @SerializedName("list")
    private val mvListValue: List<MediaSimpleRes> = emptyList()

    val mvList get() = mvListValue

}
