/*
 * Keeps two pieces of shared quality state for the player: the quality now playing and the quality
 * the user prefers. Each one is sent to listeners through updatePlayEvent when it changes. A
 * quality switch goes from changeCurrentPlaySongQuality to setCurrentPlaySongQuality, which turns
 * the enhancement managers on or off, stores the user quality in AudioConfig, records it as
 * current and queues a seek before replaying. Playability checks from canPlayCacheQualities and
 * needsDownloadForQuality go into isQualityPlayable, which converts a bit rate to a quality code,
 * filters it by preference and then asks SongQualityManager. Every method first hands its
 * arguments to SwordProxy when its bit of SwordSwitches.switches6 is set, and returns the proxy's
 * result if that call is supported.
 */
package com.tencent.qqmusic.qplayer.core.player.quality

import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.business_common.songurl.SongUrlManager
import com.tencent.qqmusic.openapisdk.business_common.utils.isDolbyAudio
import com.tencent.qqmusic.openapisdk.business_common.utils.isWanos
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.PlayerManagerImpl
import com.tencent.qqmusic.qplayer.core.download.DownloadManager
import com.tencent.qqmusic.qplayer.core.player.AudioConfig
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.supersound.ExcellentQualityManager
import com.tencent.qqmusic.qplayer.core.supersound.GalaxyAlgorithmQualityManager
import com.tencent.qqmusic.qplayer.core.supersound.MasterSRManager
import com.tencent.qqmusic.qplayer.core.supersound.SQSRManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.audio.supersound.mastertapesr.MasterTapeSRController
import com.tencent.qqmusicplayerprocess.audio.supersound.sqsr.SQTapeSRController
import com.tencent.qqmusicsdk.protocol.SongInfomation

/**
 * As an object, its two fields are process-wide state shared by every caller, and nothing here
 * synchronizes access to them.
 */
object QualityManage {

    /**
     * Null until the first non-null quality is recorded; getCurrentPlaySongQuality2 hands it back
     * as is.
     */
    private var currentPlayQuality: Int? = null

    /**
     * Null until setPreferSongQuality runs. While it is null, the preference filter and
     * getPossibleSongQuality fall back to the player module's getPreferSongQuality.
     */
    private var preferQuality: Int? = null

