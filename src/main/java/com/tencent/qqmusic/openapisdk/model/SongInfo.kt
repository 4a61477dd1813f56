package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.song.TrackExtraInfo
import java.io.Serializable

/**
 * 歌曲模型
 *
 * Filled from the open-api song JSON (gson) or built locally for local and cloud-disk files.
 * Quality codes used by the url / size / key fields: 4 standard, 5 HQ, 6 SQ, 7 Hi-Res,
 * 8 Dolby, 9 Galaxy, 11 accompaniment, 14 excellent; [qualities] lists every quality the
 * server knows with its own rights and size.
 */
data class SongInfo(
    /** 歌曲id（别名: id, songid） */
    @SerializedName(value = "song_id", alternate = ["songId", "id", "songid"])
    var songId: Long = 0L,

    /** 歌曲mid（别名: mid, songmid） */
    @SerializedName(value = "song_mid", alternate = ["songMid", "mid", "songmid"])
    var songMid: String? = null,

    /** 歌曲名（别名: name, title） */
    @SerializedName(value = "song_name", alternate = ["songName", "name", "title"])
    var songName: String = "",

    /** 歌曲类型（服务端类型） */
    @SerializedName(value = "song_type", alternate = ["songType", "type"])
    var songType: Int = 0,

    /** 歌曲内部类型：区分在线、本地、微云等来源 */
    @SerializedName("songTypeInner")
    var songTypeInner: Int = 0,

    /** 专辑id */
    @SerializedName(value = "album_id", alternate = ["albumId"])
    var albumId: Int = 0,

    /** 专辑mid */
    @SerializedName(value = "album_mid", alternate = ["albumMid"])
    var albumMid: String? = null,

    /** 专辑名 */
    @SerializedName(value = "album_name", alternate = ["albumName"])
    var albumName: String? = null,

    /** 专辑封面 */
    @SerializedName(value = "album_pic", alternate = ["albumPic", "albumUrl"])
    var albumPic: String? = null,

    /** 专辑封面(300x300) */
    @SerializedName(value = "album_pic_300x300", alternate = ["albumPic300x300"])
    var albumPic300x300: String? = null,

    /** 专辑封面(500x500) */
    @SerializedName(value = "album_pic_500x500", alternate = ["albumPic500x500"])
    var albumPic500x500: String? = null,

    /** 主歌手id */
    @SerializedName(value = "singer_id", alternate = ["singerId"])
    var singerId: Int = 0,

    /** 主歌手mid */
    @SerializedName(value = "singer_mid", alternate = ["singerMid"])
    var singerMid: String? = null,

    /** 主歌手名 */
    @SerializedName(value = "singer_name", alternate = ["singerName"])
    var singerName: String? = null,

    /** 其他歌手 */
    @SerializedName(value = "other_singer_list", alternate = ["otherSingerList", "singers"])
    var otherSingerList: List<Singer>? = null,

    /** 时长（秒） */
    @SerializedName(value = "song_play_time", alternate = ["interval", "duration"])
    var duration: Int = 0,

    /** 是否需要会员：1 会员歌曲 */
    @SerializedName("vip")
    var vip: Int = 0,

    /** 是否可播放：1 可播 */
    @SerializedName(value = "playable", alternate = ["canPlay"])
    var playable: Int = 1,

    /** 不可播放原因码 */
    @SerializedName("unplayable_code")
    var unplayableCode: Int = 0,

    /** 不可播放提示 */
    @SerializedName("unplayable_msg")
    var unplayableMsg: String? = null,

    /** 是否已付费（数字专辑等） */
    @SerializedName(value = "pay_status", alternate = ["payStatus"])
    var payStatus: Int = 0,

    /** 单曲价格（分） */
    @SerializedName(value = "pay_price", alternate = ["payPrice"])
    var songPrice: Int = 0,

    /** 试听开始位置（毫秒） */
    @SerializedName(value = "try_begin", alternate = ["tryBegin"])
    var tryBegin: Int = 0,

    /** 试听结束位置（毫秒） */
    @SerializedName(value = "try_end", alternate = ["tryEnd"])
    var tryEnd: Int = 0,

    /** 试听文件大小 */
    @SerializedName(value = "try_file_size", alternate = ["trySize"])
    var trySize: Long = 0L,

    /** 试听链接 */
    @SerializedName(value = "try_30s_url", alternate = ["try30sUrl"])
    var try30sUrl: String? = null,

    /** 当前播放链接（按当前音质） */
    @SerializedName(value = "song_play_url", alternate = ["songPlayUrl"])
    var songPlayUrl: String? = null,

    @SerializedName(value = "song_play_url_standard", alternate = ["songPlayUrlStandard"])
    var songPlayUrlStandard: String? = null,

    @SerializedName(value = "song_play_url_hq", alternate = ["songPlayUrlHq"])
    var songPlayUrlHq: String? = null,

    @SerializedName(value = "song_play_url_sq", alternate = ["songPlayUrlSq"])
    var songPlayUrlSq: String? = null,

    @SerializedName(value = "song_play_url_hr", alternate = ["songPlayUrlHiRes"])
    var songPlayUrlHiRes: String? = null,

    @SerializedName(value = "song_play_url_dolby", alternate = ["songPlayUrlDolby"])
    var songPlayUrlDolby: String? = null,

    @SerializedName(value = "song_play_url_galaxy", alternate = ["songPlayUrlGalaxy"])
    var songPlayUrlGalaxy: String? = null,

    @SerializedName(value = "song_play_url_accom", alternate = ["songPlayUrlAccom"])
    var songPlayUrlAccom: String? = null,

    /** 各音质文件大小（字节） */
    @SerializedName(value = "song_size", alternate = ["sizeStandard"])
    var sizeStandard: Long = 0L,

    @SerializedName(value = "song_size_hq", alternate = ["sizeHQ"])
    var sizeHQ: Long = 0L,

    @SerializedName(value = "song_size_sq", alternate = ["sizeSQ"])
    var sizeSQ: Long = 0L,

    @SerializedName(value = "song_size_hr", alternate = ["sizeHiRes"])
    var sizeHiRes: Long = 0L,

    @SerializedName(value = "song_size_dolby", alternate = ["sizeDolby"])
    var sizeDolby: Long = 0L,

    @SerializedName(value = "song_size_galaxy", alternate = ["sizeGalaxy"])
    var sizeGalaxy: Long = 0L,

    /** 各音质加密key */
    @SerializedName(value = "ekey", alternate = ["songEKeyStandard"])
    var songEKeyStandard: String? = null,

    @SerializedName(value = "ekey_lq", alternate = ["songEKeyLQ"])
    var songEKeyLQ: String? = null,

    @SerializedName(value = "ekey_hq", alternate = ["songEKeyHq"])
    var songEKeyHq: String? = null,

    @SerializedName(value = "ekey_sq", alternate = ["songEKeySq"])
    var songEKeySq: String? = null,

    @SerializedName(value = "ekey_hr", alternate = ["songEKeyHiRes"])
    var songEKeyHiRes: String? = null,

    @SerializedName(value = "ekey_dolby", alternate = ["songEKeyDolby"])
    var songEKeyDolby: String? = null,

    @SerializedName(value = "ekey_galaxy", alternate = ["songEKeyGalaxy"])
    var songEKeyGalaxy: String? = null,

    @SerializedName(value = "ekey_accom", alternate = ["songEKeyAccom"])
    var songEKeyAccom: String? = null,

    /** 银河音质码率 */
    @SerializedName(value = "galaxy_bitrate", alternate = ["galaxyBitRate"])
    var galaxyBitRate: Int = 0,

    /** 银河音质是否为音效类型（非独立文件） */
    @SerializedName(value = "galaxy_effect_type", alternate = ["isGalaxyEffectType"])
    var galaxyEffectType: Int = 0,

    /** 是否有臻品音质 */
    @SerializedName(value = "excellent_quality", alternate = ["hasExcellentQuality"])
    var excellentQuality: Int = 0,

    /** 各音质列表 */
    @SerializedName(value = "qualities", alternate = ["quality_list", "qualityList"])
    var qualities: List<SongQuality>? = null,

    /** 下载音质 */
    @SerializedName("downloadQuality")
    var downloadQuality: Int = 0,

    /** H5页面链接 */
    @SerializedName(value = "song_h5_url", alternate = ["songH5Url"])
    var songH5Url: String? = null,

    /** MV vid */
    @SerializedName(value = "mv_vid", alternate = ["mvVid", "vid"])
    var mvVid: String? = null,

    /** 歌曲版本 */
    @SerializedName(value = "song_version", alternate = ["version", "songVersion"])
    var songVersion: Int = 0,

    /** 是否热门：1 热门 */
    @SerializedName("hot")
    var hot: Int? = null,

    /** 是否限免 */
    @SerializedName(value = "free_limit", alternate = ["isFreeLimit"])
    var isFreeLimit: Boolean = false,

    /** 是否长音频 */
    @SerializedName(value = "long_audio", alternate = ["isLongAudio"])
    @get:JvmName("isLongAudioSongValue")
    var isLongAudioSong: Boolean = false,

    /** 推荐追踪信息 */
    @SerializedName("trace")
    var trace: String? = null,

    /** 歌曲token（解锁、试听等场景） */
    @SerializedName(value = "song_token", alternate = ["songToken"])
    var songToken: String? = null,

    /** 本地文件路径（本地/已下载歌曲） */
    @SerializedName("filePath")
    var filePath: String? = null,

    /** 本地文件的码率（kbps），0 表示没有本地文件 */
    @SerializedName("downloadBitRate")
    var downloadBitRate: Int = 0,

    /** 微云文件id（微云歌曲） */
    @SerializedName("weiYunFileId")
    var weiYunFileId: String? = null,

    /** 微云下载链接 */
    @SerializedName("weiYunUrl")
    var weiYunDownloadUrl: String? = null,

    /** 微云下载cookie */
    @SerializedName("weiYunCookie")
    var weiYunDownloadCookie: String? = null,

    /** 附加信息 */
    @Transient
    var extraInfo: TrackExtraInfo? = null,
) : Serializable {

    /** 歌曲来源 */
    val isWeiYunOuterSong: Boolean
        @JvmName("isWeiYunOuterSongValue") get() = songTypeInner == SONG_TYPE_WEIYUN

    val isLocalSong: Boolean
        @JvmName("isLocalSongValue") get() = songTypeInner == SONG_TYPE_LOCAL

    val isGalaxyEffectType: Boolean
        @JvmName("isGalaxyEffectTypeValue") get() = galaxyEffectType == 1

    fun isWeiYunOuterSong(): Boolean = isWeiYunOuterSong

    fun isLocalSong(): Boolean = isLocalSong

    fun isGalaxyEffectType(): Boolean = isGalaxyEffectType

    fun isLongAudioSong(): Boolean = isLongAudioSong

    /** 时长（毫秒） */
    fun durationMs(): Long = duration * 1000L

    fun payPrice(): Int = songPrice

    fun weiYunUrl(): String? = weiYunDownloadUrl

    fun weiYunFileId(): String? = weiYunFileId

    fun weiYunCookie(): String? = weiYunDownloadCookie

    // ---- play rights ----

    fun isVipSong(): Boolean = vip == 1

    fun isSongHasPaid(): Boolean = payStatus == 1

    /** A local or cloud-disk file always plays; an online song when the server allows it. */
    fun canPlay(): Boolean = isLocalSong || isWeiYunOuterSong || playable == 1

    /** The whole song (not only the preview) can be played. */
    fun canPlayWhole(): Boolean = canPlay() && (isLocalSong || isWeiYunOuterSong || hasAnyPlayUrl())

    /** A preview clip exists. */
    fun canPlayTry(): Boolean = tryEnd > tryBegin && (trySize > 0 || !try30sUrl.isNullOrEmpty())

    /** Only the preview clip can be played. */
    fun canOnlyPlayTry(): Boolean = !canPlayWhole() && canPlayTry()

    private fun hasAnyPlayUrl(): Boolean =
        listOf(
            songPlayUrl, songPlayUrlStandard, songPlayUrlHq, songPlayUrlSq,
            songPlayUrlHiRes, songPlayUrlDolby, songPlayUrlGalaxy
        ).any { !it.isNullOrEmpty() } || qualities?.any { it.playAccess == 1 } == true

    // ---- qualities ----

    /** The server's entry for [quality], if it lists one. */
    fun getSongQuality(quality: Int): SongQuality? = qualities?.firstOrNull { it.quality == quality }

    private fun listed(quality: Int, size: Long): Boolean = size > 0 || getSongQuality(quality) != null

    fun hasQualityStandard(): Boolean = listed(QUALITY_STANDARD, sizeStandard)

    fun hasQualityHQ(): Boolean = listed(QUALITY_HQ, sizeHQ)

    fun hasQualitySQ(): Boolean = listed(QUALITY_SQ, sizeSQ)

    fun hasQualityHiRes(): Boolean = listed(QUALITY_HIRES, sizeHiRes)

    fun hasQualityDolby(): Boolean = listed(QUALITY_DOLBY, sizeDolby)

    fun hasQualityGalaxy(): Boolean = listed(QUALITY_GALAXY, sizeGalaxy) || isGalaxyEffectType

    fun hasQualityExcellent(): Boolean = excellentQuality == 1 || getSongQuality(QUALITY_EXCELLENT) != null

    fun getStandardUrl(): String? = songPlayUrlStandard

    fun getHQUrl(): String? = songPlayUrlHq

    fun getSQUrl(): String? = songPlayUrlSq

    fun getHiResUrl(): String? = songPlayUrlHiRes

    fun getDolbyUrl(): String? = songPlayUrlDolby

    fun getGalaxyUrl(): String? = songPlayUrlGalaxy

    fun getVocalAccompanyUrl(): String? = songPlayUrlAccom

    /**
     * Play urls from the server carry a temporary "vkey" parameter; this returns [url] as it is
     * to be requested now, or null when there is none.
     */
    fun getTempUrl(url: String?): String? = url?.takeIf { it.isNotBlank() }?.trim()

    companion object {
        private const val serialVersionUID = 1L

        /** songTypeInner values */
        const val SONG_TYPE_ONLINE = 0
        const val SONG_TYPE_LOCAL = 1
        const val SONG_TYPE_WEIYUN = 2

        const val QUALITY_STANDARD = 4
        const val QUALITY_HQ = 5
        const val QUALITY_SQ = 6
        const val QUALITY_HIRES = 7
        const val QUALITY_DOLBY = 8
        const val QUALITY_GALAXY = 9
        const val QUALITY_ACCOM = 11
        const val QUALITY_EXCELLENT = 14
    }
}
