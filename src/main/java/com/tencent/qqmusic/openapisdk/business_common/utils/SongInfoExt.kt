package com.tencent.qqmusic.openapisdk.business_common.utils

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.SongQuality

/*
 * Helpers on the SDK song model that the player, the SDK and the app share. Quality codes are the
 * ones SongQualityManager uses: 0 LQ, 4 standard, 5 HQ, 6 SQ, 12 Dolby, 13 Hi-Res, 14 excellent,
 * 15 Galaxy, 16 vocal accompaniment, 17 Wanos, 18 master, 19 master SR, 20 vinyl, 22 SQ SR,
 * 23/24 DTS, 25 voyage, 26 custom.
 */

// ---- ids ----

/** Id of the song on the server; 0 for a song that has none (pure local file). */
val SongInfo.songIdLong: Long
    get() = if (songId > 0) songId else 0L

/** The song id, or 0 when it is not a valid server id. */
fun SongInfo.validSongId(): Long = songIdLong

/** The id the server is asked with for this song. */
fun SongInfo.toSongId(): Long = songIdLong

/** Same as [toSongId]. */
fun SongInfo.querySongId(): Long = songIdLong

/** The server song id the song maps to (0 when none). */
fun getQQSongId(songInfo: SongInfo?): Long = songInfo?.songIdLong ?: 0L

/** Same as SongInfo.key, for the callers that import it from here. */
val SongInfo.songKey: Long
    get() = key

/** Size of the song's file of the standard quality, 0 when unknown. */
fun SongInfo.getFileInfo(): Long = sizeStandard

// ---- kinds of song ----

fun isLocalSong(songInfo: SongInfo?): Boolean = songInfo?.isLocalSong == true

@JvmName("isLocalSongExt")
fun SongInfo.isLocalSong(): Boolean = isLocalSong

/** A song of the server (not a local file and not a cloud-disk upload). */
fun SongInfo.isQQSong(): Boolean = !isLocalSong && !isWeiYunOuterSong && songId > 0

/** A song that is not a server song: a local file or a cloud-disk upload. */
fun SongInfo.isOtherMusic(): Boolean = !isQQSong()

/** A local file that is not matched to a server song. */
fun SongInfo.isLocalAndNotMatch(): Boolean = isLocalSong && (songId <= 0 || songMid.isNullOrEmpty())

/** A song whose info should be fetched from the server again: a server song with no quality data. */
fun SongInfo.needsSongInfoRefresh(): Boolean = isQQSong() && qualities.isNullOrEmpty()

/** A special-version song, played in its own quality only (see SongQualityManager). */
fun isSpecialVersion(songInfo: SongInfo?): Boolean =
    songInfo != null && SongQualityManager.isSpecialVersionQuality(songInfo)

fun SongInfo.isWanos(): Boolean = isWanosSong()

/** Whether [quality] is a Dolby quality the song has. */
fun SongInfo.isDolbyAudio(quality: Int): Boolean = quality == QUALITY_DOLBY && hasQualityDolby()

// ---- qualities ----

private const val QUALITY_LQ = 0
private const val QUALITY_STANDARD = 4
private const val QUALITY_HQ = 5
private const val QUALITY_SQ = 6
private const val QUALITY_DOLBY = 12
private const val QUALITY_HIRES = 13
private const val QUALITY_EXCELLENT = 14
private const val QUALITY_GALAXY = 15
private const val QUALITY_ACCOM = 16

/** The song has a file of [quality] and may play it. */
fun isQualityAvailable(songInfo: SongInfo?, quality: Int): Boolean {
    songInfo ?: return false
    if (!isQualityPresent(songInfo, quality)) return false
    val entry = songInfo.getSongQuality(quality) ?: return songInfo.canPlay()
    return entry.canPlay()
}

