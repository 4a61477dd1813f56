/*
 * Holds one song list as parsed from JSON by Gson under the @SerializedName keys, plus client-side
 * fields for play list type, sound quality, reporting and extension data. Every constructor
 * parameter has a default, so Kotlin generates a no-argument constructor; Gson can then fill only
 * the keys present and leave the other fields at their defaults.
 */
package com.tencent.qqmusiccar.v2.common.songlist

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayQualityParam

data class QQMusicSongListData(
    /** 版权数 */
    @SerializedName("copyrightnum") private val copyrightnum: Int = 0,
    /** 创建时间 */
    @SerializedName("createtime") private val createtime: String = "",
    /** 创建者信息 */
    @SerializedName("creator") val creator: Creator = Creator(),
    /** 歌单状态 */
    @SerializedName("diss_status") private val dissStatus: Int = 0,
    /** 歌单id */
    @SerializedName("dissid") val dissid: String = "",
    /** 歌单名称 */
    @SerializedName("dissname") val dissname: String = "",
    /** docid */
    @SerializedName("docid") private val docid: String = "",
    /** 图片地址 */
    @SerializedName("imgurl") val imgurl: String = "",
    /** 介绍 */
    @SerializedName("introduction") private val introduction: String = "",
    /** 收听次数 */
    @SerializedName("listennum") val listennum: Long = 0L,
    /** 修改时间 */
    @SerializedName("modifytime") private val modifytime: String = "",
    /** 歌单含有的歌曲数量 */
    @SerializedName("song_count") val songCount: Int = 0,
    /** 歌单类型 */
    @SerializedName("type") val type: Int = 0,
    /** 播放列表类型 */
    val playListType: Int = 102,
    /** 音源品质参数 */
    var qualityParam: PlayQualityParam = PlayQualityParam(),
    /** 上报数据 */
    @SerializedName("tjreport") var tjreport: String? = null,
    /** 拓展数据 */
    @SerializedName("ext") var ext: JsonElement? = null,
    /** 推荐 trace，随点击上报与播放来源一起带出 */
    @SerializedName("trace") var trace: String? = null,
) {

    /**
     * 拓展参数
     */
    @Transient
    var extArgs: ExtArgsStack? = null
}
