/*
 * Gson fills this search hot-word response from JSON, matching each field to its SerializedName
 * key. Every constructor parameter has a default, so Kotlin emits a no-argument constructor, and
 * keys missing from the JSON keep these values: rowCount 1, resultCode and hotWordViewType 0, the
 * rest null.
 */
package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.annotations.SerializedName
import com.google.gson.internal.LinkedTreeMap
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * businessMap is Gson's LinkedTreeMap, which keeps the per-tab entries in the order they were
 * read.
 */
data class SearchHotWordRespGson(
    /**
     * 返回码
     */
    @SerializedName("ret_code")
    val resultCode: Int = 0,

    /**
     * 日志相关字段
     */
    @SerializedName("expid")
    val expid: String? = null,

    /**
     * 搜索tag的名字
     */
    @SerializedName("business_en_cn")
    val businessNameList: List<SearchHotWordTabNameGson>? = null,

    /**
     * 首栏推荐的频道
     */
    @SerializedName("vec_reckey")
    val recommendItems: List<SearchHotWordItemGson>? = null,

   /**
     * 各分tab数据
     */
    @SerializedName("map_business_hotkey")
    val businessMap: LinkedTreeMap<String, SearchHotWordGson>? = null,

    /**
     * 是否显示推荐下拉
     */
    @SerializedName("reckey_drop_down")
    val showRecommendDropDown: Int? = null,


    /**
     * 推荐热词行数
     */
    @SerializedName("reckey_row_counts")
    val rowCount: Int = 1,

    /**
     * 热词显示形式
     */
    @SerializedName("show_pattern")
    val hotWordViewType: Int = 0
) : QQMusicCarBaseRepo()