/** A play url of [quality] is at hand. */
fun SongInfo.hasLinkForQuality(quality: Int): Boolean = when (quality) {
    QUALITY_LQ -> hasLinkLQ()
    QUALITY_STANDARD -> hasLinkStandard()
    QUALITY_HQ -> hasLinkHQ()
    QUALITY_SQ -> hasLinkSQ()
    QUALITY_DOLBY -> hasLinkDolby()
    QUALITY_HIRES -> hasLinkHiRes()
    QUALITY_GALAXY -> hasLinkGalaxy()
    QUALITY_ACCOM -> hasLinkVocalAccompany()
    else -> !getSongQuality(quality)?.url.isNullOrEmpty()
}

/** Bit rate (kbps) of a quality entry: the server's value, else the nominal rate of its code. */
fun SongQuality.toBitRate(): Int = if (bitRate > 0) bitRate else getQualityBitRate(this).takeIf { it > 0 } ?: 96

// ---- singers and texts ----

/** Every singer of the song; the main singer alone when no list came with it. */
private fun SongInfo.singers(): List<Singer> =
    otherSingerList?.takeIf { it.isNotEmpty() }
        ?: listOf(Singer(id = singerId, mid = singerMid, name = singerName.orEmpty()))

/** Singer names joined with "/". */
fun SongInfo.joinedSingerNames(): String =
    singers().map { it.name }.filter { it.isNotEmpty() }.joinToString("/")

fun SongInfo.singerNames(): String = joinedSingerNames()

fun SongInfo.getSingerNames(): String = joinedSingerNames()

fun SongInfo.getSingerText(): String = joinedSingerNames()

fun SongInfo.getSinger(): String = joinedSingerNames()

fun SongInfo.displaySingerName(): String = joinedSingerNames()

fun SongInfo.toFormatSinger(): String = joinedSingerNames()

@JvmName("getSingerNameExt")
fun SongInfo.getSingerName(): String? = singerName

fun getSingerName(songInfo: SongInfo?): String? = songInfo?.singerName

/** Same as SongInfo.singerName, for the callers that import it from here. */
@get:JvmName("getSingerNameProperty")
val SongInfo.singerName: String?
    get() = this.singerName

/** Second line under the song name: singers, and the album when there is one. */
fun SongInfo.subTitleText(): String {
    val singers = joinedSingerNames()
    val album = albumName.orEmpty()
    return if (album.isEmpty()) singers else if (singers.isEmpty()) album else "$singers · $album"
}

/** One-line description: song name, singers and album. */
fun SongInfo.songInfoDescription(): String {
    val sub = subTitleText()
    return if (sub.isEmpty()) songName else "$songName - $sub"
}

/** Album cover of the song. */
fun getCoverUrl(songInfo: SongInfo?): String? = songInfo?.albumUrl

// ---- copying ----

/** A copy of the song with its own extra data, so changes to the copy do not reach the original. */
fun SongInfo.copySongInfo(): SongInfo = copy().also { copied ->
    copied.songPlayUrlLq = songPlayUrlLq
    copied.sizeLQ = sizeLQ
    copied.sizeExcellent = sizeExcellent
    copied.sizeVocalAccompany = sizeVocalAccompany
    copied.galaxyType = galaxyType
    copied.action = action
    copied.tjReport = tjReport
    copied.vkeyLeftSec = vkeyLeftSec
    copied.ext = ext
    copied.canDownloadGrade = canDownloadGrade
    copied.songMark = songMark
}

/**
 * Fills in from [other] what only the caller's song knows (song token, trace, local file, extra
 * info) where this song, the server's answer, has none; the server's data is kept.
 */
fun SongInfo.mergeFrom(other: SongInfo) {
    if (songToken == null) songToken = other.songToken
    if (trace == null) trace = other.trace
    if (filePath == null) filePath = other.filePath
    if (extraInfo == null) extraInfo = other.extraInfo
}

/**
 * Takes the server data of [fresh] into this song; what only this side knows (local file, song
 * token, trace) is kept when [fresh] has none.
 */
