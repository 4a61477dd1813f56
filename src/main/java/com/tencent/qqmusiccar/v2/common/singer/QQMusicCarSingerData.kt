/*
 * Gson-mapped singer entry for search results, extending BaseSingerData; annotated fields read the
 * JSON keys named in their SerializedName, while tjReport, ext and isLocal have no annotation and
 * are matched by their property names.
 */
package com.tencent.qqmusiccar.v2.common.singer

import com.google.gson.annotations.SerializedName
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.BaseSingerData

/**
 * 搜索 - 歌手
 */
data class QQMusicCarSingerData(
    @SerializedName("albumNum")
    private val albumNum: Int = 0,
    @SerializedName("concern_status")
    private val concernStatus: Int = 0,
    @SerializedName("docid")
    private val docid: String = "",
    @SerializedName("mvNum")
    private val mvNum: Int = 0,
    @SerializedName("singerID")
    val singerID: Int? = 0,
    @SerializedName("singerMID")
    val singerMID: String = "",
    @SerializedName("singerName")
    val singerName: String = "",
    @SerializedName("singerName_hilight")
    private val singerNameHilight: String = "",
    @SerializedName("singerPic")
    val singerPic: String = "",
    @SerializedName("songNum")
    private val songNum: Int = 0,
    val tjReport: String? = null,
    val ext: String? = null,
    val isLocal: Boolean = false
) : BaseSingerData() {
    /**
     * Gson skips transient fields by default, so extArgsStack is neither written to nor read from
     * JSON and is excluded from the data-class equality and copy parameters.
     */
    @kotlin.jvm.Transient
    var extArgsStack: ExtArgsStack? = null
}
