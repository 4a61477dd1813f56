/*
 * Gson model holding the MV results of a search; @Keep stops code shrinking from removing it.
 */
package com.tencent.qqmusiccar.v2.model.search

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SearchMVDataList(
    @SerializedName("list")
    val list: List<SearchMVInfo> = emptyList()
)
