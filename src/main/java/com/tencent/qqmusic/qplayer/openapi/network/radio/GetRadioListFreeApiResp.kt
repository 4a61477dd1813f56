/*
 * Gson maps the free radio response's radio_list array into a list of Radio objects.
 */
package com.tencent.qqmusic.qplayer.openapi.network.radio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Radio
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * 获取电台列表返回
 */
internal class GetRadioListFreeApiResp : BaseResponse() {

    /**
     * Stays an empty list when the JSON lacks radio_list.
     */
    @SerializedName("radio_list")
    var list = listOf<Radio>()
}
