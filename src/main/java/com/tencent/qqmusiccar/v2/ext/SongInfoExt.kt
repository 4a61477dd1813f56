@file:JvmName("SongInfoExtKt")

package com.tencent.qqmusiccar.v2.ext

import com.tencent.qqmusic.openapisdk.business_common.utils.refreshSelfNew
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusicplayerprocess.songinfo.SongType
import com.tencent.qqmusicplayerprocess.songinfo.definition.ID3
import java.io.File

/** Quality code the app uses for 5.1 surround-sound (special quality) songs. */
private const val QUALITY_SURROUND = 21

// ---- where the song comes from ----

/**
 * A programme of an online radio: audio the server hands out as a plain url
 * ([SongType.SONGTYPE_PURE_URL_SERVER]) rather than a song of the library.
 */
fun isRadioSong(song: SongInfo?): Boolean =
    song != null && song.songType == SongType.SONGTYPE_PURE_URL_SERVER

/** Audio of a live show: a stream played from a plain url ([SongType.SONGTYPE_PURE_URL]). */
fun isLiveSong(song: SongInfo?): Boolean =
    song != null && song.songType == SongType.SONGTYPE_PURE_URL

fun SongInfo.isLocalSong(): Boolean = isLocalSong

fun SongInfo.isLocalMusic(): Boolean = isLocalSong

/** Songs from a local file (scanned from the device). */
val SongInfo.isLocal: Boolean
    get() = isLocalSong

/** A local song that points at a file. */
fun SongInfo.isLocalFile(): Boolean = isLocalSong && !filePath.isNullOrEmpty()

fun SongInfo.isLocalFileSong(): Boolean = isLocalFile()

/** The file behind [SongInfo.filePath] is on the device. */
fun SongInfo.hasLocalFile(): Boolean = filePath.let { !it.isNullOrEmpty() && File(it).exists() }

fun SongInfo.getLocalFilePath(): String? = filePath?.takeIf { it.isNotEmpty() }

val SongInfo.isCloudSong: Boolean
    get() = isWeiYunOuterSong

fun SongInfo.isOnlineSong(): Boolean = !isLocalSong && !isWeiYunOuterSong

/** An online song that has been downloaded to a file. */
fun SongInfo.isDownloaded(): Boolean = isOnlineSong() && !filePath.isNullOrEmpty()

fun SongInfo.isDownloadedSong(): Boolean = isDownloaded()

@get:JvmName("isDownloadedSongValue")
val SongInfo.isDownloadedSong: Boolean
    get() = isDownloaded()

fun SongInfo.isDownloadSong(): Boolean = isDownloaded()

val SongInfo.isOfflineSong: Boolean
    get() = isDownloaded()

/** A downloaded song whose file is kept encrypted with an eKey. */
val SongInfo.isEncryCacheSong: Boolean
    get() = isDownloaded() && !songEKeyStandard.isNullOrEmpty()

fun SongInfo.isEKeyEncrypted(): Boolean = !filePath.isNullOrEmpty() && !songEKeyStandard.isNullOrEmpty()

fun SongInfo.isCachedLocally(): Boolean = hasLocalFile()

// ---- local songs matched to an online song ----

/** A local song that has been matched to an online song (it then carries the online mid). */
fun SongInfo.isMatched(): Boolean = isLocalSong && songId > 0 && !songMid.isNullOrEmpty()

fun SongInfo.isMatchedLocalFile(): Boolean = isLocalFile() && isMatched()

fun SongInfo.isMatchedOnline(): Boolean = isMatched()

/** A local song with no online counterpart. */
fun SongInfo.isPureLocal(): Boolean = isLocalSong && !isMatched()

fun SongInfo.isLocalOnlySong(): Boolean = isPureLocal()

/** A local song shown under the id of the online song it was matched to. */
fun SongInfo.isFakeQQSong(): Boolean = isMatched()

fun SongInfo.getFakeSongId(): Long = if (isFakeQQSong()) songId else 0L

fun SongInfo.getRealSongId(): Long = songId

fun SongInfo.getQuerySongId(): Long = songId

fun SongInfo.hasMappedSongId(): Boolean = isMatched()

fun SongInfo.getMappedSongId(): Long = if (hasMappedSongId()) songId else 0L

/** Only local files not matched yet are sent to fingerprint matching. */
fun SongInfo.canFingerMatch(): Boolean = isLocalFile() && !isMatched()

/** The song has an online id whose info should be fetched again. */
fun SongInfo.needRefresh(): Boolean = songId > 0 && !isPureLocal()

fun SongInfo.shouldRefreshOnFail(): Boolean = needRefresh()

fun SongInfo.hasOnlineQuality(): Boolean = !qualities.isNullOrEmpty()

// ---- kinds of song ----

@get:JvmName("isLongAudioValue")
val SongInfo.isLongAudio: Boolean
    get() = isLongAudioSong

fun SongInfo.isLongAudio(): Boolean = isLongAudioSong

fun SongInfo.isLongRadio(): Boolean = isLongAudioSong

