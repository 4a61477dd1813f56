package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Extra data of a song: favourite count text, token, recommendation trace, local / cloud-disk
 * file, and the media mid of the file of each quality (the file name the player downloads).
 */
class SongExtraInfo : Serializable {
    /** Favourite count as display text */
    @SerializedName(value = "song_fav_num", alternate = ["songFavNum"])
    var songFavNum: String? = null

    /** Song token (unlock, trial) */
    @SerializedName(value = "song_token", alternate = ["songToken"])
    var songToken: String? = null

    /** Extra part of the song url cache key; songs with the same id but another key differ */
    @SerializedName("key")
    var key: Int? = null

    /** Local file path */
    @SerializedName("filePath")
    var filePath: String? = null

    /** Song new state; 1 = newly released (shows the new-song tag) */
    @SerializedName(value = "new_status", alternate = ["newStatus"])
    var newStatus: Int? = null

    /** Recommendation trace */
    @SerializedName("trace")
    var trace: String? = null

    /** Position of the song in a rank list; null outside rank lists. */
    @SerializedName("rank")
    var rank: Int? = null

    /** Type of the page the song was played from (PageFromBean.type) */
    @SerializedName("source_type")
    var sourceType: Int = 0

    /** Id of the item of that page (PageFromBean.itemId) */
    @SerializedName("source_id")
    var sourceId: String? = null

    /** AB-test mark of the recommendation */
    @SerializedName("abt")
    var abt: String? = null

    /** Extra report data as a JSON text (e.g. free_play) */
    @SerializedName("extra")
    var extra: String? = null

    /** Cloud-disk file id */
    @SerializedName(value = "weiyun_file_id", alternate = ["weiYunFileId"])
    var weiYunFileId: String? = null

    @SerializedName(value = "media_mid", alternate = ["mediaMidStandard"])
    var mediaMidStandard: String? = null

    @SerializedName(value = "media_mid_hq", alternate = ["mediaMidHQ"])
    var mediaMidHQ: String? = null

    @SerializedName(value = "media_mid_sq", alternate = ["mediaMidSQ"])
    var mediaMidSQ: String? = null

    @SerializedName(value = "media_mid_sq_lite", alternate = ["mediaMidSQLite"])
    var mediaMidSQLite: String? = null

    @SerializedName(value = "media_mid_dolby", alternate = ["mediaMidDolby"])
    var mediaMidDolby: String? = null

    @SerializedName(value = "media_mid_hires", alternate = ["mediaMidHires"])
    var mediaMidHires: String? = null

    @SerializedName(value = "media_mid_galaxy", alternate = ["mediaMidGalaxy"])
    var mediaMidGalaxy: String? = null

    @SerializedName(value = "media_mid_accom", alternate = ["mediaMidAccomany"])
    var mediaMidAccomany: String? = null

    @SerializedName(value = "media_mid_wanos", alternate = ["mediaMidWanos"])
    var mediaMidWanos: String? = null

    @SerializedName(value = "media_mid_master", alternate = ["mediaMidMaster"])
    var mediaMidMaster: String? = null

    @SerializedName(value = "media_mid_master_sr", alternate = ["mediaMidMasterSR"])
    var mediaMidMasterSR: String? = null

    @SerializedName(value = "media_mid_vinyl", alternate = ["mediaMidVinyl"])
    var mediaMidVinyl: String? = null

    @SerializedName(value = "media_mid_dtsc", alternate = ["mediaMidDtsc"])
    var mediaMidDtsc: String? = null

    @SerializedName(value = "media_mid_dtsx", alternate = ["mediaMidDtsx"])
    var mediaMidDtsx: String? = null

    @JvmName("traceOf")
    fun getTrace(): String? = trace

    companion object {
        /** A new song extra with no field set, for songs that carry none. */
        @JvmStatic
        fun getEmptySongExtra(): SongExtraInfo = SongExtraInfo()
    }
}
