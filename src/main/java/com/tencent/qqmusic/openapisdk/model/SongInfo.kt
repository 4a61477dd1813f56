package com.tencent.qqmusic.openapisdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.song.LocalSongEntity
import com.tencent.qqmusic.openapisdk.model.util.GsonUtil
import com.tencent.qqmusic.openapisdk.model.util.SongIcon
import com.tencent.qqmusic.openapisdk.model.util.SongSwitch
import com.tencent.qqmusicplayerprocess.songinfo.ISongInfo
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * 歌曲模型
 *
 * Filled from the open-api song JSON (gson) or built locally for local and cloud-disk files.
 * Quality codes used by the url / size / key fields: 0 LQ, 4 standard, 5 HQ, 6 SQ, 12 Dolby,
 * 13 Hi-Res, 14 excellent, 15 Galaxy, 16 accompaniment; [qualities] lists every quality the
 * server knows with its own rights and size.
 * Parcelled and serialized through its JSON form (see [SerializedSong]), so the body fields and
 * the action travel too.
 */
@Parcelize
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
    var extraInfo: SongExtraInfo? = null,

    /** 主歌手头像（专区货架等只给出第一个歌手的场景） */
    @SerializedName(value = "singer_pic", alternate = ["singerPic"])
    var singerPic: String? = null,

    /** 更新时间（长音频节目） */
    @SerializedName(value = "update_time", alternate = ["updateTime"])
    var updateTime: String? = null,

    /** 长音频节目的 playTime（服务端原值） */
    @SerializedName(value = "play_time", alternate = ["playTime"])
    var playTime: Long? = null,

    /** 描述（长音频节目） */
    @SerializedName(value = "desc", alternate = ["description"])
    var desc: String? = null,

    // ---- fields of songs read back from the local song table (see OldSongTransKt) ----

    /** 本地表歌曲类型：0 在线歌曲，2 其他（本地、下载等） */
    var downloadedType: Int = 0,

    /** 版权id */
    var copyRightId: String = "",

    /** 本地表记录的各档文件大小（按 switch 位 1、2、3、35 的档位） */
    var flag1Size: Int = 0,
    var flag2Size: Int = 0,
    var flag3Size: Int = 0,
    var flag35Size: Int = 0,

    /** 各档位是否可用："1" 可用，"" 不可用 */
    var hasFlag1: String = "",
    var hasFlag2: String = "",
    var hasFlag3: String = "",
    var hasFlag28: String = "",
    var hasFlag35: String = "",
    var hasFlag45: String = "",
    var hasHiRes: String = "",

    /** 歌曲所在段落信息（本地表歌曲的原值） */
    var section: String? = null,

    /** 语种id，-1 表示未知 */
    var languageId: Int = -1,

    /** 预置值（本地表歌曲取歌曲版本） */
    var preset: Int = 0,

    /** 主歌手排序键与别名 */
    var mainArtistSortKey: String? = null,
    var mainArtistAlias: String? = null,

    /** 仅可试听：1 不可完整播放但可试听 */
    var canPlayFlag: Int = 0,

    /** 智能标签列表 */
    var smartInfoList: List<Any>? = null,

    /** 本地歌曲信息（假歌曲id与类型） */
    var localSongEntity: LocalSongEntity? = null,

    /** 提示类型（本地表 alert 列） */
    var alert: Int = 0,
) : Serializable, Parcelable, ISongInfo {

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

    // ---- fields the server sends besides the constructor ones ----

    /** LQ (quality 0) play url */
    @SerializedName(value = "song_play_url_lq", alternate = ["songPlayUrlLq"])
    var songPlayUrlLq: String? = null

    /** LQ file size (bytes) */
    @SerializedName(value = "size_lq", alternate = ["sizeLQ"])
    var sizeLQ: Long = 0L

    /** Channel layout of the Galaxy (quality 15) file: 51, 714 or 916; 0 when unknown */
    @SerializedName(value = "galaxy_type", alternate = ["galaxyType"])
    var galaxyType: Int = 0

    /** Excellent (quality 14) file size (bytes) */
    @SerializedName(value = "size_excellent", alternate = ["sizeExcellent"])
    var sizeExcellent: Long = 0L

    /** Vocal accompaniment (quality 16) file size (bytes) */
    @SerializedName(value = "size_accom", alternate = ["sizeVocalAccompany"])
    var sizeVocalAccompany: Long = 0L

    /** Switch bitmaps of the song (what it may be played, downloaded... as) */
    @SerializedName("action")
    var action: TrackAction? = null

    /** Report string of the list the song came from */
    @SerializedName(value = "tjreport", alternate = ["tjReport"])
    var tjReport: String? = null

    /** Seconds the vkey of the play urls stays valid */
    @SerializedName(value = "vkey_left_sec", alternate = ["vkeyLeftSec"])
    var vkeyLeftSec: Long? = null

    /** Dolby file format of the song ("ac4" for AC-4, another value for the other Dolby format) */
    var songTypeDolby: String? = null

    /** Galaxy (quality 15) sound type of the song, empty when it has none */
    var songTypeGalaxy: String? = null

    /** Base64 extension data sent back with the song (e.g. the showcar mark) */
    @SerializedName("ext")
    var ext: String? = null

    /** Whether the quality rules of the song allow downloading by grade */
    @SerializedName(value = "can_download_grade", alternate = ["canDownloadGrade"])
    var canDownloadGrade: Boolean = false

    /** Login and vip state the song info was fetched under, for refreshing it when they change */
    @Transient
    var songMark: SongMark? = null

    /** Beats per minute of the song, null when unknown */
    @SerializedName("bpm")
    var bpm: Int? = null

    /** Ordering stamp of the song in the play cache (set when the cache is updated) */
    var position: Long = 0L

    /** Long-audio vip flag of the track (as vip, for long audio). */
    @SerializedName(value = "long_audio_vip", alternate = ["longAudioVip"])
    var longAudioVip: Int = 0

    /** Paid-content rights of the song (play / download / greyed out). */
    @SerializedName("pay")
    var payInfo: PayInfo? = null

    /** Album picture mid; the album mid when the server gives none. */
    @SerializedName(value = "album_pmid", alternate = ["albumPMId"])
    var albumPMId: String? = null
        get() = field?.takeIf { it.isNotEmpty() } ?: albumMid

    /**
     * Temporary play key telling apart two queue entries of the same song; null for a song not
     * copied with [newCopyWithTmpKey].
     */
    @SerializedName(value = "tmp_play_key", alternate = ["tmpPlayKey"])
    var tmpPlayKey: String? = null

    /** Whether the song may be downloaded at all: downloading by grade or a quality with download access. */
    fun canDownload(): Boolean = canDownloadGrade || qualities?.any { it.canDownload() } == true

    /** A podcast episode (a long-audio track). */
    fun isPodCast(): Boolean = isLongAudioSong

    /** A full copy of the song (all fields and its song mark) carrying [tmpKey] as its temporary play key. */
    fun newCopyWithTmpKey(tmpKey: String): SongInfo =
        SerializedSong(GsonUtil.GSON.toJson(this), songMark).toSong().also { it.tmpPlayKey = tmpKey }

    /**
     * Key identifying the song in local tables: the song id of an online song; songs without an id
     * (pure local files) use the hash of their file path.
     */
    val key: Long
        get() = if (songId > 0) songId else (filePath?.hashCode()?.toLong() ?: 0L)

    /** Same as [key]. */
    val songKey: Long
        get() = key

    /** Largest album cover available. */
    val albumUrl: String?
        get() = albumPic500x500?.takeIf { it.isNotEmpty() }
            ?: albumPic300x300?.takeIf { it.isNotEmpty() }
            ?: albumPic

    /** Song version as the server numbers it. */
    var version: Int
        get() = songVersion
        set(value) {
            songVersion = value
        }

    /** The server's quality list. */
    val qualityList: List<SongQuality>?
        get() = qualities

    /** An audio book / long audio track. */
    val isListenBook: Boolean
        @JvmName("isListenBookValue") get() = isLongAudioSong

    fun isListenBook(): Boolean = isListenBook

    @get:JvmName("isSongHasPaidValue")
    val isSongHasPaid: Boolean
        get() = isSongHasPaid()

    /** The 150x150 album cover url (the Room song tables carry it too). */
    var albumPic150x150: String? = null

    /** Media mid of the song's file (weiyun songs). */
    var songMediaMid: String? = null

    /** Id of the playable song of the same group that stands in for this one; null when none. */
    var sameGroupSongId: Long? = null

    /** The rights holder forbids pure accompaniment (vocal turned fully off) for this song. */
    var isForbidVocalAccomPureAccom: Boolean = false

    /** The rights holder forbids pure vocal (accompaniment turned fully off) for this song. */
    var isForbidVocalAccomPureVocal: Boolean = false

    /** Where the song was picked from, handed on with it when it is queued (play extra info). */
    private var sourceInfoValue: String? = null

    fun getSourceInfo(): String? = sourceInfoValue

    fun setSourceInfo(sourceInfo: String?) {
        sourceInfoValue = sourceInfo
    }

    /** A local file matched to an online song: an online song whose file is on the device. */
    fun isLocalMatched(): Boolean = !isLocalSong && !filePath.isNullOrEmpty()

    // ---- what the player is handed with the song (columns of the same names in SongEntity) ----

    /** Id and type of the list or page the song is played from. */
    var sourceId: String? = null
    var sourceType: Int = 0

    /** Path the song is played through, passed on to the player's report. */
    var playPath: String? = null

    /** Whether the cached file of the song is stored encrypted. */
    var needEncrypt: Boolean = false

    /** Play url chosen for the song and the ekey of its file; null until one is chosen. */
    var url: String? = null
    var eKey: String? = null

    /** Loudness gain and peak of the song for volume balancing; null when the server gave none. */
    var volumeGain: Double? = null
    var volumePeak: Double? = null

    /** A cloud-disk song matched to a library song: the weiyun-inner bit of the action's icon2. */
    fun isWeiYunInnerSong(): Boolean =
        SongIcon.isWeiYunInnerIcon(action?.icon2?.let { SongSwitch.parseBinaryString(it) })

    @JvmName("isFreeLimitSong")
    fun isFreeLimit(): Boolean = isFreeLimit

    /** Downloading the song needs no payment (no download quota is taken). */
    fun isFreeDownload(): Boolean = payInfo?.canPayDownload() != true

    /** The server granted the song's download in answer to its download report. */
    @Transient
    var downloadAllowed: Boolean = false
        private set

    fun markDownloadAllowed() {
        downloadAllowed = true
    }

    // Function forms of the properties, for the callers that call them as getters.
    @JvmName("songIdOf") fun getSongId(): Long = songId
    @JvmName("songNameOf") fun getSongName(): String = songName
    @JvmName("songMidOf") fun getSongMid(): String? = songMid
    @JvmName("songTypeOf") fun getSongType(): Int = songType
    @JvmName("filePathOf") fun getFilePath(): String? = filePath
    @JvmName("albumUrlOf") fun getAlbumUrl(): String? = albumUrl
    @JvmName("extraInfoOf") fun getExtraInfo(): SongExtraInfo? = extraInfo
    @JvmName("songMarkOf") fun getSongMark(): SongMark? = songMark
    @JvmName("galaxyBitRateOf") fun getGalaxyBitRate(): Int = galaxyBitRate
    @JvmName("downloadBitRateOf") fun getDownloadBitRate(): Int = downloadBitRate
    @JvmName("canDownloadGradeOf") fun getCanDownloadGrade(): Boolean = canDownloadGrade
    @JvmName("tryEndOf") fun getTryEnd(): Int = tryEnd
    fun getTry30Url(): String? = try30sUrl
    @JvmName("songEKeyStandardOf") fun getSongEKeyStandard(): String? = songEKeyStandard
    @JvmName("songEKeyHqOf") fun getSongEKeyHq(): String? = songEKeyHq
    @JvmName("songEKeySqOf") fun getSongEKeySq(): String? = songEKeySq
    @JvmName("songEKeyHiResOf") fun getSongEKeyHiRes(): String? = songEKeyHiRes
    @JvmName("songEKeyDolbyOf") fun getSongEKeyDolby(): String? = songEKeyDolby
    @JvmName("songEKeyGalaxyOf") fun getSongEKeyGalaxy(): String? = songEKeyGalaxy
    @JvmName("songEKeyAccomOf") fun getSongEKeyAccom(): String? = songEKeyAccom

    // File sizes as Int, as the player computes with them.
    @JvmName("sizeLQOf") fun getSizeLQ(): Int = sizeLQ.toInt()
    @JvmName("sizeStandardOf") fun getSizeStandard(): Int = sizeStandard.toInt()
    @JvmName("sizeHQOf") fun getSizeHQ(): Int = sizeHQ.toInt()
    @JvmName("sizeSQOf") fun getSizeSQ(): Int = sizeSQ.toInt()
    @JvmName("sizeHiResOf") fun getSizeHiRes(): Int = sizeHiRes.toInt()
    @JvmName("sizeDolbyOf") fun getSizeDolby(): Int = sizeDolby.toInt()
    @JvmName("sizeGalaxyOf") fun getSizeGalaxy(): Int = sizeGalaxy.toInt()
    @JvmName("sizeVocalAccompanyOf") fun getSizeVocalAccompany(): Int = sizeVocalAccompany.toInt()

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

    fun hasQualityLQ(): Boolean = listed(QUALITY_LQ, sizeLQ)

    fun hasVocalAccompany(): Boolean = listed(QUALITY_ACCOM, sizeVocalAccompany)

    /** Galaxy (quality 15) file in its 7.1.4 channel form. */
    fun isGalaxy714Type(): Boolean = galaxyType == GALAXY_TYPE_714

    /** Galaxy (quality 15) file in its 9.1.6 channel form. */
    fun isGalaxy916Type(): Boolean = galaxyType == GALAXY_TYPE_916

    /** Galaxy (quality 15) file in its 5.1 channel form. */
    fun isGalaxy51Type(): Boolean = galaxyType == GALAXY_TYPE_51

    // A play url for the quality is at hand, from the song's own field or the quality list.
    private fun hasLink(url: String?, quality: Int): Boolean =
        !url.isNullOrEmpty() || !getSongQuality(quality)?.url.isNullOrEmpty()

    fun hasLinkLQ(): Boolean = hasLink(songPlayUrlLq, QUALITY_LQ)

    fun hasLinkStandard(): Boolean = hasLink(songPlayUrlStandard ?: songPlayUrl, QUALITY_STANDARD)

    fun hasLinkHQ(): Boolean = hasLink(songPlayUrlHq, QUALITY_HQ)

    fun hasLinkSQ(): Boolean = hasLink(songPlayUrlSq, QUALITY_SQ)

    fun hasLinkHiRes(): Boolean = hasLink(songPlayUrlHiRes, QUALITY_HIRES)

    fun hasLinkDolby(): Boolean = hasLink(songPlayUrlDolby, QUALITY_DOLBY)

    fun hasLinkGalaxy(): Boolean = hasLink(songPlayUrlGalaxy, QUALITY_GALAXY)

    fun hasLinkVocalAccompany(): Boolean = hasLink(songPlayUrlAccom, QUALITY_ACCOM)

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

    /**
     * Login and vip state a song info was fetched under; null fields were not known.
     */
    data class SongMark(
        val isLogin: Boolean?,
        val isVip: Boolean?,
        val isSvip: Boolean?,
        val timeCache: Long,
        val requestFrom: String?,
    ) : Serializable {
        fun getLogin(): Boolean? = isLogin

        fun getVip(): Boolean? = isVip

        fun getSuperVip(): Boolean? = isSvip
    }

    /** Java serialization writes [SerializedSong] in place of the song. */
    private fun writeReplace(): Any = SerializedSong(GsonUtil.GSON.toJson(this), songMark)

    /**
     * Transfer form of a song: its JSON (every field Gson maps, the action included) and the
     * [songMark], which JSON leaves out.
     */
    private class SerializedSong(val json: String, val songMark: SongMark?) : Serializable {
        private fun readResolve(): Any = toSong()

        fun toSong(): SongInfo = GsonUtil.GSON.fromJson(json, SongInfo::class.java).also { it.songMark = songMark }

        companion object {
            private const val serialVersionUID = 1L
        }
    }

    companion object : Parceler<SongInfo> {
        private const val serialVersionUID = 1L

        override fun SongInfo.write(parcel: Parcel, flags: Int) {
            parcel.writeString(GsonUtil.GSON.toJson(this))
            parcel.writeSerializable(songMark)
        }

        override fun create(parcel: Parcel): SongInfo =
            SerializedSong(parcel.readString() ?: "{}", parcel.readSerializable() as SongMark?).toSong()

        /** songTypeInner values */
        const val SONG_TYPE_ONLINE = 0
        const val SONG_TYPE_LOCAL = 1
        const val SONG_TYPE_WEIYUN = 2

        // Quality codes as SongQualityManager and the player use them.
        const val QUALITY_LQ = 0
        const val QUALITY_STANDARD = 4
        const val QUALITY_HQ = 5
        const val QUALITY_SQ = 6
        const val QUALITY_DOLBY = 12
        const val QUALITY_HIRES = 13
        const val QUALITY_EXCELLENT = 14
        const val QUALITY_GALAXY = 15
        const val QUALITY_ACCOM = 16
        const val QUALITY_MASTER = 18
        const val QUALITY_MASTER_SR = 19
        const val QUALITY_WANOS = 17

        /** galaxyType values, named after the channel layout */
        const val GALAXY_TYPE_51 = 51
        const val GALAXY_TYPE_714 = 714
        const val GALAXY_TYPE_916 = 916
    }
}
