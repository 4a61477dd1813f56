/*
 * Response model that Gson fills from the JSON "shelf" object into a MediaGroupRes; item stays
 * null when that key is absent.
 */
package com.tencent.qqmusic.edgemv.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.edgemv.data.MediaGroupRes
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetAreaMediaListApiResp : BaseResponse() {
    @SerializedName("shelf")
    private var item: MediaGroupRes? = null
    fun getItem(): MediaGroupRes? {
        return this.item
    }
}
