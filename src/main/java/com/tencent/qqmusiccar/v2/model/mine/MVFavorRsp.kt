/*
 * Response body for a page of favourite MVs, read by Gson. mvlist holds the entries and hasmore
 * and total describe paging. code stays null when the key is absent.
 */
package com.tencent.qqmusiccar.v2.model.mine

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class MVFavorRsp(
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("hasmore")
    val hasmore: Int = 0,
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("mvlist")
    val mvlist: List<MVDetail> = emptyList(),
    @SerializedName("subcode")
    val subcode: Int = 0,
    @SerializedName("total")
    val total: Int = 0
) : QQMusicCarBaseRepo()