private fun SongInfo.takeFrom(fresh: SongInfo) {
    val keepFilePath = filePath
    val keepExtra = extraInfo
    songMid = fresh.songMid
    songName = fresh.songName
    songType = fresh.songType
    albumId = fresh.albumId
    albumMid = fresh.albumMid
    albumName = fresh.albumName
    albumPic = fresh.albumPic
    albumPic300x300 = fresh.albumPic300x300
    albumPic500x500 = fresh.albumPic500x500
    singerId = fresh.singerId
    singerMid = fresh.singerMid
    singerName = fresh.singerName
    otherSingerList = fresh.otherSingerList
    duration = fresh.duration
    vip = fresh.vip
    playable = fresh.playable
    unplayableCode = fresh.unplayableCode
    unplayableMsg = fresh.unplayableMsg
    payStatus = fresh.payStatus
    songPrice = fresh.songPrice
    tryBegin = fresh.tryBegin
    tryEnd = fresh.tryEnd
    trySize = fresh.trySize
    try30sUrl = fresh.try30sUrl
    qualities = fresh.qualities
    sizeLQ = fresh.sizeLQ
    sizeStandard = fresh.sizeStandard
    sizeHQ = fresh.sizeHQ
    sizeSQ = fresh.sizeSQ
    sizeHiRes = fresh.sizeHiRes
    sizeDolby = fresh.sizeDolby
    sizeGalaxy = fresh.sizeGalaxy
    sizeExcellent = fresh.sizeExcellent
    sizeVocalAccompany = fresh.sizeVocalAccompany
    galaxyBitRate = fresh.galaxyBitRate
    galaxyEffectType = fresh.galaxyEffectType
    galaxyType = fresh.galaxyType
    excellentQuality = fresh.excellentQuality
    mvVid = fresh.mvVid
    isFreeLimit = fresh.isFreeLimit
    isLongAudioSong = fresh.isLongAudioSong
    action = fresh.action
    songMark = fresh.songMark
    canDownloadGrade = fresh.canDownloadGrade
    if (fresh.songToken != null) songToken = fresh.songToken
    if (fresh.trace != null) trace = fresh.trace
    filePath = fresh.filePath ?: keepFilePath
    extraInfo = fresh.extraInfo ?: keepExtra
}

/**
 * Copies the refreshed songs of [fresh] into the songs of [songs] with the same id, so the objects
 * the caller holds (e.g. the play list) see the new data.
 */
fun syncSongInfoList(songs: List<SongInfo>, fresh: List<SongInfo>) {
    val byId = fresh.filter { it.songId > 0 }.associateBy { it.songId }
    songs.forEach { song -> byId[song.songId]?.let { if (it !== song) song.takeFrom(it) } }
}

/**
 * Fetches the songs of this list from the server again (blocking; call off the main thread) and
 * returns the refreshed list; a song's token is kept from this list when the answer has none. On
 * failure the list is returned as it is.
 */
fun List<SongInfo>.refreshSelfNew(): List<SongInfo> {
    if (isEmpty()) return this
    val original = this
    val api = Global.getOpenApi()
    val resp = api.blockingGet<List<SongInfo>> { api.fetchSongInfos(original, it) }
    val fresh = resp.data
    if (!resp.isSuccess() || fresh.isNullOrEmpty()) return this
    val tokens = original.associate { it.songId to it.songToken }
    fresh.forEach { song ->
        if (song.songToken.isNullOrEmpty()) song.songToken = tokens[song.songId]
    }
    return fresh
}

/**
 * Fetches the songs with the ids [ids] from the server (blocking; call off the main thread). The
 * songs come in the server's order; an empty list when the request fails.
 */
fun batchGetSongInfoListWithId(ids: List<Long>): List<SongInfo> {
    if (ids.isEmpty()) return emptyList()
    val api = Global.getOpenApi()
    val resp = api.blockingGet<List<SongInfo>> { api.fetchSongInfoBatch(ids, null, it) }
    return if (resp.isSuccess()) resp.data.orEmpty() else emptyList()
}
