/*
 * One search hint plus its highlighted form; @Keep protects the class from code shrinking.
 */
package com.tencent.qqmusic.openapisdk.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SearchHintItem(
    //关键词
    @SerializedName("hint")
    val hint: String = "",
    //关键词包含搜索词的高亮词
    @SerializedName("hintHighlight")
    val hintHighlight: String = ""
)
