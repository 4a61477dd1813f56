/*
 * Holds one music-video search result that Gson fills from JSON. Each field is bound to a key by
 * SerializedName, and fields with alternates also accept a second key name, such as mv_id or id.
 * Parcelize makes it Parcelable, so it can travel in Android bundles.
 */
package com.tencent.qqmusic.openapisdk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor that Gson can use, and
 * absent keys keep their defaults. For example, a missing play_count leaves playCount null.
 */
@Parcelize
data class SearchMVInfo(
    @SerializedName("singer_name")
    val singer_name: String? = "",
    @SerializedName("mv_fileid")
    val mvFileid: String = "",
    /** mv id  */
    @Deprecated("mvId is deprecated")
    @SerializedName(value = "mv_id", alternate = ["id"])
    val mvId: Int = 0,
    /** mv标题名字 */
    @SerializedName(value = "mv_name", alternate = ["title"])
    val mvTitle: String = "",
    /** mv_vid */
    @SerializedName(value = "mv_vid", alternate = ["vid"])
    val mvVid: String = "",
    @SerializedName(value = "mv_pic_url", alternate = ["picurl"])
    val picUrl: String? = null,
    /** 歌手id */
    @SerializedName("singer_id")
    val singerId: Int = 0,
    /** 歌手mid */
    @SerializedName("singer_mid")
    val singerMId: String = "",
    /** 4K HDR 版本大小 */
    @SerializedName("mv_4k_hdr_size")
    val mvExcellentSize: Int? = 0,
    /** 4K 杜比版本大小 */
    @SerializedName("mv_4k_dolby_size")
    val mvDolby4KSize: Int? = 0,
    @SerializedName("mv_play_time")
    val playTime: String? = "",
    @SerializedName("public_time")
    val publicTime: String? = "",
    @SerializedName("play_count")
    val playCount: Int ?= null,
    @SerializedName("is_fav")
    val isCollect: Int = 0,
) : Parcelable
