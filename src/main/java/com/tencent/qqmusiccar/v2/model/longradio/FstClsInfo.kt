/*
 * Models one JSON category node whose v_snd list nests child nodes of the same type, with
 * FilterInfo entries in v_filter.
 */
package com.tencent.qqmusiccar.v2.model.longradio

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so JSON keys that are missing keep those defaults.
 */
data class FstClsInfo(
    @SerializedName("v_snd")
    val v_snd: ArrayList<FstClsInfo> = arrayListOf<FstClsInfo>(),
    @SerializedName("v_filter")
    val v_filter: ArrayList<FilterInfo> = arrayListOf<FilterInfo>(),
    @SerializedName("tjreport")
    val tjreport: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("classId")
    val classId: Int = 0,
    @SerializedName("fstClassId")
    val fstClassId: Int = 0
)
