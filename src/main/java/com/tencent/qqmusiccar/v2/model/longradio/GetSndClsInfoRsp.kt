/*
 * Maps a Gson-parsed JSON response into one page of RadioBasicInfo entries, grouped filters,
 * FstClsInfo entries and paging values (hasMore, nextBegin), extending QQMusicCarBaseRepo; each
 * field reads the JSON key named in its annotation.
 */
package com.tencent.qqmusiccar.v2.model.longradio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class GetSndClsInfoRsp(
    @SerializedName("total") val total: Int = 0,
    @SerializedName("msg") val msg: String = "",
    @SerializedName("radioList") val radioList: ArrayList<RadioBasicInfo>? = arrayListOf(),
    @SerializedName("v_filter") val v_filter: ArrayList<ArrayList<FilterInfo>>? = arrayListOf(),
    @SerializedName("v_snd") val v_snd: ArrayList<FstClsInfo>? = arrayListOf(),
    @SerializedName("title") val title: String = "",
    @SerializedName("abt") val abt: String = "",
    @SerializedName("hasMore") val hasMore: Int = -1,
    @SerializedName("nextBegin") val nextBegin: Int = 0,
) : QQMusicCarBaseRepo()
