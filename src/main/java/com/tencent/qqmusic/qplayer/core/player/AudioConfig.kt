/*
 * Picks the stream URL, encryption key and bitrate to play for a song, and keeps the app's
 * sound-effect modes in step with that choice. getOnlineMusicInfo is the main entry: it honours a
 * quality the user chose for the current song, then special sources, then the stored preferred
 * quality, and finally a fixed ladder of fallbacks ending at the trial clip. setUserQuality
 * records the user's choice in three shared fields, which getOnlineMusicInfo and
 * checkAdjustCurQuality read and reset clears. checkAdjustCurQuality opens or closes the galaxy,
 * excellent and master SR modes for the same song. The remaining methods convert between quality
 * codes, bitrates and file sizes and test whether each enhanced quality can be played.
 */
package com.tencent.qqmusic.qplayer.core.player

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.business_common.utils.getQualityBitRate
import com.tencent.qqmusic.openapisdk.business_common.utils.hasQualityLink
import com.tencent.qqmusic.openapisdk.business_common.utils.isMasterSrSong
import com.tencent.qqmusic.openapisdk.business_common.utils.isQualityPresent
import com.tencent.qqmusic.openapisdk.business_common.utils.isWanosSong
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.SongQuality
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage
import com.tencent.qqmusic.qplayer.core.supersound.ExcellentQualityManager
import com.tencent.qqmusic.qplayer.core.supersound.GalaxyAlgorithmQualityManager
import com.tencent.qqmusic.qplayer.core.supersound.MasterSRManager
import com.tencent.qqmusic.qplayer.core.supersound.SQSRManager
import com.tencent.qqmusic.qplayer.core.utils.pref.QQPlayerPreferencesNew
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.util.ApnManager

/**
 * Process-wide singleton, so the user-choice fields below are shared by every caller and survive
 * from song to song until cleared.
 */
object AudioConfig {
    /**
     * Bitrate the user picked for the song in lastSongId; -1 means nothing was picked.
     */
    private var userSetBitRate: Int = -1
    /**
     * Quality code the user picked for the song in lastSongId; -1 means nothing was picked.
     * checkAdjustCurQuality only trusts it when it is above zero.
     */
    private var userSetQuality: Int = -1
    /**
     * Id of the song the two fields above belong to; -1 when no choice is stored.
     */
    private var lastSongId: Long = -1