fun SongInfo.isLongRadioSong(): Boolean = isLongAudioSong

fun SongInfo.isVipLongAudio(): Boolean = isLongAudioSong && isVipSong()

/** 5.1 surround-sound songs. */
fun SongInfo.isSurroundSoundSong(): Boolean = isGalaxyEffectType

fun SongInfo.isSurroundSound(): Boolean = isSurroundSoundSong()

@get:JvmName("isSurroundSongValue")
val SongInfo.isSurroundSong: Boolean
    get() = isSurroundSoundSong()

fun SongInfo.isFlac51Song(): Boolean = isSurroundSoundSong()

fun SongInfo.isSpecialQualitySong(): Boolean = isSurroundSoundSong()

fun SongInfo.isQuality21(): Boolean = isSurroundSoundSong()

fun isSpecialSong(songInfo: SongInfo?): Boolean = songInfo?.isSurroundSoundSong() == true

fun isSpecialAlbumType(songInfo: SongInfo?): Boolean = songInfo?.isSurroundSoundSong() == true

fun SongInfo.isDolbySong(): Boolean = hasQualityDolby()

/** The song belongs to an album (so it can be listed under it). */
fun SongInfo.isAlbumSong(): Boolean = albumId > 0 || !albumMid.isNullOrEmpty()

/** Quality of the song's file: the download quality, else the best one the server lists. */
fun SongInfo.getQuality(): Int = when {
    downloadQuality > 0 -> downloadQuality
    isSurroundSoundSong() -> QUALITY_SURROUND
    hasQualityHiRes() -> SongInfo.QUALITY_HIRES
    hasQualitySQ() -> SongInfo.QUALITY_SQ
    hasQualityHQ() -> SongInfo.QUALITY_HQ
    else -> SongInfo.QUALITY_STANDARD
}

fun SongInfo.getLocalSongQuality(): Int = getQuality()

val SongInfo.defaultQuality: Int
    get() = getQuality()

// ---- rights ----

fun SongInfo.isPlayable(): Boolean = canPlay()

fun SongInfo.isUnplayable(): Boolean = !canPlay()

fun SongInfo.isUsable(): Boolean = songId > 0 || isLocalSong || isWeiYunOuterSong

fun SongInfo.isAvailable(): Boolean = isUsable() && canPlay()

fun SongInfo.isSongAvailable(): Boolean = isAvailable()

/** The server refuses the song (no copyright). */
fun SongInfo.isForbidden(): Boolean = isOnlineSong() && playable != 1 && !canPlayTry()

fun SongInfo.isNoCopyrightSong(): Boolean = isForbidden()

fun SongInfo.hasCopyRight(): Boolean = !isForbidden()

fun SongInfo.isCopyrightAllowed(): Boolean = hasCopyRight()

/** Only the preview can be played. */
fun SongInfo.isRestricted(): Boolean = isOnlineSong() && canOnlyPlayTry()

fun SongInfo.isTrySong(): Boolean = canOnlyPlayTry()

fun SongInfo.isTryPlayable(): Boolean = canPlayTry()

/** The server gives a reason code for not playing it. */
fun SongInfo.isUnsupported(): Boolean = isOnlineSong() && playable != 1 && unplayableCode != 0

fun SongInfo.isPaidSong(): Boolean = songPrice > 0 && isSongHasPaid()

fun SongInfo.isPayable(): Boolean = songPrice > 0 && !isSongHasPaid()

fun SongInfo.needPayTrack(): Boolean = isPayable()

/** A paid song sold with its album. */
fun SongInfo.needPayAlbum(): Boolean = isPayable() && isAlbumSong() && payPrice() <= 0

fun SongInfo.isNeedPay(): Boolean = isPayable()

fun SongInfo.shouldShowNeedPay(): Boolean = isPayable() && !canPlayWhole()

fun SongInfo.needPayToPlay(): Boolean = isPayable() && !canPlayWhole()

fun SongInfo.isVipOnly(): Boolean = isVipSong() && !canPlayWhole()

fun SongInfo.canPlayWithoutTraffic(): Boolean = hasLocalFile()

/** Private songs (no online id) can't be shared or downloaded. */
fun SongInfo.isPrivateSong(): Boolean = songId <= 0 && !isLocalSong

/** The online song was taken down. */
fun SongInfo.isDeleted(): Boolean = isOnlineSong() && songId > 0 && songName.isEmpty()

fun SongInfo.isInvalidSong(): Boolean = !isUsable() || isDeleted()

@get:JvmName("isInvalidSongValue")
val SongInfo.isInvalidSong: Boolean
    get() = isInvalidSong()

fun SongInfo.canDownloadSong(): Boolean =
    isOnlineSong() && canPlay() && qualities?.any { it.downloadAccess == 1 } != false

// ---- favourites ----

/** Only songs with an online id can go to the favourite list. */
fun SongInfo.canFavorite(): Boolean = songId > 0 && !isPureLocal() && !isWeiYunOuterSong

