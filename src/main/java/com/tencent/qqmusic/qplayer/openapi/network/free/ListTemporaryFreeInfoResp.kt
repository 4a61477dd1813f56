/*
 * Response type whose temporary free-listen list is read from the JSON data field.
 */
package com.tencent.qqmusic.qplayer.openapi.network.free

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.FreeListenInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * 列举临时免费听信息接口的响应结果
 *
 * @property freeInfoList 临时免费听信息列表
 */
class ListTemporaryFreeInfoResp(freeInfoList: List<FreeListenInfo>? = null) : BaseResponse() {

    /**
     * Stays null when the JSON has no data field.
     */
    @SerializedName("data")
    var freeInfoList: List<FreeListenInfo>? = freeInfoList
}