    /**
     * Every exit returns a value, so callers always get an OnlineMusicInfo; its URL may still be
     * null or empty when the song lacks the chosen track.
     */
    @JvmStatic
    fun getOnlineMusicInfo(
        songInfo: SongInfo,
        bitRate: Int = -1,
        checkUrl: Boolean = false
    ): OnlineMusicInfo {
        // Each public method starts with this guard: when the given bit of the switches5 entry is
        // set and SwordProxy reports the call supported, the proxy's result is returned and none
        // of the logic below runs.
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[777].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf(songInfo, bitRate, checkUrl),
                null, 51024);
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as OnlineMusicInfo)
            }
        }
        // These songs take only their weiYun URL at 64, with an empty key, ignoring any stored
        // choice.
        if (songInfo.isWeiYunOuterSong()) {
            return OnlineMusicInfo(songInfo.weiYunUrl(), "", 64)
        }
        // A different song with no explicit bitrate drops the stored choice, so one song's pick
        // never carries over to the next. An explicit bitrate, or the same song again, goes
        // through the user-choice branch instead.
        if (lastSongId != songInfo.getSongId() && bitRate <= 0) {
            lastSongId = -1
            userSetBitRate = -1
            userSetQuality = -1
        } else {
            var userQuality = userSetQuality
            var userBitRate = bitRate
            // An explicit bitrate wins over the stored quality: for example bitRate 192 becomes
            // quality 5 and is served from the HQ URL. With no bitrate, both the stored quality
            // and the stored bitrate are used.
            if (bitRate > 0) {
                userQuality = bitRateToQuality(bitRate, songInfo)
            } else {
                userBitRate = userSetBitRate
            }
            // 当用户设置了音质，但是权限有所变更时，就不再使用已经设置的音质，反而采用当前最新的权限进行检测
            if (SongQualityManager.isQualityPlayable(songInfo, userQuality)) {
                // The returned bitrate is the user's bitrate and not a per-quality constant, so it
                // matches what the user picked even when the track has its own rate.
                val onlineMusicInfo =
                    when (userQuality) {
                        // Codes 0 and 4 share the standard URL, and codes 5 and 22 share the HQ
                        // URL.
                        0, 4 -> {
                            OnlineMusicInfo(
                                songInfo.getStandardUrl(),
                                songInfo.getSongEKeyStandard(),
                                userBitRate
                            )
                        }
                        5, 22 -> {
                            OnlineMusicInfo(
                                songInfo.getHQUrl(),
                                songInfo.getSongEKeyHq(),
                                userBitRate
                            )
                        }
                        6 -> {
                            OnlineMusicInfo(
                                songInfo.getSQUrl(),
                                songInfo.getSongEKeySq(),
                                userBitRate
                            )
                        }
                        12 -> {
                            OnlineMusicInfo(
                                songInfo.getDolbyUrl(),
                                songInfo.getSongEKeyDolby(),
                                userBitRate
                            )
                        }
                        13 -> {
                            OnlineMusicInfo(
                                songInfo.getHiResUrl(),
                                songInfo.getSongEKeyHiRes(),
                                userBitRate
                            )
                        }
                        // Without the excellent track this returns a null URL rather than falling
                        // through to the preferred-quality path.
                        14 -> {
                            if (songInfo.hasQualityExcellent()) {
                                getExcellentQualityInfo(songInfo, checkUrl)
                            } else {
                                OnlineMusicInfo(null, null, userBitRate)
                            }
                        }
                        // An effect-type galaxy song has no direct stream here and is served
                        // through the excellent ladder; otherwise the galaxy URL is used as is.
                        15 -> {
                            if (songInfo.isGalaxyEffectType()) {
                                getExcellentQualityInfo(songInfo, checkUrl)
                            } else {
                                OnlineMusicInfo(
                                    songInfo.getGalaxyUrl(),
                                    songInfo.getSongEKeyGalaxy(),
                                    userBitRate
                                )
                            }
                        }
                        16 -> {
                            OnlineMusicInfo(
                                songInfo.songPlayUrlAccom,
                                songInfo.getSongEKeyAccom(),
                                userBitRate
                            )
                        }
                        else -> {
                            // Any other code is looked up as a generic track; a missing track
                            // gives a null URL and key with the user's bitrate.
                            val track = songInfo.getSongQuality(userQuality)
                            OnlineMusicInfo(
                                track?.getUrl(),
                                track?.getEKey(),
                                userBitRate
                            )
                        }
                    }
                QLog.info("AudioConfig", "用户已设置品质，直接返回对应url: $onlineMusicInfo")
                return onlineMusicInfo
            }
            // Reached only when the stored choice is no longer playable; the user fields are kept,
            // and selection continues with the current preference below.
            QLog.warn(
                "AudioConfig",
                "用户已设置品质，但是权限有变更，使用最新的权限获取url. userSetQuality:$userSetQuality"
            )
        }
        // When the vocal-accompaniment feature is on and the song has a code-16 link, that stream
        // wins over every quality below at a fixed 640.
        val isVocalAccompanyOpened =
            com.tencent.qqmusic.openapisdk.core.OpenApiSDK.getVocalAccompanyApi().isOpened()
        val hasLinkVocalAccompany = hasQualityLink(
            songInfo,
            16,
            checkUrl
        )
        if (isVocalAccompanyOpened && hasLinkVocalAccompany) {
            QLog.info(
                "AudioConfig", ("getOnlineMusicInfo isVocalAccompanyOpened = " +
                        isVocalAccompanyOpened) + ", hasLinkVocalAccompany = " + hasLinkVocalAccompany
            )
            return OnlineMusicInfo(
                songInfo.songPlayUrlAccom,
                songInfo.getSongEKeyAccom(),
                640
            )
        }
        // With the voyage feature on, a non-empty code-25 URL is returned at 1536 before the
        // preferred quality is even read.
        if (Global.getVoyageApi().isVoyageFunctionOpen()) {
            val quality = songInfo.getSongQuality(25)
            if ((quality?.getUrl())?.isNotEmpty() == true) {
                val quality1 = songInfo.getSongQuality(25)
                QLog.info("AudioConfig", "getOnlineMusicInfo voyage = " + quality1?.getUrl())
                return OnlineMusicInfo(
                    quality1?.getUrl(), (songInfo.getSongQuality(
                        25
                    )?.getEKey()), 1536
                )
            }
        }
        // Read only to be logged by printSongQualityInfo; the choice below does not depend on it.
        val connected = ApnManager.isWifiNetwork()
        val quality = QQPlayerPreferencesNew.getPreferQuality()
        // Special-version songs try, in order, the Wanos track (code 17), then code 20 at 2500,
        // then code 21 at 700; if none match, they fall through to the normal path.
        if (SongQualityManager.isSpecialVersionQuality(songInfo)) {
            if (songInfo.isWanosSong()) {
                val songQuality = songInfo.getSongQuality(17)
                QLog.info("AudioConfig", "[getOnlineMusicInfo]:isWanos")
                return OnlineMusicInfo(
                    songQuality?.getUrl(),
                    songQuality?.getEKey(),
                    getQualityBitRate(songQuality!!)
                )
            }
            when {
                SongQualityManager.hasQualityResource(
                    songInfo,
                    20
                ) -> {
                    val songQuality =
                        songInfo.getSongQuality(20)
                    QLog.info("AudioConfig", "[getOnlineMusicInfo]:VINYL:$songQuality")
                    return OnlineMusicInfo(
                        songQuality?.getUrl(),
                        songQuality?.getEKey(),
                        2500
                    )
                }
                SongQualityManager.hasQualityResource(
                    songInfo,
                    21
                ) -> {
                    val songQuality =
                        songInfo.getSongQuality(21)
                    QLog.info("AudioConfig", "[getOnlineMusicInfo]:FLAC_51:$songQuality")
                    return OnlineMusicInfo(
                        songQuality?.getUrl(),
                        songQuality?.getEKey(),
                        700
                    )
                }
                else -> {}
            }
        }
        // Logs, before any choice, which quality links the song has, computed with the same
        // checkUrl flag.
        printSongQualityInfo(connected, songInfo, quality, checkUrl)
        // Computed once for the preferred code and reused by each exact-match test that follows.
        val hasLinkPreferQuality = hasQualityLink(songInfo, quality, checkUrl)
        // Exact matches for the preferred code come first, each with a fixed bitrate: 12 at 4000,
        // 13 at 2400, 5 at 192. Code 15 uses the song's own galaxy rate.
        if (quality == 12 && hasLinkPreferQuality) {
            return OnlineMusicInfo(
                songInfo.getDolbyUrl(), songInfo.getSongEKeyDolby(),
                4000
            )
        }
        if (quality == 15 && hasLinkPreferQuality) {
            if (!songInfo.isGalaxyEffectType()) {
                return OnlineMusicInfo(
                    songInfo.getGalaxyUrl(), songInfo.getSongEKeyGalaxy(),
                    songInfo.getGalaxyBitRate()
                )
            }
            // An effect-type galaxy song is served only if canPlayGalaxy passes; if not, control
            // falls to the generic lookup and then to the fallback ladder.
            if (canPlayGalaxy(songInfo)) {
                return getExcellentQualityInfo(songInfo, checkUrl)
            }
        }
        if (quality == 13 && hasLinkPreferQuality) {
            return OnlineMusicInfo(
                songInfo.getHiResUrl(), songInfo.getSongEKeyHiRes(),
                2400
            )
        }
        if (quality == 5 && hasLinkPreferQuality) {
            return OnlineMusicInfo(
                songInfo.getHQUrl(), songInfo.getSongEKeyHq(),
                192
            )
        }
        // Any other preferred code with a linked track is returned with the track's own bitrate,
        // so this also catches codes such as 6 that have no explicit case above.
        val qualities: SongQuality? = songInfo.getSongQuality(quality)
        if (qualities != null
            && hasLinkPreferQuality
        ) {
            return OnlineMusicInfo(
                qualities.getUrl(), qualities.getEKey(),
                getQualityBitRate(qualities)
            )
        }
        // Only high-tier preferences reach this ladder; any other preference whose track is
        // missing goes straight to standard, code 27, then trial.
        if (quality == 6
            || quality == 26 || quality == 18 || quality == 19
            || quality == 12 || quality == 13 || quality == 14 || quality == 15
            || quality == 22 || quality == 23 || quality == 24
        ) {
            // For these codes the order is Dolby, direct galaxy, galaxy via the excellent ladder,
            // code 26, DTS:X, DTS complete, then excellent. The first one the song and device can
            // play wins.
            if (quality == 12 || quality == 15 || quality == 26 || quality == 23 || quality == 24) {
                if (canPlayDolby(songInfo)) {
                    return OnlineMusicInfo(
                        songInfo.getDolbyUrl(),
                        songInfo.getSongEKeyDolby(),
                        4000
                    )
                }
                // A non-effect galaxy song needs only a code-15 link, while an effect-type one
                // must pass canPlayGalaxy on the next step.
                if (!songInfo.isGalaxyEffectType() && hasQualityLink(
                        songInfo,
                        15,
                        checkUrl
                    )
                ) {
                    return OnlineMusicInfo(
                        songInfo.getGalaxyUrl(), songInfo.getSongEKeyGalaxy(),
                        songInfo.getGalaxyBitRate()
                    )
                }
                if (canPlayGalaxy(songInfo)) {
                    return getExcellentQualityInfo(songInfo, checkUrl)
                }
                // Tested with isQualityPresent instead of hasQualityLink, so checkUrl does not
                // affect this step; the track is also null-checked before use.
                if (isQualityPresent(
                        songInfo,
                        26
                    )
                ) {
                    val masterQuality = songInfo.getSongQuality(
                        26
                    )
                    if (masterQuality != null) {
                        return OnlineMusicInfo(
                            masterQuality.getUrl(),
                            masterQuality.getEKey(),
                            getQualityBitRate(masterQuality)
                        )
                    }
                }
                if (canPlayDtsx(songInfo)) {
                    val dtsSSuite = songInfo.getSongQuality(24)
                    if (dtsSSuite != null) {
                        return OnlineMusicInfo(
                            dtsSSuite.getUrl(),
                            dtsSSuite.getEKey(),
                            getQualityBitRate(dtsSSuite)
                        )
                    }
                }
                if (canPlayDtsc(songInfo)) {
                    val dtsComplete = songInfo.getSongQuality(23)
                    if (dtsComplete != null) {
                        return OnlineMusicInfo(
                            dtsComplete.getUrl(),
                            dtsComplete.getEKey(),
                            getQualityBitRate(dtsComplete)
                        )
                    }
                }
                if (canPlayExcellent(songInfo)) {
                    return getExcellentQualityInfo(songInfo, checkUrl)
                }
            }
            // Codes 14, 18 and 19 go to the excellent ladder only when canPlayExcellent passes;
            // otherwise they step down through hi-res, SQ and HQ like the rest.
            if ((quality == 14
                        || quality == 18 || quality == 19) && canPlayExcellent(
                    songInfo
                )
            ) {
                // checkUrl is forwarded here, so getExcellentQualityInfo honours the caller's
                // request.
                return getExcellentQualityInfo(songInfo, checkUrl)
            }
            // Preferences 6 and 22 skip hi-res so a step-down never climbs above what was asked.
            // Example: preference 22 with no code-22 link skips 13 and 6 and lands on HQ at 192
            // when that link exists.
            if (hasQualityLink(
                    songInfo,
                    13,
                    checkUrl
                ) && quality != 6 && quality != 22
            ) {
                return OnlineMusicInfo(
                    songInfo.getHiResUrl(), songInfo.getSongEKeyHiRes(),
                    2400
                )
            }
            if (hasQualityLink(
                    songInfo,
                    6,
                    checkUrl
                ) && quality != 22
            ) {
                return OnlineMusicInfo(
                    songInfo.getSQUrl(), songInfo.getSongEKeySq(),
                    700
                )
            }
            if (hasQualityLink(
                    songInfo,
                    5,
                    checkUrl
                )
            ) {
                return OnlineMusicInfo(
                    songInfo.getHQUrl(), songInfo.getSongEKeyHq(),
                    192
                )
            }
        }
        // Last steps for every path that got this far: standard at 96, then the code-27 weiYun URL
        // at 64 with an empty key, then the trial URL at 48 with a null key, which is returned
        // even if it is empty.
        if (hasQualityLink(
                songInfo,
                4,
                checkUrl
            )
        ) {
            return OnlineMusicInfo(
                songInfo.getStandardUrl(),
                songInfo.getSongEKeyStandard(), 96
            )
        }
        return if (hasQualityLink(
                songInfo,
                27,
                checkUrl
            )
        ) {
            OnlineMusicInfo(
                songInfo.weiYunUrl(),
                "",
                64
            )
        } else {
            OnlineMusicInfo(
                songInfo.getTry30Url(),
                null,
                48
            )
        }
    }

    /**
     * 检查是否需要调整当前品质
     */
    fun checkAdjustCurQuality(currentSongInfo: SongInfo) {
        // A supported proxy call skips all mode changes for this song.
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[805].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(currentSongInfo, this, 51247);
            if (proxyOneArg.isSupported) return
        }

        // A user choice for this same song that the song still has leaves every mode exactly as it
        // is, and the method returns before touching the managers.
        if (lastSongId == currentSongInfo.getSongId()) {
            if (userSetQuality > 0 && isQualityPresent(
                    currentSongInfo,
                    userSetQuality
                )
            ) {
                MLog.i("AudioConfig", "checkAdjustCurQuality hasSetSongQuality:$userSetQuality")
                return
            }
        }
        // Works from the stored preferred quality and checks links with checkUrl false, so
        // unverified URLs count as available here.
        val quality = QQPlayerPreferencesNew.getPreferQuality()
        var openGalaxy = false
        var openExcellent = false
        val hasLinkCurQuality = hasQualityLink(currentSongInfo, quality, false)
        if (!SongQualityManager.isSpecialVersionQuality(currentSongInfo) && currentSongInfo.getCanDownloadGrade() && !hasLinkCurQuality) {
            when (quality) {
                12, 15, 26, 24, 23 -> {
                    // The empty branch is deliberate in effect: when Dolby or a direct galaxy
                    // track is playable, getOnlineMusicInfo serves that stream, so neither flag is
                    // set.
                    if (canPlayDolby(currentSongInfo) || isGalaxyPlayable(currentSongInfo)) {
                    } else if (canPlayGalaxy(currentSongInfo)) {
                        // Galaxy mode is opened here with the limit set for unpaid songs, and
                        // opened again at the end because openGalaxy stays true.
                        GalaxyAlgorithmQualityManager.openAppGalaxyMode(false, !currentSongInfo.isSongHasPaid())
                        openGalaxy = true
                    } else if (!isQualityPresent(
                            currentSongInfo,
                            26
                        )
                        && !canPlayDtsx(currentSongInfo) && !canPlayDtsc(
                            currentSongInfo
                        )
                        && canPlayExcellent(currentSongInfo)
                    ) {
                        // Only the limit is set here; the mode itself is opened at the end of the
                        // method.
                        ExcellentQualityManager.setOpenLimit(!currentSongInfo.isSongHasPaid())
                        openExcellent = true
                    }
                }
                19, 18 -> {
                    if (canPlayGalaxy(currentSongInfo)) {
                        GalaxyAlgorithmQualityManager.openAppGalaxyMode(false, !currentSongInfo.isSongHasPaid())
                        openGalaxy = true
                    } else if (canPlayExcellent(currentSongInfo)) {
                        ExcellentQualityManager.setOpenLimit(!currentSongInfo.isSongHasPaid())
                        openExcellent = true
                    }
                }
                else -> {
                }
            }
        }
        var openMasterSR = false
        if (!SongQualityManager.isSpecialVersionQuality(currentSongInfo)) {
            // Only for one playlist type is the local file path read; any other type gives null,
            // which counts as no local file.
            val songQuality = if (1 == MusicPlayerHelper.getInstance()
                    .playListType
            ) currentSongInfo.getFilePath() else null
            // A local file with a download rate above 800 sets no flag in this block, so galaxy
            // and excellent are closed below. Master SR can still be turned on by the check after
            // this block.
            if (!songQuality.isNullOrEmpty() && currentSongInfo.getDownloadBitRate() > 800) {
                // 本地高码率歌曲
                MLog.d("AudioConfig", "[checkAdjustCurQuality], local song and bitrate > 800")
            } else if (lastSongId == currentSongInfo.getSongId() && userSetQuality != quality && currentSongInfo.isSongHasPaid()) {
                MLog.i("AudioConfig", "userSetQuality:$userSetQuality, preferQuality:$quality")
                if (userSetQuality == 14 && currentSongInfo.hasQualityExcellent()) {
                    openExcellent = true
                }
                if (userSetQuality == 15 && currentSongInfo.isGalaxyEffectType()) {
                    openGalaxy = true
                }
                // Assigned, not OR-ed, so this overwrites the value; the check after this block
                // can still turn it back on.
                openMasterSR =
                    userSetQuality == 19 && isMasterSrSong(
                        currentSongInfo
                    )
            } else {
                if (quality == 14 && currentSongInfo.hasQualityExcellent()) {
                    openExcellent = true
                }
                if (quality == 15 && currentSongInfo.isGalaxyEffectType()) {
                    openGalaxy = true
                }
                openMasterSR =
                    quality == 19 && isMasterSrSong(
                        currentSongInfo
                    )
            }
        }
        // Applies to every song, special ones included: a preference of 19 on a master SR song
        // always turns master SR on, whichever branch ran above.
        if (quality == 19 && isMasterSrSong(currentSongInfo)) {
            openMasterSR = true
        }
        MLog.i(
            "AudioConfig", ("checkAdjustCurQuality " + quality + ",name:" + currentSongInfo.getSongName() + " needOpenGalaxy:" + openGalaxy +
                    "  needOpenExcellent:" + openExcellent) + ",needOpenMasterSR:" + openMasterSR
        )

        // Each mode is always set either open or closed here, so a mode left open earlier is
        // closed whenever its flag is false.
        if (!openGalaxy) {
            GalaxyAlgorithmQualityManager.closeAppGalaxyMode()
        } else {
            GalaxyAlgorithmQualityManager.openAppGalaxyMode(
                false,
                !currentSongInfo.isSongHasPaid()
            )
        }
        if (!openExcellent) {
            ExcellentQualityManager.closeExcellentMode()
        } else {
            ExcellentQualityManager.openExcellentMode(
                false,
                !currentSongInfo.isSongHasPaid()
            )
        }

        MasterSRManager.setMasterSROpen(openMasterSR)
    }

    @JvmStatic
    fun getBitRateForQuality(quality: Int, songInfo: SongInfo): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[777].toInt() shr 2 and 1) > 0) {
            val proxyOneArg =
                SwordProxy.proxyMoreArgs(arrayOf(quality, songInfo), null, 51019);
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int;
            }
        }
        val songQuality = songInfo.getSongQuality(quality)
        if (songQuality != null) {
            val bitRate = getQualityBitRate(songQuality)
            if (bitRate > 0) return bitRate
        }
        return when (quality) {
            // Code 15 follows the same split as getOnlineMusicInfo: effect-type songs report the
            // rate of the excellent-ladder stream, others the song's galaxy rate.
            15 -> {
                if (songInfo.isGalaxyEffectType()) {
                    getExcellentQualityInfo(songInfo).getRate()
                } else {
                    songInfo.getGalaxyBitRate()
                }
            }
            12 -> 4000
            25 -> 1536
            // Code 19 reports the rate of the best of hi-res, SQ and HQ; with none of them it is
            // the stored user bitrate.
            19 -> getBestAvailableInfo(songInfo).getRate()
            13 -> 2400
            6, 22 -> 700
            20 -> 2500
            14 -> {
                getExcellentQualityInfo(songInfo).getRate()
            }
            16 -> 640
            5 -> 192
            4 -> 96
            27 -> 64
            0 -> 24
            else -> 96
        }
    }

    @JvmStatic
    fun getSongSize(songInfo: SongInfo, bitRate: Int): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[805].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf(songInfo, bitRate), null, 51241);
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Int);
            }
        }
        val quality = bitRateToQuality(bitRate, songInfo)
        val track: SongQuality? = songInfo.getSongQuality(quality)
        if (track != null) {
            return track.getSize()
        }
        // Fallback for songs that expose sizes only through per-quality getters; codes not listed
        // give 0.
        return when (quality) {
            0 -> songInfo.getSizeLQ()
            4 -> songInfo.getSizeStandard()
            5 -> songInfo.getSizeHQ()
            6 -> songInfo.getSizeSQ()
            15 -> songInfo.getSizeGalaxy()
            13 -> songInfo.getSizeHiRes()
            16 -> songInfo.getSizeVocalAccompany()
            12 -> songInfo.getSizeDolby()
            else -> 0
        }
    }

    @JvmStatic
    fun bitRateToQuality(bitRate: Int, songInfo: SongInfo? = null): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[776].toInt() and 1) > 0) {
            val proxyOneArg =
                SwordProxy.proxyMoreArgs(arrayOf(bitRate, songInfo), null, 51009);
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int;
            }
        }
        return when (bitRate) {
            48, 96, 128 -> 4
            192 -> 5
            700 -> {
                // songInfo may be null here, so whatever canPlaySQSR does with null decides
                // between 22 and 6.
                if (SQSRManager.canPlaySQSR(songInfo)) {
                    22
                } else {
                    6
                }
            }
            800 -> 6
            2500 -> 20
            2400 -> 13
            4000 -> 12
            4500, 5000, 5100, 5200 -> 15
            5500 -> 18
            4800 -> 17
            24 -> 0
            5090 -> 26
            640 -> 16
            64 -> 27
            1536 -> 25
            4100 -> 24
            4200 -> 23
            else -> {
                QLog.error("AudioConfig", "getSongQuality: 不支持的BitRate=$bitRate")
                -1
            }
        }
    }

    /**
     * Only writes a log line, but it makes one hasQualityLink call per listed code, so its cost
     * grows with checkUrl.
     */
    private fun printSongQualityInfo(
        wifi: Boolean,
        currentSongInfo: SongInfo,
        preferQuality: Int,
        checkUrl: Boolean
    ) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[787].toInt() shr 7 and 1) > 0) {
            val proxyMoreArgs =
                SwordProxy.proxyMoreArgs(arrayOf(wifi, currentSongInfo, preferQuality, checkUrl),
                    this, 51104);
            if (proxyMoreArgs.isSupported) return;
        }

        QLog.info(
            "AudioConfig", "[printSongQualityInfo] checkUrl = " + checkUrl + ",wifi state = " + wifi +
                    ",songName:" + currentSongInfo.getSongName() +
                    ",preferQuality = " + preferQuality + " hasTry = " + currentSongInfo.canPlayTry() +
                    " hasStandard = " + hasQualityLink(currentSongInfo, 4, checkUrl) +
                    " hasHQ = " + hasQualityLink(currentSongInfo, 5, checkUrl) +
                    " hasSQ = " + hasQualityLink(currentSongInfo, 6, checkUrl) +
                    " hasHiRes = " + hasQualityLink(currentSongInfo, 13, checkUrl) +
                    " hasDolby = " + hasQualityLink(currentSongInfo, 12, checkUrl) +
                    "  hasExcellent = " + hasQualityLink(currentSongInfo, 14, checkUrl) +
                    " hasGalaxy = " + hasQualityLink(currentSongInfo, 15, checkUrl) +
                    " hasMasterType = " + hasQualityLink(currentSongInfo, 18, checkUrl) +
                    " hasMasterSr = " + hasQualityLink(currentSongInfo, 19, checkUrl) +
                    " hasVinyl = " + hasQualityLink(currentSongInfo, 20, checkUrl) +
                    " hasSQ_SR = " + hasQualityLink(currentSongInfo, 22, checkUrl) +
                    " hasQuality1 = " + hasQualityLink(currentSongInfo, 26, checkUrl) +
                    " hasWeiYun = " + hasQualityLink(currentSongInfo, 27, checkUrl) +
                    " hasVoyage = " + hasQualityLink(currentSongInfo, 25, checkUrl) +
                    " hasDtsx = " + hasQualityLink(currentSongInfo, 24, checkUrl)
        )
    }

    /**
     * Clears the stored user choice, so the next getOnlineMusicInfo and checkAdjustCurQuality
     * calls go by the preferred quality alone.
     */
    fun reset() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[775].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 51007);
            if (proxyOneArg.isSupported) return;
        }

        lastSongId = -1
        userSetBitRate = -1
        userSetQuality = -1
    }

    /**
     * Needs a code-12 track, a song that is not galaxy effect type, and a device Dolby decoder;
     * presence is checked without verifying the URL.
     */
    fun canPlayDolby(songInfo: SongInfo): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[800].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfo, this, 51206);
            if (proxyOneArg.isSupported) return ((proxyOneArg.result as Boolean));
        }

        return (isQualityPresent(
            songInfo,
            12
        )
                && !songInfo.isGalaxyEffectType() && Global.getPlayerApi().supportDolbyDecoder())
    }

    /**
     * Both this and canPlayDtsc pair track presence with device decoder support, so a song that
     * has the track still fails on a device without the decoder.
     */
    fun canPlayDtsx(songInfo: SongInfo): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[800].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfo, this, 51207);
            if (proxyOneArg.isSupported) return ((proxyOneArg.result as Boolean));
        }
        return isQualityPresent(
            songInfo,
            24
        ) && Global.getPlayerApi().supportDtsxDecoder()
    }

    fun canPlayDtsc(songInfo: SongInfo): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[800].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfo, this, 51208);
            if (proxyOneArg.isSupported) return ((proxyOneArg.result as Boolean));
        }
        return isQualityPresent(
            songInfo,
            23
        ) && Global.getPlayerApi().supportDtscDecoder()
    }

    /**
     * Needs an excellent track and device support for code 14, and then either a paid song or an
     * allowed code 14.
     */
    fun canPlayExcellent(songInfo: SongInfo): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[799].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfo, this, 51198);
            if (proxyOneArg.isSupported) return ((proxyOneArg.result as Boolean));
        }

        return (songInfo.hasQualityExcellent()
                && QualityManage.isQualitySupported(14)
                && (songInfo.isSongHasPaid() || SongQualityManager.isQualityAllowed(14)))
    }

    /**
     * 检测是否可播放银河音质
     */
    fun canPlayGalaxy(songInfo: SongInfo): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[800].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfo, this, 51201);
            if (proxyOneArg.isSupported) return ((proxyOneArg.result as Boolean));
        }

        return (songInfo.isGalaxyEffectType()
                && songInfo.hasQualityGalaxy() && QualityManage.isQualitySupported(
            15
        ) && (songInfo.isSongHasPaid() || SongQualityManager.isQualityAllowed(
            15
        )))
    }

    /**
     * The opposite case to canPlayGalaxy: the song has a code-15 stream of its own and needs no
     * effect mode, so checkAdjustCurQuality opens nothing for it.
     */
    private fun isGalaxyPlayable(songInfo: SongInfo): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[809].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfo, this, 51280);
            if (proxyOneArg.isSupported) return ((proxyOneArg.result as Boolean));
        }

        return !songInfo.isGalaxyEffectType() && isQualityPresent(
            songInfo,
            15
        )
    }

    /**
     * Fetches the stream that the excellent or galaxy effect runs on: SQ at 700, HQ at 192,
     * standard at 96, code-27 weiYun at 64, trial at 48. The first linked one wins.
     */
    fun getExcellentQualityInfo(
        currentSongInfo: SongInfo,
        checkUrl: Boolean = false
    ): OnlineMusicInfo {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[801].toInt() shr 2 and 1) > 0) {
            val proxyMoreArgs =
                SwordProxy.proxyMoreArgs(arrayOf(currentSongInfo, checkUrl), this, 51211)
            if (proxyMoreArgs.isSupported)
                return proxyMoreArgs.result as OnlineMusicInfo
        }
        return when {
            hasQualityLink(currentSongInfo, 6, checkUrl) ->
                OnlineMusicInfo(
                    currentSongInfo.getSQUrl(),
                    currentSongInfo.getSongEKeySq(), 700
                )
            hasQualityLink(currentSongInfo, 5, checkUrl) ->
                OnlineMusicInfo(
                    currentSongInfo.getHQUrl(),
                    currentSongInfo.getSongEKeyHq(), 192
                )
            hasQualityLink(currentSongInfo, 4, checkUrl) ->
                OnlineMusicInfo(
                    currentSongInfo.getStandardUrl(), currentSongInfo.getSongEKeyStandard(),
                    96
                )
            hasQualityLink(currentSongInfo, 27, checkUrl) -> {
                QLog.warn("AudioConfig", "getExcellentQualityInfo WeiYun")
                OnlineMusicInfo(
                    currentSongInfo.weiYunUrl(), "", 64
                )
            }
            currentSongInfo.canPlayTry() ->
                OnlineMusicInfo(
                    currentSongInfo.getTry30Url(), null,
                    48
                )
            else -> {
                QLog.error(
                    "AudioConfig",
                    "getExcellentQualityInfo error, songId:" + currentSongInfo.getSongId() + ", songName:" + currentSongInfo.getSongName()
                )
                OnlineMusicInfo(
                    currentSongInfo.getStandardUrl(),
                    currentSongInfo.getSongEKeyStandard(), 96
                )
            }
        }
    }

    /**
     * 获取真实支持的最高音质
     */
    fun getBestAvailableInfo(
        songInfo: SongInfo,
        checkUrl: Boolean = false
    ): OnlineMusicInfo {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[804].toInt() and 1) > 0) {
            val proxyMoreArgs =
                SwordProxy.proxyMoreArgs(arrayOf(songInfo, checkUrl), this, 51233)
            if (proxyMoreArgs.isSupported)
                return proxyMoreArgs.result as OnlineMusicInfo
        }
        return when {
            hasQualityLink(songInfo, 13, checkUrl) ->
                OnlineMusicInfo(
                    songInfo.getHiResUrl(),
                    songInfo.getSongEKeyHiRes(), 2400
                )
            hasQualityLink(songInfo, 6, checkUrl) ->
                OnlineMusicInfo(
                    songInfo.getSQUrl(),
                    songInfo.getSongEKeySq(), 700
                )
            hasQualityLink(songInfo, 5, checkUrl) ->
                OnlineMusicInfo(
                    songInfo.getHQUrl(),
                    songInfo.getSongEKeyHq(), 192
                )
            else -> {
                OnlineMusicInfo(
                    null,
                    null, userSetBitRate
                )
            }
        }
    }

    /**
     * 是否有可播放的音质
     */
    fun hasPlayableQuality(songInfo: SongInfo): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[804].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfo, this, 51238);
            if (proxyOneArg.isSupported) return ((proxyOneArg.result as Boolean));
        }

        // Counts as playable if SQ, HQ or standard is present or the trial clip is allowed;
        // enhanced codes alone do not count.
        return (isQualityPresent(songInfo, 6)
                || isQualityPresent(songInfo, 5)
                || isQualityPresent(songInfo, 4) || songInfo.canPlayTry()
                )
    }

    /**
     * 保存用户选择的歌曲信息以及对应的码率和音质
     *
     */
    fun setUserQuality(songInfo: SongInfo, bitrate: Int, quality: Int) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[775].toInt() shr 3 and 1) > 0) {
            val proxyMoreArgs =
                SwordProxy.proxyMoreArgs(arrayOf(songInfo, bitrate, quality), this, 51004);
            if (proxyMoreArgs.isSupported) return;
        }

        // All three fields are written together and read as one unit, since getOnlineMusicInfo
        // uses the bitrate and quality only while lastSongId matches the song.
        lastSongId = songInfo.getSongId()
        userSetBitRate = bitrate
        userSetQuality = quality
        songInfo.canDownloadGrade = true
    }

}
