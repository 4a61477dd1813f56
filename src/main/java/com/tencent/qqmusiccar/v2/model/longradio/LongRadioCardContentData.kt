package com.tencent.qqmusiccar.v2.model.longradio

import com.google.gson.JsonObject

/**
 * 长电台内容数据类
 */
data class LongRadioCardContentData(
    val viewType: Int,          // 视图类型
    val mainTitle: String,      // 内容标题
    val subTitle: String = "",  // 内容副标题
    val body: String = "",      // 视图中文本
    val coverUrl: String,       // 封面地址
    val badgeUrl: String? = null,    // badge资源地址
    val id: String,             // 内容ID
    val songId: String,         // 歌曲ID
    val style: Int,             // 样式
    val scheme: String? = null,  // scheme跳转信息
    val extraInfo: JsonObject? = null, // 扩展信息
    var channelId: String? = null,
    var channelName: String? = null,
    var moduleId: String? = null,
    var tjCar: String? = null
)
