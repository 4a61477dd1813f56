package com.tencent.qqmusiccar.v2.ext

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.util.SongActionIcon
import com.tencent.qqmusicplayerprocess.songinfo.SongType

// ---- block alerts and download rights ----

/** Id of the pay/block alert the server attached to the song (its track action), null when none. */
fun SongInfo.getAlertId(): Long? = action?.alert

/** Id of the song's block alert, 0 when the server gave none. */
fun SongInfo.alertId(): Long = getAlertId() ?: 0L

/** Online and cloud songs are downloaded for an account, so the user has to log in first. */
fun SongInfo.needLoginBeforeDownload(): Boolean = !isLocalSong

/** A cloud-drive song can be downloaded once the drive handed out its file. */
val SongInfo.isWeiYunOuterSongCanDownload: Boolean
    get() = isWeiYunOuterSong && !weiYunFileId.isNullOrEmpty()

/** The rights (track action) of an online song have not been fetched yet. */
fun SongInfo.needsPermissionRefresh(): Boolean = isOnlineSong() && songId > 0 && action == null

// ---- state after a song info refresh ----

/** The server already filled in the song's qualities (its info was refreshed). */
val SongInfo.isRefreshed: Boolean
    get() = hasOnlineQuality()

/** The server locked the online song (it may not be played). */
val SongInfo.isLock: Boolean
    get() = isOnlineSong() && playable != 1

// ---- local playback ----

/** A song of the user's own cloud list (WeiYun): its local file has no quality to compare. */
fun SongInfo.isFavoriteListSong(): Boolean = isWeiYunOuterSong

/** A downloaded file kept encrypted, whose quality can't be told from the file. */
fun SongInfo.isHummingbirdSong(): Boolean = isEKeyEncrypted()

// ---- user-uploaded songs ----

/** A song the user uploaded ([SongType.SONGTYPE_UPLOAD_LOCAL_SONG]). */
val SongInfo.isUgc: Boolean
    get() = songType == SongType.SONGTYPE_UPLOAD_LOCAL_SONG

/** The server lets the uploaded song be played. */
val SongInfo.isUgcPlayable: Boolean
    get() = playable == 1

/** The upload is still valid: the server gave no reason to refuse it (e.g. taken down). */
val SongInfo.isUgcValid: Boolean
    get() = unplayableCode == 0

// ---- song rows ----

/** Long-audio episodes show their publish time in place of the singer. */
fun SongInfo.showsPublicTime(): Boolean = isLongAudioSong

/** A VIP song of the library that a VIP account may download. */
fun SongInfo.canVipDownload(): Boolean = isOnlineSong() && isVipSong() && canPlay()

/** A song that comes with a video (MV) of its own. */
fun SongInfo.isVod(): Boolean = !mvVid.isNullOrEmpty()

/** A 5.1 surround-sound song (shown with the "5.1" quality label). */
fun SongInfo.isQQButter(): Boolean = isSurroundSoundSong()

/**
 * Local files are handled on the device (matched ones are collected under their online song),
 * so collecting them needs no login first.
 */
fun SongInfo.canCollectWithoutLogin(): Boolean = isLocalSong

/** Songs not published yet are left out of song lists. */
fun SongInfo.isHiddenInSongList(): Boolean = SongActionIcon.hasNotPublish(this)
