/*
 * Top-level rank list response: an error message plus the parsed list of rank groups.
 */
package com.tencent.qqmusiccar.v2.model.rank

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class RankGroupList(
    @SerializedName("errMsg")
    val errMsg: String = "",
    @SerializedName("toplists")
    val list: List<RankGroup> = emptyList(),
) : QQMusicCarBaseRepo()
