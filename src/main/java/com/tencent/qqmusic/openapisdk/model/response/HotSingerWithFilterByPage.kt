/*
 * Holds one page of singers and an Int hasMore flag; singerList is nullable despite its empty
 * default.
 */
package com.tencent.qqmusic.openapisdk.model.response

import com.tencent.qqmusic.openapisdk.model.Singer

data class HotSingerWithFilterByPage(
    val singerList: List<Singer>? = emptyList(),
    val hasMore: Int = 0
)
