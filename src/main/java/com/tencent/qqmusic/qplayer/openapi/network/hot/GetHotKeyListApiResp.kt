package com.tencent.qqmusic.qplayer.openapi.network.hot

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.HotKey
import com.tencent.qqmusic.openapisdk.model.HotKeyGroup
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * 获取热搜词API的响应结果
 *
 * @property list 关键词列表
 * @property groups 关键词分组列表
 */
class GetHotKeyListApiResp(
    @SerializedName("list")
    var list: List<HotKey>? = emptyList(),
    @SerializedName("newLists")
    var groups: List<HotKeyGroup>? = emptyList()
) : BaseResponse()
