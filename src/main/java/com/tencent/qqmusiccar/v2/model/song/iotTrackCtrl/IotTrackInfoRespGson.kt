/*
 * Describes the JSON of an IoT track query as nested Gson classes. Data wraps the track list. Each
 * IotTrack nests optional album, singer, mv, karaoke, file, pay, action, volume and extra
 * sections. Every constructor parameter has a default, so Kotlin gives each class a no-arg
 * constructor and Gson keeps the default for any key the JSON omits: 0, "", or null for nested
 * sections. Only sdkSongInfo lies outside the JSON. TrackFile turns the galaxy type string from
 * TrackExtra.songTypeGalaxy into one of its four galaxy sizes.
 */
package com.tencent.qqmusiccar.v2.model.song.iotTrackCtrl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusicplayerprocess.songinfo.definition.VAlerts

/**
 * Gson model of the IoT track query (IotTrackCtrlSvr): [Data] holds one [IotTrack] per queried
 * song, with album, singers, mv, ksong, file sizes, pay, action switches, volume and extra
 * sections that IotTrackInfoWrapper copies into SongInfo / SongInfoGson.
 */
class IotTrackInfoRespGson {

    /**
     * tracks is null, not empty, when the key is absent, so readers must handle both a null and an
     * empty list.
     */
    data class Data(
        @SerializedName("tracks")
        val tracks: List<IotTrack>? = null,
    )

    /**
     * Scalar fields fall back to their defaults, but every nested section is nullable and stays
     * null when its key is missing. sdkSongInfo is a transient field, which Gson skips when
     * reading and writing, so it is null on every freshly parsed track.
     */
    data class IotTrack(
        @SerializedName("id")
        val id: Long = 0L,
        @SerializedName("mid")
        val mid: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("title")
        val title: String = "",
        /** Duration in seconds. */
        @SerializedName("interval")
        val interval: Int = 0,
        @SerializedName("isonly")
        val isOnly: Int = 0,
        @SerializedName("language")
        val language: Int = 0,
        @SerializedName("genre")
        val genre: Int = 0,
        @SerializedName("version")
        val version: Int = 0,
        @SerializedName("release_date")
        val releaseDate: String = "",
        @SerializedName("sa")
        val sa: Int = 0,
        @SerializedName("album")
        val album: TrackAlbum? = null,
        @SerializedName("singers")
        val singers: List<TrackSinger>? = null,
        @SerializedName("mv")
        val mv: TrackMV? = null,
        @SerializedName("ksong")
        val ksong: TrackKsong? = null,
        @SerializedName("file")
        val file: TrackFile? = null,
        @SerializedName("pay")
        val pay: TrackPay? = null,
        @SerializedName("action")
        val action: TrackAction? = null,
        @SerializedName("volume")
        val volume: TrackVolume? = null,
        @SerializedName("extra")
        val extra: TrackExtra? = null,
    ) {
        /** The SDK song of this track, filled in locally after the query (not part of the JSON). */
        @Transient
        var sdkSongInfo: SongInfo? = null
    }

    /**
     * Album of the track; the JSON key pmid is read into pMid.
     */
    data class TrackAlbum(
        @SerializedName("id")
        val id: Long = 0L,
        @SerializedName("mid")
        val mid: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("pmid")
        val pMid: String = "",
    )

    /**
     * One singer of the track; type is kept as the raw int from the JSON.
     */
    data class TrackSinger(
        @SerializedName("id")
        val id: Long = 0L,
        @SerializedName("mid")
        val mid: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("type")
        val type: Int = 0,
        @SerializedName("pmid")
        val pMid: String = "",
    )

    /**
     * Mv reference; id 0 and an empty vid are what an absent mv key inside a present section
     * gives.
     */
    data class TrackMV(
        @SerializedName("id")
        val id: Long = 0L,
        @SerializedName("vid")
        val vid: String = "",
    )

    /**
     * Karaoke reference of the track, id and mid only.
     */
    data class TrackKsong(
        @SerializedName("id")
        val id: Long = 0L,
        @SerializedName("mid")
        val mid: String = "",
    )

    /**
     * Pay flags and prices as raw ints. The Kotlin names reorder the JSON keys, so price_track
     * becomes trackPrice and price_album becomes albumPrice.
     */
    data class TrackPay(
        @SerializedName("pay_month")
        val payMonth: Int = 0,
        @SerializedName("price_track")
        val trackPrice: Int = 0,
        @SerializedName("price_album")
        val albumPrice: Int = 0,
        @SerializedName("pay_play")
        val payPlay: Int = 0,
        @SerializedName("pay_down")
        val payDown: Int = 0,
        @SerializedName("pay_status")
        val payStatus: Int = 0,
        @SerializedName("time_free")
        val timeFree: Int = 0,
    )