    /**
     * 更新当前播放歌曲的音质
     * @param quality 音质,为null时不更新
     * */
    fun updateCurrentPlayQuality(quality: Int? = Global.getPlayerModuleApi().getCurrentPlaySongQuality()) {
        // If bit 2 of switches6[378] is set and SwordProxy supports the call, the proxy handles it
        // and nothing below runs. Each method below follows the same guard pattern with its own
        // bit and id.
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[378].toInt() shr 2 and 1) > 0 &&
                SwordProxy.proxyOneArg(quality, this, 59027).isSupported) { return }
        // The default argument asks the player module on each call. A null or repeated value
        // produces no event, so listeners get one event per real change.
        if (quality == currentPlayQuality || quality == null) {
            return
        }
        // Stored before the event is dispatched, so anything the dispatch triggers already reads
        // the new value through getCurrentPlaySongQuality2.
        currentPlayQuality = quality
        //把当前播放的品质分发给上层
        Global.getPlayerModuleApi().updatePlayEvent(
                "API_EVENT_CURRENT_PLAY_SONG_QUALITY_CHANGE",
                Bundle().apply {
                    this.putInt("quality", quality)
                }
        )
    }

    /**
     * 设置用户期望使用的音质
     * */
    fun setPreferSongQuality(quality: Int) {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[380].toInt() shr 4 and 1) > 0 &&
                SwordProxy.proxyOneArg(quality, this, 59045).isSupported) { return }
        // Because preferQuality starts null, the first call always fires an event, even for a
        // value the player module already reports. Later calls with the same value are dropped.
        if (preferQuality != null && quality == preferQuality) return
        preferQuality = quality
        //把用户期望的品质分发给上层
        Global.getPlayerModuleApi().updatePlayEvent(
                "API_EVENT_PREFER_SONG_QUALITY_CHANGE",
                Bundle().apply {
                    this.putInt("quality", quality)
                }
        )
    }

    /**
     * 获取基础音质
     * */
    fun getBaseQuality(listPlayType: Int): Int {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[318].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(listPlayType, this, 58545)
            if (proxyOneArg.isSupported) return proxyOneArg.result as Int
        }
        // With no proxy result the base quality is the constant 4 for every listPlayType. This is
        // the code that getMediaMidByQuality maps to mediaMidStandard.
        return 4
    }

    /**
     * 切换当前歌曲音质
     * @param songInfo 当前要播放的song
     * @param quality 要切换的音质
     * @param currentPlayTime 当前播放时间(ms)
     * */
    fun changeCurrentPlaySongQuality(
            songInfo: SongInfo,
            quality: Int,
            curPlayingQuality: Int?,
            listPlayType: Int,
            currentPlayTime: Long?,
            playAwhenPrepared: Boolean
    ): Int {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[366].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(
                    songInfo,
                    quality,
                    curPlayingQuality,
                    listPlayType,
                    currentPlayTime,
                    playAwhenPrepared), this, 58935)
            if (result.isSupported) { return result.result as Int }
        }
        // needCheckSongStatus is passed as false for a paid song, so the Excellent and Galaxy
        // managers skip their status check for it.
        return setCurrentPlaySongQuality(
                songInfo,
                quality,
                curPlayingQuality,
                listPlayType,
                currentPlayTime,
                playAwhenPrepared,
                !songInfo.isSongHasPaid()
        )
    }

    /**
     * 设置当前要播放的歌曲音质
     * @param songInfo 当前要播放的song
     * @param quality 要切换的音质
     * @param currentPlayTime 当前播放时间(ms)
     * @param needCheckSongStatus 是否检测song的状态
     * */
    fun setCurrentPlaySongQuality(
            songInfo: SongInfo,
            quality: Int,
            curPlayingQuality: Int?,
            listPlayType: Int,
            currentPlayTime: Long? = null,
            playAwhenPrepared: Boolean = true,
            needCheckSongStatus: Boolean = true
    ): Int {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[369].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(
                    songInfo,
                    quality,
                    curPlayingQuality,
                    listPlayType,
                    currentPlayTime,
                    playAwhenPrepared,
                    needCheckSongStatus), this, 58956)
            if (result.isSupported) { return result.result as Int }
        }

        // All four enhancement toggles below run on every call, even when the quality is
        // unchanged. For example, quality 14 opens Excellent and closes Galaxy, MasterSR and SQSR,
        // while quality 6 closes all four.
        if (quality == 14) {
            ExcellentQualityManager.openExcellentQuality(false, needCheckSongStatus)
        } else {
            ExcellentQualityManager.closeExcellentQuality()
        }
        // Galaxy opens only for a song with isGalaxyEffectType. Asking for 15 on any other song
        // still closes it.
        if (quality == 15 && songInfo.isGalaxyEffectType) {
            GalaxyAlgorithmQualityManager.openGalaxyQuality(false, needCheckSongStatus)
        } else {
            GalaxyAlgorithmQualityManager.closeGalaxyQuality()
        }

        if (quality == 19) {
            MasterSRManager.setMasterSREnabled(true)
        } else {
            MasterSRManager.setMasterSREnabled(false)
        }

        if (quality == 22) {
            SQSRManager.setSQSREnabled(true)
        } else {
            SQSRManager.setSQSREnabled(false)
        }

        // A null curPlayingQuality counts as a change, so the first selection always gets applied
        // and replayed.
        if (curPlayingQuality == null || quality != curPlayingQuality) {
            QLog.info("QualityManage", "setCurrentPlaySongQuality quality:$quality")
            // The steps run in this order: AudioConfig gets the user quality, the current quality
            // is recorded and broadcast, the seek is queued, and then play is requested.
            AudioConfig.setUserQuality(songInfo, listPlayType, quality)
            //保存最新的意图  音质
            updateCurrentPlayQuality(quality)
            MusicPlayerHelper.getInstance().apply {
                // With no time given, the exact current position is used. For example, null while
                // at 65,000 ms queues a seek to 65,000 ms for the new stream.
                setPendingSeek(songInfo, currentPlayTime ?: currentTimeExact)
                if (playAwhenPrepared) {
                    // Returns whatever play(1005) returns. If playAwhenPrepared is false, only the
                    // seek is queued and the method falls through to return 0.
                    return play(1005)
                }
            }
        } else {
            QLog.info("QualityManage", "setCurrentPlaySongQuality ignore same quality")
        }
        // 0 is returned both when the same quality is ignored and when the switch is applied
        // without playing.
        return 0
    }

    /**
     * 外部判断当前song的quality能否播放
     * */
    fun canPlayCacheQualities(song: SongInfomation?, allBitRate: IntArray): BooleanArray {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[323].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(
                    song,
                    allBitRate), this, 58589)
            if (result.isSupported) { return result.result as BooleanArray }
        }

        // The result lines up index by index with allBitRate and starts all false. A song that
        // cannot be converted gives all false instead of an exception, and an empty input gives an
        // empty result.
        val dataLength = allBitRate.size
        val playable = BooleanArray(dataLength)
        val songInfo = MusicPlayerHelper.getInstance().toSongInfo(song)
        if (songInfo != null) {
            for (i in 0 until dataLength) {
                // Uses the default canNotPlay = true, so each bit rate must also pass the
                // preference filter.
                playable[i] = isQualityPlayable(allBitRate[i], songInfo)
            }
        } else {
            MLog.e("QualityManage", "canPlayCacheQuality songIn find null:${song?.name}")
        }
        return playable
    }

    /**
     * 判断该码率对应的音质能否播放
     * @param canNotPlay 为true时还需校验用户期望的音质
     * */
    private fun isQualityPlayable(
            quality: Int,
            songInfo: SongInfo,
            canNotPlay: Boolean = true
    ): Boolean {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[319].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(
                    quality,
                    songInfo,
                    canNotPlay), this, 58558)
            if (result.isSupported) { return result.result as Boolean }
        }

        // The quality argument is a bit rate here; bitRateToQuality turns it into the quality code
        // that both checks below use.
        val modePlaybackQuality = AudioConfig.bitRateToQuality(quality, songInfo)
        // The preference check runs only when canNotPlay is true. needsDownloadForQuality passes
        // false by default, so it skips this check.
        if (canNotPlay && !isQualityAllowedByPreference(modePlaybackQuality, songInfo)) {
            return false
        }
        val isAvailable = isQualityAvailableForSong(modePlaybackQuality, songInfo)
        // 音质15还要求码率与歌曲的galaxy码率一致
        return if (isAvailable && modePlaybackQuality == 15) {
            // For 15 the exact bit rate must also equal songInfo.galaxyBitRate, so another bit
            // rate that maps to 15 is rejected.
            quality == songInfo.galaxyBitRate
        } else {
            isAvailable
        }
    }

    /**
     * 根据用户期望的音质判断该音质是否允许播放
     * */
    private fun isQualityAllowedByPreference(
            modePlaybackQuality: Int,
            songInfomation: SongInfo
    ): Boolean {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[320].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(
                    modePlaybackQuality,
                    songInfomation), this, 58563)
            if (result.isSupported) { return result.result as Boolean }
        }

        val modeManager = PlayerManagerImpl.mainSpecialNeedInterface
        // With no mainSpecialNeedInterface, no function config, or skippable true, every quality
        // passes and the preference is ignored.
        val canNotPlay = modeManager?.getFunctionConfig()?.skippable ?: true
        if (canNotPlay) {
            return true
        }
        // An in-memory preference wins; the player module's value is used only while
        // setPreferSongQuality has never run.
        val curPreferQuality = preferQuality ?: Global.getPlayerModuleApi().getPreferSongQuality()
        // For a preferred 12, 15 or 26, if isDolbyAudio holds for that preference then only the
        // exact same quality passes; otherwise anything up to 15, or exactly 26, passes. For
        // example, with preference 15 and isDolbyAudio(15) false, 13 passes and 18 fails.
        return if (curPreferQuality == 12 || curPreferQuality == 15 || curPreferQuality == 26) {
            if (songInfomation.isDolbyAudio(curPreferQuality)) {
                modePlaybackQuality == curPreferQuality
            } else {
                modePlaybackQuality <= 15 || modePlaybackQuality == 26
            }
        } else if (curPreferQuality == 18 || curPreferQuality == 19) {
            // && binds tighter than ||, so this reads as 18, or at most 13 but not 12. For
            // example, with preference 19, the codes 18, 13 and 6 pass, while 12 and every code
            // above 13 other than 18 fail.
            modePlaybackQuality == 18 || modePlaybackQuality <= 13 && modePlaybackQuality != 12
        } else if (curPreferQuality == 13) {
            // Preference 13 allows anything up to 13 except 12.
            modePlaybackQuality <= 13 && modePlaybackQuality != 12
        } else {
            // Any other preference is a plain numeric ceiling; for example, preference 6 allows 4,
            // 5 and 6 and rejects 12.
            modePlaybackQuality <= curPreferQuality
        }
    }

    /**
     * Unlike isQualityPlayable, this takes a quality code rather than a bit rate and applies no
     * preference filter; the answer comes entirely from SongQualityManager.
     */
    fun isQualityAvailableForSong(
            quality: Int,
            songInfo: SongInfo
    ): Boolean {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[319].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(
                    quality,
                    songInfo), this, 58557)
            if (result.isSupported) { return result.result as Boolean }
        }
        return SongQualityManager.isQualityPlayable(songInfo, quality)
    }

    /**
     * 根据quality获取对应的songInfo的mediaMid
     * @param songInfo 歌曲信息
     * @param quality 播放的质量
     * */
    fun getMediaMidByQuality(
            songInfo: SongInfo?,
            quality: Int
    ): String? {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[331].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(
                    songInfo,
                    quality), this, 58655)
            if (result.isSupported) { return result.result as String? }
        }

        // A null song returns null without logging. The bit rate is converted with the
        // one-argument bitRateToQuality, without the song.
        return songInfo?.let {
            var mediaMid: String? = null
            val songQuality = AudioConfig.bitRateToQuality(quality)
            // Each listed code reads a fixed field of extraInfo, which is nullable, so any of them
            // can give null. Codes not listed, such as 25, are looked up through getSongQuality.
            when (songQuality) {
                4 -> mediaMid = it.extraInfo?.mediaMidStandard
                5 -> mediaMid = it.extraInfo?.mediaMidHQ
                6 -> mediaMid = it.extraInfo?.mediaMidSQ
                12 -> mediaMid = it.extraInfo?.mediaMidDolby
                13 -> mediaMid = it.extraInfo?.mediaMidHires
                15 -> mediaMid = it.extraInfo?.mediaMidGalaxy
                16 -> mediaMid = it.extraInfo?.mediaMidAccomany
                17 -> mediaMid = it.extraInfo?.mediaMidWanos
                18 -> mediaMid = it.extraInfo?.mediaMidMaster
                19 -> mediaMid = it.extraInfo?.mediaMidMasterSR
                20 -> mediaMid = it.extraInfo?.mediaMidVinyl
                22 -> mediaMid = it.extraInfo?.mediaMidSQLite
                23 -> mediaMid = it.extraInfo?.mediaMidDtsc
                24 -> mediaMid = it.extraInfo?.mediaMidDtsx
                else -> mediaMid = it.getSongQuality(songQuality)?.mediaMid
            }
            MLog.d(
                    "QualityManage",
                    "[getFileNameByQuality] song: ${it.songName} bitrate: $quality, mediaMid: $mediaMid"
            )
            mediaMid
        }
    }

    /**
     * 判断当前设备和配置是否支持该音质
     * @param quality 要校验的音质
     * */
    fun isQualitySupported(quality: Int): Boolean {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[328].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(quality, this, 58629)
            if (result.isSupported) { return result.result as Boolean }
        }

        // Codes without a case always count as supported. lowMemoryMode rules out 14, 18, 19, 20
        // and 22, while 12, 23 and 24 depend only on decoder support from the player module.
        return when (quality) {
            12 -> Global.getPlayerModuleApi().supportDolbyDecoder()
            14 -> !ExcellentQualityManager.isUnsupported() && !Global.getDeviceConfigInfo().lowMemoryMode
            18 -> !Global.getDeviceConfigInfo().lowMemoryMode
            19 -> !MasterSRManager.isUnsupported() && !Global.getDeviceConfigInfo().lowMemoryMode
            20 -> !Global.getDeviceConfigInfo().lowMemoryMode
            22 -> !SQSRManager.isUnsupported() && !Global.getDeviceConfigInfo().lowMemoryMode
            23 -> Global.getPlayerModuleApi().supportDtscDecoder()
            24 -> Global.getPlayerModuleApi().supportDtsxDecoder()
            else -> true
        }
    }

    /**
     * 将音质转换为对应的text
     * */
    fun getQualityTipText(quality: Int): String {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[331].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(quality, this, 58654)
            if (result.isSupported) { return result.result as String }
        }

        // Follows the cases of isQualitySupported and gives a hint for each code it can reject;
        // codes without a case get no hint text.
        return when (quality) {
            12 -> {
                "检查设备是否支持杜比解码"
            }

            14 -> {
                "该音质只支持arm64架构"
            }

            18, 20 -> {
                "检查是否开启低内存模式"
            }

            // For 19 and 22 the hint depends on whether that controller's native library failed to
            // load, checked at call time.
            19 -> {
                if (MasterTapeSRController.isLibraryLoadFailed()) {
                    "该音质只支持arm64架构"
                } else {
                    "建议联系PM开启省流版模型文件配置"
                }
            }

            22 -> {
                if (SQTapeSRController.isLibraryLoadFailed()) {
                    "该音质只支持arm64架构"
                } else {
                    "建议联系PM开启省流版模型文件配置"
                }
            }

            23 -> {
                "检查设备是否支持DTSC解码"
            }

            24 -> {
                "检查设备是否支持DTSX解码"
            }

            else -> ""
        }
    }

    /**
     * 用户当前选择的是不是需要下载音质
     * @param infomation 当前歌曲信息
     * @param quality 质量
     * */
    fun needsDownloadForInfomation(infomation: SongInfomation?, quality: Int): Boolean {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[318].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(
                    infomation,
                    quality), this, 58546)
            if (result.isSupported) { return result.result as Boolean }
        }
        // Converts the SongInfomation and sets isPartining to true, so the preference filter also
        // applies. If toSongInfo gives null, the answer is false.
        return needsDownloadForQuality(
                MusicPlayerHelper.getInstance().toSongInfo(infomation),
                quality,
                true
        )
    }

    /**
     * 用户当前选择的是不是需要下载音质
     * @param song 当前歌曲信息
     * @param quality 质量
     * @param isPartining 是否同时校验用户期望的音质
     * */
    fun needsDownloadForQuality(
            song: SongInfo?,
            quality: Int,
            isPartining: Boolean = false
    ): Boolean {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[318].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(
                    song,
                    quality,
                    isPartining), this, 58547)
            if (result.isSupported) { return result.result as Boolean }
        }

        return if (song != null) {
            // A download is needed at once when no file exists at filePath and SongUrlManager
            // reports the song expired. Otherwise the answer is the inverse of isQualityPlayable
            // on this bit rate.
            if (!DownloadManager.isFileExists(song.filePath) && SongUrlManager.isSongExpired(song)) {
                true
            } else {
                !isQualityPlayable(quality, song, isPartining)
            }
        } else {
            // A null song never counts as needing a download.
            false
        }
    }

    /**
     * 获取能够播放的最高quality
     * */
    fun getPossibleSongQuality(songInfo: SongInfo): Int {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[386].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(songInfo, this, 59090)
            if (result.isSupported) { return result.result as Int }
        }

        // The checks below run in a fixed priority, and the first match decides the result.
        val curPreferQuality = preferQuality ?: Global.getPlayerModuleApi().getPreferSongQuality()
        // A Wanos song returns 17, and a song with a resource for 20 returns 20, before the
        // preference is considered at all.
        if (songInfo.isWanos()) return 17
        if (SongQualityManager.hasQualityResource(songInfo, 20)) return 20
        // If the preferred quality is playable for this song, it is returned as is. For example,
        // with preference 6 and 6 available, the result is 6 and AudioConfig is never touched.
        if (SongQualityManager.isQualityPlayable(songInfo, curPreferQuality)) {
            MLog.d(
                    "QualityManage",
                    "[getPossibleSongQuality] return curPreferQuality:$curPreferQuality"
            )
            return curPreferQuality
        }
        // checkAdjustCurQuality runs only on this fallback path, before the manager states below
        // are read.
        AudioConfig.checkAdjustCurQuality(songInfo)
        val realPlayQuality: Int = when {
            ExcellentQualityManager.isExcellentQualityOpen() -> 14
            GalaxyAlgorithmQualityManager.isGalaxyQualityOpen() -> 15
            MasterSRManager.canPlayMasterSR(songInfo) -> 19
            // The Voyage branch returns 25 only when that quality has a non-empty url. Otherwise
            // it does the same reset-and-convert as the else branch.
            Global.getVoyageApi().isVoyageFunctionOpen() -> {
                val url: CharSequence? = songInfo.getSongQuality(25)?.url
                if (!url.isNullOrEmpty()) {
                    25
                } else {
                    // AudioConfig is reset before the online music info's rate is read and
                    // converted to a quality for this song.
                    AudioConfig.reset()
                    AudioConfig.bitRateToQuality(
                            AudioConfig.getOnlineMusicInfo(songInfo).getRate(),
                            songInfo
                    )
                }
            }
            else -> {
                AudioConfig.reset()
                AudioConfig.bitRateToQuality(
                        AudioConfig.getOnlineMusicInfo(songInfo).getRate(),
                        songInfo
                )
            }
        }
        MLog.d(
                "QualityManage",
                "[getPossibleSongQuality] songInfo: ${songInfo.songName} curPreferQuality: $curPreferQuality realPlayQuality:$realPlayQuality"
        )
        return realPlayQuality
    }

    /**
     * 获取获取当前正在播放的歌曲音质
     * */
    fun getCurrentPlaySongQuality2(): Int? {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[317].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 58541)
            if (result.isSupported) { return result.result as Int? }
        }

        // Returns only the cached value, with no fallback to the player module, unlike the default
        // argument of updateCurrentPlayQuality.
        return currentPlayQuality
    }

    /**
     * 获取用户的期望的播放质量
     * */
    fun getPreferSongQuality2(): Int? {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[317].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 58543)
            if (result.isSupported) { return result.result as Int? }
        }

        // Returns null until setPreferSongQuality runs; the player-module fallback used by the
        // preference checks is not applied here.
        return preferQuality
    }
}
