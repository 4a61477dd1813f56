package com.tencent.qqmusic.qplayer.openapi.network.hot

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * 查询热搜词API的请求参数
 *
 * @property type 查询类型
 * @property mode 查询模式
 */
class GetHotKeyListApiReq(
    @SerializedName("t")
    val type: List<Int>, // 这是个必传参数
    @SerializedName("mod")
    val mode: Int = 0
) : BaseOpiRequest("fcg_music_custom_get_hotkeylist.fcg")
