package com.tencent.qqmusic.openapisdk.business_common.utils

import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.SongQuality

/*
 * Quality questions the player asks about a song, answered from the song's quality data through
 * SongQualityManager. Quality codes: 0 LQ, 4 standard, 5 HQ, 6 SQ, 12 Dolby, 13 Hi-Res, 14
 * excellent, 15 galaxy, 16 vocal accompaniment, 17 Wanos, 18/19 master tape (19 by super
 * resolution), 20, 22 SQ super resolution, 23/24 DTS, 25 voyage, 26 master, 27.
 */

private const val QUALITY_WANOS = 17
private const val QUALITY_MASTER_SR = 19

/**
 * The song has the quality as a resource (a size or a track entry).
 */
fun isQualityPresent(songInfo: SongInfo, quality: Int): Boolean {
    return SongQualityManager.hasQualityResource(songInfo, quality)
}

/**
 * The song can be played in [quality]: with [checkUrl] an actual link must be there, otherwise
 * the resource and the song's switch for it are enough.
 */
fun hasQualityLink(songInfo: SongInfo, quality: Int, checkUrl: Boolean): Boolean {
    return SongQualityManager.isQualityPlayable(songInfo, quality, isAudition = checkUrl)
}

/**
 * The user may play [songInfo] in [quality]: the song has it and the song's switch allows it.
 */
fun canPlayQuality(songInfo: SongInfo, quality: Int): Boolean {
    return SongQualityManager.isQualityPlayable(songInfo, quality)
}

@JvmName("canPlayQualityOf")
fun SongInfo.canPlayQuality(quality: Int): Boolean = canPlayQuality(this, quality)

/**
 * The song is marked for master tape super resolution.
 */
fun isMasterSrSong(songInfo: SongInfo): Boolean {
    return SongQualityManager.isQualitySwitchOn(songInfo, QUALITY_MASTER_SR)
}

/**
 * The song carries a master tape super resolution track.
 */
fun SongInfo.hasMasterSRQuality(): Boolean {
    return SongQualityManager.hasQualityResource(this, QUALITY_MASTER_SR)
}

fun SongInfo.isWanosSong(): Boolean {
    return SongQualityManager.hasQualityResource(this, QUALITY_WANOS)
}

/**
 * A special-version song (Wanos and the like) that is played in its own quality only.
 */
fun isSpecialSong(songInfo: SongInfo): Boolean {
    return SongQualityManager.isSpecialVersionQuality(songInfo)
}

/**
 * Local files and songs without an online id are not part of the play report.
 */
fun SongInfo.isExcludedFromReport(): Boolean {
    return isLocalSong || songId <= 0L
}

/**
 * The id that tells songs apart across list refreshes: the song id, or -1 for a song without one.
 */
fun getSongUniqueId(songInfo: SongInfo): Long {
    return if (songInfo.songId > 0L) songInfo.songId else -1L
}

/**
 * Nominal bit rate (kbps) of a track by its quality code; 0 when the code has no fixed rate.
 */
fun getQualityBitRate(songQuality: SongQuality): Int {
    return when (songQuality.quality) {
        0 -> 24
        4 -> 96
        5 -> 192
        6, 22 -> 700
        12 -> 4000
        13 -> 2400
        16 -> 640
        17 -> 4800
        18 -> 5500
        20 -> 2500
        23 -> 4200
        24 -> 4100
        25 -> 1536
        26 -> 5090
        27 -> 64
        else -> 0
    }
}

/**
 * Whether the user may download the song in [quality] (the quality's download access).
 */
fun SongInfo.canDownloadQuality(quality: Int): Boolean = getSongQuality(quality)?.canDownload() == true

fun SongInfo.canDownloadNormal(): Boolean = canDownloadQuality(SongInfo.QUALITY_STANDARD)

fun SongInfo.canDownloadHQ(): Boolean = canDownloadQuality(SongInfo.QUALITY_HQ)

fun SongInfo.canDownloadSQ(): Boolean = canDownloadQuality(SongInfo.QUALITY_SQ)

fun SongInfo.canDownloadDolby(): Boolean = canDownloadQuality(SongInfo.QUALITY_DOLBY)

fun SongInfo.canDownloadHiRes(): Boolean = canDownloadQuality(SongInfo.QUALITY_HIRES)

fun SongInfo.canDownloadGalaxy(): Boolean = canDownloadQuality(SongInfo.QUALITY_GALAXY)

/** Vinyl quality (20). */
fun SongInfo.canDownloadVinyl(): Boolean = canDownloadQuality(20)

/** First custom quality (26). */
fun SongInfo.canDownloadCustom1(): Boolean = canDownloadQuality(26)
