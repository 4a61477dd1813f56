/*
 * Holds one MV or video entry as Gson reads it from a response, with fields that have no
 * @SerializedName keyed by their own Kotlin names. The @Transient extArgsStack is never read from
 * or written to JSON. copyFrom refreshes an existing instance in place, and publishDate_2 builds
 * and caches a display date from publishDate.
 */
package com.tencent.qqmusiccar.v2.model.mine

import com.google.gson.annotations.SerializedName
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import java.text.SimpleDateFormat

data class MVDetail(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("mid")
    var mid: String = "",
    @SerializedName("mv_name")
    var mvName: String = "",
    @SerializedName("mv_picurl")
    var mvPicurl: String = "",
    @SerializedName("playcount")
    var playcount: Long = 0,
    @SerializedName("publish_date")
    var publishDate: Long = 0,
    @SerializedName("singer")
    var singer: List<Singer> = emptyList(),
    @SerializedName("singer_id")
    var singerId: Long = 0,
    @SerializedName("singer_mid")
    var singerMid: String = "",
    @SerializedName("singer_name")
    var singerName: String = "",
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("time")
    var time: Int = 0,
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("uploader_encuin")
    var uploaderEncuin: String = "",
    @SerializedName("uploader_nick")
    var uploaderNick: String = "",
    @SerializedName("vid")
    var vid: String = "",
    var publishDateStr: String = "",
    @SerializedName("icon_type")
    var icon_type: Int = 0,
    var mvId: Long = 0,
    @Transient
    var extArgsStack: ExtArgsStack? = null,
    // The old MV page's details of a video: its first singer's picture, whether it has HD files
    // and its star count (MvInfoMapper).
    var singerImageUrl: String = "",
    var hasHd: Boolean = false,
    var starCnt: Long = 0,
){

    /**
     * Codes for the type field; its default of 0 matches TYPE_MV.
     */
    companion object {
        const val TYPE_MV : Int = 0
        const val TYPE_SHORT_VIDEO : Int = 1
        const val TYPE_SHORT_OM_VIDEO : Int = 2
        const val TYPE_QQLIVE_VIDEO : Int = 3
    }

    /**
     * Overwrites every field except extArgsStack, which keeps its own value; the singer list is
     * shared with mv, not copied.
     */
    fun copyFrom(mv: MVDetail) {
        this.id = mv.id
        this.mid = mv.mid
        this.mvName = mv.mvName
        this.mvPicurl = mv.mvPicurl
        this.playcount = mv.playcount
        this.publishDate = mv.publishDate
        this.singer = mv.singer
        this.singerId = mv.singerId
        this.singerMid = mv.singerMid
        this.singerName = mv.singerName
        this.status = mv.status
        this.time = mv.time
        this.type = mv.type
        this.uploaderEncuin = mv.uploaderEncuin
        this.uploaderNick = mv.uploaderNick
        this.vid = mv.vid
        this.publishDateStr = mv.publishDateStr
        this.icon_type = mv.icon_type
        this.mvId = mv.mvId
        this.singerImageUrl = mv.singerImageUrl
        this.hasHd = mv.hasHd
        this.starCnt = mv.starCnt
    }

    /**
     * Reads publishDate as epoch milliseconds in the default time zone, so 0 gives "1970-01-01"
     * under UTC. The result is cached in publishDateStr, so a later change to publishDate is not
     * shown until publishDateStr is emptied.
     */
    val publishDate_2: String
        get() {
            if (publishDateStr.isEmpty()) {
                publishDateStr = SimpleDateFormat("yyyy-MM-dd").format(publishDate)
            }
            return publishDateStr
        }
}
