/*
 * Holds one MV entry of a search result, filled from JSON by Gson through the @SerializedName
 * keys, so renaming a Kotlin property leaves the JSON mapping unchanged. Every constructor
 * parameter has a default, so Kotlin also emits a no-argument constructor, and keys absent from
 * the JSON keep those defaults instead of becoming null. @Keep stops code shrinking from stripping
 * or renaming the class for reflection.
 */
package com.tencent.qqmusiccar.v2.model.search

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.mobileqq.webviewplugin.ExtArgsStack

/**
 * mv 结构体
 */
@Keep
data class SearchMVInfo(
    @SerializedName("docid")
    val docid: String = "",
    @SerializedName("duration")
    val duration: Int = 0,
    @SerializedName("encrypt_uin")
    val encryptUin: String = "",
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("mvName_hilight")
    val mvNameHilight: String = "",
    @SerializedName("mv_id")
    val mvId: Int = 0,
    @SerializedName("mv_name")
    val mvName: String = "",
    @SerializedName("mv_pic_url")
    val mvPicUrl: String = "",
    @SerializedName("notplay")
    val notplay: Int = 0,
    @SerializedName("pay")
    val pay: Int = 0,
    @SerializedName("play_count")
    val playCount: Int = 0,
    @SerializedName("publish_date")
    val publishDate: String = "",
    @SerializedName("singerMID")
    val singerMID: String = "",
    @SerializedName("singerName_hilight")
    val singerNameHilight: String = "",
    @SerializedName("singer_list")
    val singerList: List<Singer> = emptyList(),
    @SerializedName("singer_name")
    val singerName: String = "",
    @SerializedName("singerid")
    val singerid: Int = 0,
    @SerializedName("singertype")
    val singertype: Int = 0,
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("uploader_nick")
    val uploaderNick: String = "",
    @SerializedName("uploader_uin")
    val uploaderUin: String = "",
    @SerializedName("v_id")
    val vId: String = "",
    @SerializedName("version")
    val version: Int = 0,
    @SerializedName("video_switch")
    val videoSwitch: Int = 0,
    @SerializedName("watchid")
    val watchid: Int = 0,
    @SerializedName("watchtype")
    val watchtype: Int = 0,
) {
    // Marked transient, so Gson skips this field in both directions. Because it is declared in the
    // class body, it is left out of equals, hashCode, toString and copy, and must be set after
    // parsing.
    @Transient
    var extArgsStack: ExtArgsStack? = null
}
