/*
 * Maps one directly shown search result from JSON via Gson. Every constructor parameter has a
 * default, so Kotlin generates a no-arg constructor and absent keys keep empty strings, zero ints
 * or empty nested objects. The body fields are set by callers after parsing.
 */
package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.annotations.SerializedName
import com.tencent.mobileqq.webviewplugin.ExtArgsStack

/**
 * 直出资源
 */
data class DirectData(
    @SerializedName("album_list")
    val albumList: AlbumList = AlbumList(),
    @SerializedName("custom_info")
    val customInfo: CustomInfo = CustomInfo(),
    @SerializedName("desciption")
    val desciption: String = "",
    @SerializedName("docid")
    val docid: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("jumpurl")
    val jumpurl: String = "",
    @SerializedName("mid")
    val mid: String = "",
    @SerializedName("pic")
    val pic: String = "",
    @SerializedName("publish_date")
    val publishDate: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("track_list")
    val trackList: TrackList = TrackList(),
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("vid")
    val vid: String = "",
    @SerializedName("video_type")
    val videoType: Int = 0
) {
    //扩展参数，不参与GSON序列化
    @Transient
    var extArgsStack: ExtArgsStack? = null
    /**
     * Gson skips transient fields both ways, so keyword stays empty after parsing until assigned.
     * Being outside the constructor, neither body field affects equals, hashCode or copy.
     */
    @Transient
    var keyword: String = ""
}
