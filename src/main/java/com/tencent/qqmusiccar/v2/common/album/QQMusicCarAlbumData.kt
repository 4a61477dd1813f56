package com.tencent.qqmusiccar.v2.common.album

import com.google.gson.annotations.SerializedName
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.business.song.gson.SongSingerGson
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayQualityParam

/**
 * 专辑 - 搜索结果、收藏、已购、本地、乐馆等列表共用的专辑条目
 */
data class QQMusicCarAlbumData(
    @SerializedName("albumID")
    val albumId: Int = 0,
    @SerializedName("albumMID")
    val albumMid: String = "",
    @SerializedName("albumName")
    val albumName: String = "",
    @SerializedName("subTitle")
    val subTitle: String = "",
    @SerializedName("albumPic")
    val albumPic: String = "",
    @SerializedName("publicTime")
    val publicTime: String = "",
    /** abt of the item, passed on to the detail page. */
    @SerializedName("abt")
    var description: String = "",
    /** trace of the item, passed on to the detail page. */
    @SerializedName("trace")
    var tag: String = "",
    @SerializedName("singerID")
    val singerId: Int = 0,
    @SerializedName("singer_list")
    val singers: List<SongSingerGson> = emptyList(),
    @SerializedName("singerMID")
    val singerMid: String = "",
    @SerializedName("singerName")
    val singerName: String = "",
    /** tjreport of the item, passed on to the detail page. */
    @SerializedName("tjreport")
    var extra: String = "",
    @SerializedName("albumName_hilight")
    val albumNameHilight: String = "",
    @SerializedName("singerName_hilight")
    val singerNameHilight: String = "",
    @SerializedName("song_count")
    val songCount: Int = 0,
    /** List type: 11 album, 28 local album, 1012 podcast... */
    @SerializedName("type")
    val type: Int = 0,
    val favoriteTime: Int = 0,
    val songType: Int = 0
) {
    /** Collected state; a checked album opens as a 5.1 album. */
    @kotlin.jvm.Transient
    var checked: Boolean = false

    /** Song the album was built from, for local albums; its cover stands in for the album's. */
    @kotlin.jvm.Transient
    var songInfo: SongInfo? = null

    @kotlin.jvm.Transient
    var extArgs: ExtArgsStack? = null

    /** Quality the album is played in when opened. */
    @kotlin.jvm.Transient
    var playQuality: PlayQualityParam = PlayQualityParam()

    /** abt of the item, the same value as [description]; a null is kept as "". */
    var abt: String?
        get() = description
        set(value) {
            description = value ?: ""
        }

    /** trace of the item, the same value as [tag]; a null is kept as "". */
    var trace: String?
        get() = tag
        set(value) {
            tag = value ?: ""
        }

    /** tjreport of the item, the same value as [extra]; a null is kept as "". */
    var tjReport: String?
        get() = extra
        set(value) {
            extra = value ?: ""
        }

    /** Local albums (list type 28, the local album's play list) open the local song list. */
    val isSpecialType: Boolean
        get() = type == 28
}
