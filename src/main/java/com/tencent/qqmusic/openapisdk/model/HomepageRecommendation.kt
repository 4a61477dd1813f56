/*
 * Carries the cloud's recommendation module groups and shelf list, read from the rc_item_arr and
 * shelf_arr JSON keys.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName

data class HomepageRecommendation(
    /**
     * 云端返回推荐模块分组
     */
    @SerializedName(value = "rc_item_arr") val rcItemList: List<RcItem>,
    /**
     * 云端返回货架列表
     */
    @SerializedName(value = "shelf_arr") val shelfList: List<Shelf>
)
