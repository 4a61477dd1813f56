/*
 * Response model for one page of module content, filled by Gson and extending the shared
 * QQMusicCarBaseRepo base.
 */
package com.tencent.qqmusiccar.v2.model.longradio

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor, and JSON
 * keys that are absent keep those empty or false values.
 */
@Keep
data class LongRadioModuleContentRsp(
    @SerializedName("contentList")
    val contentList: List<Content> = emptyList(),
    @SerializedName("ext")
    val ext: Any = Any(),
    @SerializedName("nextPage")
    val nextPage: Int = 0,
    @SerializedName("hasMore")
    val hasMore: Boolean = false,
    @SerializedName("title")
    val title: String = ""
) : QQMusicCarBaseRepo()
