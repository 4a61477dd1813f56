/*
 * Holds one album record decoded from JSON with Gson, where each constructor property is filled
 * from the JSON key named in its SerializedName annotation rather than from the Kotlin name.
 * Nested objects such as company, pay, photo and the extra-info block are decoded into their own
 * classes, and singers into a list of Singer.
 */
package com.tencent.qqmusiccar.v2.model.musichall.newalbum

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson can build
 * through it, leaving a key absent from the JSON at its default: zero, empty string, empty list,
 * or a fresh nested instance.
 */
data class MusicHallNewAlbumInfo(
    @SerializedName("album_right")
    val albumRight: Int = 0,
    @SerializedName("album_wiki")
    val albumWiki: String = "",
    @SerializedName("area")
    val area: Int = 0,
    @SerializedName("cd_album_id")
    val cdAlbumId: String = "",
    @SerializedName("company")
    val company: Company = Company(),
    @SerializedName("companyshow")
    val companyShow: CompanyShow = CompanyShow(),
    @SerializedName("data")
    val `data`: Data = Data(),
    @SerializedName("ex")
    val albumExtraInfo: AlbumExtraInfo = AlbumExtraInfo(),//额外信息
    @SerializedName("ex_status")
    val exStatus: Int = 0,
    @SerializedName("Fpay_control")
    val fpayControl: Int = 0,
    @SerializedName("genre")
    val genre: Int = 0,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("index")
    val index: String = "",
    @SerializedName("language")
    val language: Int = 0,
    @SerializedName("mid")
    val mid: String = "",
    @SerializedName("mini_album_id")
    val miniAlbumId: String = "",
    @SerializedName("modify_time")
    val modifyTime: String = "",
    @SerializedName("movie")
    val movie: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("pay")
    val albumPay: AlbumPay = AlbumPay(),
    @SerializedName("photo")
    val albumPhoto: AlbumPhoto = AlbumPhoto(),
    @SerializedName("release_time")
    val releaseTime: String = "",
    @SerializedName("show_com_new")
    val showComNew: Int = 0,
    @SerializedName("singers")
    val singers: List<Singer> = listOf(),
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("str_genre")
    val strGenre: String = "",
    @SerializedName("tag")
    val tag: String = "",
    @SerializedName("tmetags")
    val tmetags: String = "",
    @SerializedName("trans_name")
    val transName: String = "",
    @SerializedName("type")
    val type: Int = 0
)
