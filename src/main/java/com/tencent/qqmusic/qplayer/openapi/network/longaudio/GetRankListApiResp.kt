/*
 * Gson model for a ranking-list reply: albums, the current sub-list items, the overall list item,
 * and the list's title, intro, cover, ids and update time.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * curSubItem also reads JSON key subItem, and totalItem also reads topItem, so either spelling
 * fills the same field; if both spellings are present, Gson keeps whichever it reads last.
 */
data class GetRankListApiResp(
    /**
     * 专辑的列表
     */
    @SerializedName("albumLists")
    val albumLists: List<Album>?,

    /**
     * 当前的列表标题
     */
    @SerializedName(value = "curSubItem", alternate = ["subItem"])
    val curSubItem: List<SubItem>?,

    /**
     * 排行榜的介绍
     */
    @SerializedName("intro") val intro: String,

    /**
     * 封面的图片
     */
    @SerializedName("pic") val pic: String,

    /**
     * 排行榜子 ID
     */
    @SerializedName("subId") val subId: Int,

    /**
     * 排行榜的名称
     */
    @SerializedName("title") val title: String,

    /**
     * 排行榜的 ID
     */
    @SerializedName("topId") val topId: Int,

    /**
     * 总排行榜
     */
    @SerializedName(value = "totalItem", alternate = ["topItem"])
    val totalItem: TotalItem?,

    /**
     * 排行榜的更新时间
     */
    @SerializedName("updateTime") val updateTime: String
) : BaseResponse()
