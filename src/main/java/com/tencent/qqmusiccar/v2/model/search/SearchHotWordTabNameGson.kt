/*
 * Gson reads one search tab's Chinese name, English name and refresh button type; a missing
 * refresh_type leaves refreshType at 0.
 */
package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.annotations.SerializedName

data class SearchHotWordTabNameGson(
    /**
     * 分Tab名字-中文
     */
    @SerializedName("tabname_cn")
    val businessCnName: String? = null,

    /**
     * 分Tab名字-英文
     */
    @SerializedName("tabname_en")
    val businessEnName: String? = null,

    /**
     * 刷新按钮类型
     */
    @SerializedName("refresh_type")
    val refreshType: Int = 0
)
