package com.tencent.qqmusic.qplayer.openapi.internal

import com.google.gson.JsonObject

/**
 * 缓存数据类
 * @param cacheTime 缓存时间戳
 * @param jsonData 缓存数据
 */
data class OpiCache(
    var cacheTime: Long,
    var jsonData: JsonObject
)
