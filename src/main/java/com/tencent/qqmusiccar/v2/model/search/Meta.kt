package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.annotations.SerializedName

/**
 * Meta - 搜索元数据
 */
data class Meta(
    @SerializedName("cid") val cid: String = "",
    @SerializedName("curpage") val curpage: Int = 0,
    @SerializedName("dir") val dir: String = "",
    @SerializedName("display_order") val displayOrder: List<Any> = emptyList(),
    @SerializedName("ein") val ein: Int = 0,
    @SerializedName("estimate_sum") val estimateSum: Int = 0,
    @SerializedName("expid") val expid: String = "",
    @SerializedName("is_filter") val isFilter: Int = 0,
    @SerializedName("nextpage") val nextpage: Int = 0,
    @SerializedName("perpage") val perpage: Int = 0,
    @SerializedName("query") val query: String = "",
    @SerializedName("result_trustworthy") val resultTrustworthy: Int = 0,
    @SerializedName("ret") val ret: Int = 0,
    @SerializedName("searchid") val searchid: String = "",
    @SerializedName("sid") val sid: String = "",
    @SerializedName("sin") val sin: Int = 0,
    @SerializedName("sum") val sum: Int = 0,
    @SerializedName("tab_list") val tabList: List<Int> = emptyList(),
    @SerializedName("uid") val uid: String = "",
    @SerializedName("v") val v: Int = 0
)
