package com.tencent.qqmusiccar.v2.model.musichall

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * 歌单列表数据
 */
data class MusicHallFolderListGson(
    /**
     * 返回码
     */
    @SerializedName("code") val code: Int = 0,
    /**
     * 返回信息
     */
    @SerializedName("msg") val msg: String = "",
    /**
     * 返回时间
     */
    @SerializedName("time") val time: Long = 0,
    /**
     * 内容
     */
    @SerializedName("List") val list: ArrayList<SquareTab> = arrayListOf()
) : QQMusicCarBaseRepo()
