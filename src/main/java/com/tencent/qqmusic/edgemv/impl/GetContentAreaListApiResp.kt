/*
 * Parses the JSON "area" object into item, which stays null if absent; as an internal var, code in
 * the module can also replace it.
 */
package com.tencent.qqmusic.edgemv.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.edgemv.data.MediaArea
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetContentAreaListApiResp : BaseResponse() {
    @SerializedName("area")
    internal var item: MediaArea? = null
    fun getItem(): MediaArea? {
        return this.item
    }
}
