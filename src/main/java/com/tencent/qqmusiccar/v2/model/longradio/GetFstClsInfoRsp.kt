/*
 * Holds a parsed response in which v_fst lists the root FstClsInfo nodes and msg carries text,
 * extending QQMusicCarBaseRepo.
 */
package com.tencent.qqmusiccar.v2.model.longradio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class GetFstClsInfoRsp(
    @SerializedName("v_fst")
    val v_fst: ArrayList<FstClsInfo> = arrayListOf<FstClsInfo>(),
    @SerializedName("msg")
    val msg: String = "",
) : QQMusicCarBaseRepo()
