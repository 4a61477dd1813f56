/*
 * Holds one search response whose body, code, meta and ver fields come from the same-named JSON
 * keys, each with an empty default.
 */
package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class SearchResultData(
    @SerializedName("body")
    val body: Body = Body(),
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("meta")
    val meta: Meta = Meta(),
    @SerializedName("ver")
    val ver: Int = 0
):QQMusicCarBaseRepo()
