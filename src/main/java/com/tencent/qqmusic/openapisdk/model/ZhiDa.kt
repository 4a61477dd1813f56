/*
 * Gson model of one search hit a keyword leads to directly; missing keys leave the defaults, and
 * either key spelling fills subTitle.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName

/**
 * 搜索直达结果：关键词直接命中的歌手、专辑或歌单
 */
class ZhiDa {
    /** 直达类型：1 歌手，2 专辑，4 歌单 */
    @SerializedName("type")
    var type: Int = 0

    /** 直达对象id */
    @SerializedName("id")
    var id: String = ""

    /** 直达对象mid */
    @SerializedName("mid")
    var mid: String? = null

    /**
     * Stays empty, not null, when the key is missing.
     */
    @SerializedName("title")
    var title: String = ""

    /**
     * Also empty when the key is missing.
     */
    @SerializedName(value = "sub_title", alternate = ["subTitle"])
    var subTitle: String = ""

    /** 图片url */
    @SerializedName("pic")
    var pic: String? = null
}