    /**
     * Holds one size per quality from the size_* keys, each 0 when absent, and the try and
     * highlight ranges. It also holds several media mids: a plain one plus separate ones for flag,
     * flyra master, accompaniment and galaxy files.
     */
    data class TrackFile(
        @SerializedName("media_mid")
        val mediaMid: String = "",
        /** Highlight (excited) part, the SongFileGson try range. */
        @SerializedName("excited_begin")
        val excitedBegin: Long = 0L,
        @SerializedName("excited_end")
        val excitedEnd: Long = 0L,
        /** Try-play range. */
        @SerializedName("try_begin")
        val tryBegin: Int = 0,
        @SerializedName("try_end")
        val tryEnd: Int = 0,
        @SerializedName("size_48aac")
        val aac48Size: Long = 0L,
        @SerializedName("size_96aac")
        val aac96Size: Long = 0L,
        @SerializedName("size_128mp3")
        val mp3128Size: Long = 0L,
        @SerializedName("size_320mp3")
        val mp3320Size: Long = 0L,
        @SerializedName("size_96ogg")
        val ogg96Size: Long = 0L,
        @SerializedName("size_192ogg")
        val ogg192Size: Long = 0L,
        @SerializedName("size_flac")
        val flacSize: Long = 0L,
        @SerializedName("size_hires")
        val hiresSize: Long = 0L,
        @SerializedName("hires_sample")
        val hiresSample: Int = 0,
        @SerializedName("hires_bitdepth")
        val hiresBitdepth: Int = 0,
        @SerializedName("size_dolby")
        val dolbySize: Long = 0L,
        @SerializedName("size_flac51")
        val flac51Size: Long = 0L,
        @SerializedName("size_master")
        val masterTapeSize: Long = 0L,
        @SerializedName("size_vinyl")
        val vinySize: Long = 0L,
        @SerializedName("size_sqsr")
        val sqSrSize: Long = 0L,
        @SerializedName("size_accom")
        val accomSize: Long = 0L,
        @SerializedName("size_galaxyatmos")
        val galaxySizeMos: Long = 0L,
        @SerializedName("size_galaxyatmos51")
        val galaxySizeMos51: Long = 0L,
        @SerializedName("size_galaxyatmos714")
        val galaxySizeMos714: Long = 0L,
        @SerializedName("size_galaxyatmos714st")
        val galaxySizeMos714st: Long = 0L,
        @SerializedName("flag_media_mid")
        val flagMediaMid: String = "",
        @SerializedName("flyra_master_media_mid")
        val flyraMasterMediaMid: String = "",
        @SerializedName("accom_media_mid")
        val accomMediaMid: String = "",
        @SerializedName("galaxy_media_mid")
        val galaxyMediaMid: String = "",
    ) {
        /**
         * Size and media mid of the galaxy file for the song's galaxy type (song_type_pq:
         * "mos"/"mos_sound" stereo, "mos51", "mos714", "mos714_st"); null for no or an unknown type.
         */
        fun getGalaxySizeAndMediaMid(songTypeGalaxy: String?): Pair<Long, String>? {
            // The match is exact and case-sensitive. For example, "mos51" picks galaxySizeMos51,
            // while "MOS51", null or any unlisted string reaches else, which returns null from the
            // whole function, not just from the when.
            val size = when (songTypeGalaxy) {
                "mos", "mos_sound" -> galaxySizeMos
                "mos51" -> galaxySizeMos51
                "mos714" -> galaxySizeMos714
                "mos714_st" -> galaxySizeMos714st
                else -> return null
            }
            // All four galaxy types share the one galaxyMediaMid. A size key missing from the JSON
            // still yields a Pair, with size 0.
            return Pair(size, galaxyMediaMid)
        }
    }

    /**
     * Switch, message and icon flags kept as raw numbers; switch2 is a Long while the others are
     * Int. vAlerts stays null when absent.
     */
    data class TrackAction(
        @SerializedName("switch")
        val switch: Int = 0,
        @SerializedName("switch2")
        val switch2: Long = 0L,
        @SerializedName("iot_switch")
        val iotSwitch: Int = 0,
        @SerializedName("msgid")
        val msgid: Int = 0,
        @SerializedName("alert")
        val alert: Int = 0,
        @SerializedName("msgshare")
        val msgshare: Int = 0,
        @SerializedName("msgfav")
        val msgfav: Int = 0,
        @SerializedName("msgdown")
        val msgdown: Int = 0,
        @SerializedName("msgpay")
        val msgpay: Int = 0,
        @SerializedName("icons")
        val icons: Int = 0,
        @SerializedName("icon2")
        val icon2: Int = 0,
        @SerializedName("car_icons")
        val carIcons: Int = 0,
        @SerializedName("vAlerts")
        val vAlerts: VAlerts? = null,
    )

    /**
     * Loudness values; each defaults to 0.0 when absent, which cannot be told apart from a real
     * 0.0.
     */
    data class TrackVolume(
        @SerializedName("gain")
        val gain: Double = 0.0,
        @SerializedName("peak")
        val peak: Double = 0.0,
        @SerializedName("lra")
        val lra: Double = 0.0,
    )

    /**
     * Unlike the other sections, its number fields are nullable Int, so a missing key gives null
     * and a missing flag can be told apart from 0. songTypeGalaxy is the string that
     * getGalaxySizeAndMediaMid takes.
     */
    data class TrackExtra(
        @SerializedName("song_type_pq")
        val songTypeGalaxy: String? = null,
        @SerializedName("support_excellent")
        val supportExcellent: Int? = null,
        @SerializedName("support_galaxy")
        val supportGalaxy: Int? = null,
        @SerializedName("enable_flyra_master_lite")
        val enableFlyraMasterLite: Int? = null,
    )
}
