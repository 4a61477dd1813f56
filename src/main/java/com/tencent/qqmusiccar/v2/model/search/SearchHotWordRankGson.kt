/*
 * Gson-mapped rank data for a hot word: the kind, the value (default -1) and the displayed value.
 */
package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.annotations.SerializedName

data class SearchHotWordRankGson(
    @SerializedName("seqence_kind")
    val rankKind: Int = 0,

    @SerializedName("seqence_value")
    val rankValue: Int = -1,

    @SerializedName("seqence_value_show")
    val showRankValue: Int = 0
)
