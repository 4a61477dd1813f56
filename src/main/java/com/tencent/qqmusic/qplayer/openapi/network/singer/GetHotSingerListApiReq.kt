package com.tencent.qqmusic.qplayer.openapi.network.singer

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * 热门歌手列表查询 请求类
 * @param area 地区
* @param type 类型
* @param genre 流派
* @param index 索引
* @param bigResponse 是否返回大网络包
 *
 */
class GetHotSingerListApiReq(
    @SerializedName("area") val area: Int,
    @SerializedName("type") val type: Int,
    @SerializedName("genre") val genre: Int,
    @SerializedName("index") val index: String,
    @SerializedName("page_num") val bigResponse: Int
) : BaseOpiRequest("fcg_music_custom_get_singer_list.fcg")