fun SongInfo.canCollect(): Boolean = canFavorite()

val SongInfo.isFavoriteBlocked: Boolean
    get() = !canFavorite()

/** Local files and surround songs are not reported to third-party apps. */
fun SongInfo.isExcludedFromThirdSync(): Boolean = isPureLocal() || isSurroundSoundSong()

// ---- singers ----

fun SongInfo.getArtistName(): String = singerName.orEmpty()

/** Every singer of the song; the main singer alone when no list came with it. */
fun SongInfo.getSingerList(): List<Singer> =
    otherSingerList?.takeIf { it.isNotEmpty() }
        ?: listOf(Singer(id = singerId, mid = singerMid, name = singerName.orEmpty()))

@get:JvmName("singerListValue")
val SongInfo.singerList: List<Singer>
    get() = getSingerList()

fun SongInfo.toSingerList(): List<Singer> = getSingerList()

fun SongInfo.allSingers(): List<Singer> = getSingerList()

fun SongInfo.singerNames(): String = getSingerList().joinToString("/") { it.name }

// ---- changes ----

fun SongInfo.setDurationMs(durationMs: Long) {
    duration = (durationMs / 1000L).toInt()
}

/** Fills empty name / singer / album from the file's ID3 tags. */
fun SongInfo.applyId3Info(id3: ID3?) {
    if (id3 == null) return
    if (songName.isEmpty()) id3.title?.let { songName = it }
    if (singerName.isNullOrEmpty()) singerName = id3.artist
    if (albumName.isNullOrEmpty()) albumName = id3.album
}

/** A local song gets its file name as its name when it has none. */
fun SongInfo.normalize(): SongInfo {
    songName = songName.trim()
    if (songName.isEmpty() && !filePath.isNullOrEmpty()) {
        songName = File(filePath!!).nameWithoutExtension
    }
    return this
}

/** Local songs whose file is gone can't be played. */
fun prepareForPlay(songs: List<SongInfo>?) {
    songs?.forEach { song ->
        if (song.isLocalFile()) {
            song.playable = if (song.hasLocalFile()) 1 else 0
        }
    }
}

/** Copies the online part of [from] into [to]; the local file fields of [to] stay. */
fun copySongInfo(from: SongInfo, to: SongInfo) {
    to.songId = from.songId
    to.songMid = from.songMid
    to.songName = from.songName
    to.songType = from.songType
    to.albumId = from.albumId
    to.albumMid = from.albumMid
    to.albumName = from.albumName
    to.albumPic = from.albumPic
    to.albumPic300x300 = from.albumPic300x300
    to.albumPic500x500 = from.albumPic500x500
    to.singerId = from.singerId
    to.singerMid = from.singerMid
    to.singerName = from.singerName
    to.otherSingerList = from.otherSingerList
    to.vip = from.vip
    to.playable = from.playable
    to.unplayableCode = from.unplayableCode
    to.unplayableMsg = from.unplayableMsg
    to.payStatus = from.payStatus
    to.songPrice = from.songPrice
    to.tryBegin = from.tryBegin
    to.tryEnd = from.tryEnd
    to.trySize = from.trySize
    to.try30sUrl = from.try30sUrl
    to.qualities = from.qualities
    to.sizeStandard = from.sizeStandard
    to.sizeHQ = from.sizeHQ
    to.sizeSQ = from.sizeSQ
    to.sizeHiRes = from.sizeHiRes
    to.sizeDolby = from.sizeDolby
    to.sizeGalaxy = from.sizeGalaxy
    to.galaxyEffectType = from.galaxyEffectType
    to.excellentQuality = from.excellentQuality
    to.mvVid = from.mvVid
    to.isFreeLimit = from.isFreeLimit
    to.isLongAudioSong = from.isLongAudioSong
}

fun SongInfo.copyLocalFieldsFrom(old: SongInfo) {
    filePath = old.filePath
    songTypeInner = old.songTypeInner
    downloadQuality = old.downloadQuality
    downloadBitRate = old.downloadBitRate
}

fun mergeSongInfo(target: SongInfo, fresh: SongInfo) = copySongInfo(fresh, target)

/**
 * Refreshes [song] in place with its online info, fetched now (blocking, so not on the main
 * thread). False when the song has nothing online to refresh from, or the fetch brings no fresh
 * copy of it back.
 */
fun refreshSongInfo(song: SongInfo): Boolean {
    if (!song.needRefresh()) return false
    val fresh = listOf(song).refreshSelfNew().firstOrNull { it.songId == song.songId }
    if (fresh == null || fresh === song) return false
    copySongInfo(fresh, song)
    return true
}

/** Each song in [songs] takes the online info of the song with its id in [fresh]. */
fun mergeSongInfoList(songs: List<SongInfo>?, fresh: List<SongInfo>?) {
    if (songs == null || fresh == null) return
    val byId = fresh.associateBy { it.songId }
    songs.forEach { song -> byId[song.songId]?.let { copySongInfo(it, song) } }
}
