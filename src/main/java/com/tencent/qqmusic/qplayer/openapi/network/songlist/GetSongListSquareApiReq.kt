package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * 要获取用户歌单广场，使用此接口。
 *
 * @param start 开始
 * @param size 数量
 * @param orderType 排序类型
 * @param categoryId 要获取的分类ID（不进行分类筛选的话，这条不必设置）
 */
class GetSongListSquareApiReq constructor(
    start: Int = 0,
    size: Int = 10,
    @SerializedName("order")
    val orderType: String = GetSongListSquareOrderType.GetSongListSquareOrderType_NEW,
    @SerializedName("category_id")
    val categoryId: Int? = null
) :
    BaseOpiRequest(
        "fcg_music_custom_get_songlist_square.fcg"
    ) {

    /**
     * 开始
     */
    val start: Int = start

    /**
     * 数量
     */
    val size: Int = size
}
