package com.tencent.qqmusic.qplayer.core

import android.content.SharedPreferences
import android.os.SystemClock
import androidx.annotation.Keep
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.androidtest.Generated
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.CommonConfigManager
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerApiInner
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.openapisdk.business_common.utils.isSpecialSong
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.core.player.PlayerApi
import com.tencent.qqmusic.openapisdk.core.player.PlayerVisualizerApi
import com.tencent.qqmusic.openapisdk.model.PayAccessInfo
import com.tencent.qqmusic.openapisdk.model.PlaySpeedType
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.player.AudioConfig
import com.tencent.qqmusic.qplayer.core.player.MusicEventHandleInterface
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.playspeed.PlaySpeed
import com.tencent.qqmusic.qplayer.core.supersound.DefaultPermissionCheckApiImpl
import com.tencent.qqmusic.qplayer.core.supersound.ExcellentQualityManager
import com.tencent.qqmusic.qplayer.core.supersound.GalaxyAlgorithmQualityManager
import com.tencent.qqmusic.qplayer.core.supersound.MasterSRManager
import com.tencent.qqmusic.qplayer.core.utils.pref.QQPlayerPreferencesNew
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.data.VoidReturn
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper

@Keep
class PlayerManagerImpl: PlayerApi, PlayerApiInner, PlayerVisualizerApi, MusicEventHandleInterface, IProgressChangeListener {

    private var mSharedPreferences: SharedPreferences? = null

    companion object {
        private var enableReplayGain = false
    }

    fun forceRecheckDolbyFormat() {
        // Hotfix hook: a patched implementation may take over the call
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1356].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 44456).isSupported) {
            return
        }
        val startTimeForSdcardFile = SystemClock.uptimeMillis()
        val __methodId__ = MethodIDGenerator.nextId()
        refreshDolbySupportCheck(true)
        MethodCallLogger.logMethodExit(VoidReturn, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl", "forceRecheckDolbyFormat", null, SystemClock.uptimeMillis() - startTimeForSdcardFile, startTimeForSdcardFile, __methodId__, null, null)
    }

    override fun getAccessByQuality(info: SongInfo, quality: Int): PayAccessInfo? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1378].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(info, quality), this, 44631)
            if (result.isSupported) {
                return result.result as PayAccessInfo?
            }
        }
        val playAccessByQuality = info.getSongQuality(quality)?.playAccess
        val playAccess = info.action?.playAccess
        if (playAccess == null || playAccessByQuality == null) {
            QLog.error("PlayerManagerImpl", "[getAccessByQuality] playAccess is null: $info, newAccess:$playAccessByQuality")
        }
        return SongQualityManager.getPlayAccessInfo(info, quality)
    }

    fun getAudioPlayState(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1246].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43570)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return getPlayState()
    }

    fun getAudioSessionId(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1352].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44421)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        if (IPCSdkManager.isUseIpc()) {
            return -1
        }
        return MusicPlayerHelper.getInstance().getAudioSessionId()
    }

    override fun getBufferLength(): Long {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1384].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44674)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        if (IPCSdkManager.isUseIpc()) {
            return -1
        }
        return MusicPlayerHelper.getInstance().getBufferLength()
    }

    override fun getCurPlayPos(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1344].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44359)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        if (IPCSdkManager.isUseIpc()) {
            return -1
        }
        val position = MusicPlayerHelper.getInstance().playPosition
        QLog.debug("PlayerManagerImpl", "getCurPlayPos pos:$position")
        return position
    }

    override fun getCurSoundEffect(): SoundEffectItem? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1340].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44322)
            if (result.isSupported) {
                return result.result as SoundEffectItem?
            }
        }
        val effectItemJson = mSharedPreferences?.getString("KEY_EFFECT_TYPE", "").orEmpty()
        if (effectItemJson.isEmpty()) {
            return null
        }
        var kEqualizerItem: SoundEffectItem? = GsonHelper.safeFromJsonString(effectItemJson, SoundEffectItem::class.java)
        MLog.i("PlayerManagerImpl", "getCurSoundEffect:" + kEqualizerItem?.name)
        if (kEqualizerItem == null) {
            return null
        }
        if (kEqualizerItem.isCustomEffect) {
            MLog.i("PlayerManagerImpl", "customSoundEffects:" + CommonConfigManager.getConfig()?.customSoundEffects?.getOrNull(0) + ", item=" + kEqualizerItem)
            val customSoundEffects = CommonConfigManager.getConfig()?.customSoundEffects
            var newKEqualizerItem: SoundEffectItem? = null
            if (customSoundEffects != null) {
                val iterator = customSoundEffects.iterator()
                while (true) {
                    if (iterator.hasNext()) {
                        val next = iterator.next()
                        if (next.md5 == kEqualizerItem.md5) {
                            newKEqualizerItem = next
                            break
                        }
                    } else {
                        break
                    }
                }
            }
            kEqualizerItem = newKEqualizerItem
            if (kEqualizerItem == null) {
                MLog.i("PlayerManagerImpl", "server have no same effect")
                return null
            }
        }
        if (kEqualizerItem.vipFlag <= 0) {
            return kEqualizerItem
        }
        if ((Global.getPermissionCheckApi() ?: DefaultPermissionCheckApiImpl().also {
                Global.setPermissionCheckApi(it)
            }).checkSoundEffectPermission(kEqualizerItem) == 0) {
            return kEqualizerItem
        }
        MLog.i("PlayerManagerImpl", "server effect have no permission")
        return null
    }

    override fun getCurrentPlaySongQuality(): Int? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1319].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44157)
            if (result.isSupported) {
                return result.result as Int?
            }
        }
        if (IPCSdkManager.isUseIpc()) {
            return 230
        }
        if (!QQMusicServiceHelper.isPlayerServiceOpen()) {
            QLog.info("PlayerManagerImpl", "getCurrentPlaySongQuality, service not ready.")
            return getPreferSongQuality()
        }
        val playingSong = MusicPlayerHelper.getInstance().playingSong ?: return null
        if (isSpecialSong(playingSong)) {
            return 17
        }
        if (getSongHasQuality(playingSong, 20)) {
            return 20
        }
        val quality = if (Global.getDeviceConfig().isHiResSupported) {
            16
        } else if (ExcellentQualityManager.isAvailable) {
            14
        } else if (GalaxyAlgorithmQualityManager.isAvailable) {
            15
        } else if (MasterSRManager.isAvailable(playingSong)) {
            19
        } else if (Global.getFeatureConfig().isEnabled() && SongQualityManager.isQualitySwitchOn(playingSong, 25)) {
            25
        } else {
            var currentQuality = MusicPlayerHelper.getInstance().getSongBitRate()
            if (currentQuality <= 0) {
                currentQuality = AudioConfig.getQualityInfo(playingSong).bitRate
                QLog.info("PlayerManagerImpl", "[getCurrentPlaySongQuality] player songBitRate=0 or stop state, SongInfoRate $currentQuality")
            }
            AudioConfig.bitRateToQuality(currentQuality, playingSong)
        }
        QLog.info("PlayerManagerImpl", "getCurrentPlaySongQuality: $quality")
        return quality
    }

    override fun getCurrentPlaySongs(): List<SongInfo> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[7].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44860)
            if (result.isSupported) {
                return result.result as List<SongInfo>
            }
        }
        return MusicPlayerHelper.getInstance().getCurrentPlaySongs()
    }

    override fun getCurrentPlayTime(): Long {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1246].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43573)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        if (IPCSdkManager.isUseIpc()) {
            return getIpcPlayerImpl()?.getCurrentPlayTime() ?: 0L
        }
        val songTime = MusicPlayerHelper.getInstance().getCurrentTimeExact()
        QLog.debug("PlayerManagerImpl", "getCurrentPlayTime:$songTime")
        return songTime
    }

    override fun getCurrentSongInfo(): SongInfo? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1244].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43556)
            if (result.isSupported) {
                return result.result as SongInfo?
            }
        }
        if (IPCSdkManager.isUseIpc()) {
            return getIpcPlayerImpl()?.getCurrentSongInfo()
        }
        val currentSongInfoInner = MusicPlayerHelper.getInstance().getCurrentSongInfoInner()
        QLog.debug("PlayerManagerImpl", "getCurrentSongInfo: ${currentSongInfoInner?.songName}")
        return currentSongInfoInner
    }

    override fun getDuration(): Long {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1247].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43583)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        if (IPCSdkManager.isUseIpc()) {
            return getIpcPlayerImpl()?.getDuration() ?: 0L
        } else {
            return MusicPlayerHelper.getInstance().getSongTotalTime()
        }
    }

    override fun getEnableReplayGain(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1383].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44672)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return enableReplayGain
    }

    fun getLastPlayListLimitedSize(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[7].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 44859)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return SimpleMMKV.getMMKV().getInt("KEY_LIMIT_LAST_PLAYLIST_SIZE", -1)
    }

    override fun getNextPlaySongs(len: Int): List<SongInfo> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[7].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(len, this, 44861)
            if (result.isSupported) {
                return result.result as List<SongInfo>
            }
        }
        return MusicPlayerHelper.getInstance().getNextPlaySongs(len)
    }

    override fun getNextSongInfo(): SongInfo? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1245].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43566)
            if (result.isSupported) {
                return result.result as SongInfo?
            }
        }
        if (IPCSdkManager.isUseIpc()) {
            return null
        }
        val nextSong = MusicPlayerHelper.getInstance().getNextSongInfo()
        QLog.debug("PlayerManagerImpl", "getNextSongInfo: ${nextSong?.songName}")
        return nextSong
    }

    fun getPlayKey(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1391].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44733)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return PlayKeyManager.getPlayKey();
    }

    override fun getPlayList(): List<SongInfo> {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1248].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43585)
            if (result.isSupported) {
                return result.result as List<SongInfo>
            }
        }
        return if (IPCSdkManager.isUseIpc()) {
            getIpcPlayerImpl()?.getPlayList() ?: emptyList()
        } else {
            MusicPlayerHelper.getInstance().getPlayListCopy() ?: emptyList()
        }
    }

    @Generated
    fun getPlayListFolderId(): Long {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1248].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43591)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return MusicPlayerHelper.getInstance().getPlayListFolderId()
    }

    fun getPlayListType(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1248].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43589)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return MusicPlayerHelper.getInstance().getPlayListType()
    }

    override fun getPlayMode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1220].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43363)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return if (IPCSdkManager.isUseIpc()) {
            getIpcPlayerImpl()?.getPlayMode() ?: 103
        } else {
            var mode = MusicPlayerHelper.getInstance().getPlayMode();
            if (mode == 0) {
                mode = QQPlayerPreferencesNew.getPlayMode(103)
            }

            // Unknown modes fall back to 103
            val realMode = when(mode) {
                100 -> 100
                101 -> 101
                103 -> 103
                105 -> 105
                else -> {
                    QLog.debug("PlayerManagerImpl", "getPlayMode: $mode, return default mode.");
                    103
                }
            }

            QLog.debug("PlayerManagerImpl", "getPlayMode mode = $realMode");
            return realMode
        }
    }

    override fun getPlayPosition(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1399].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44800)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return MusicPlayerHelper.getInstance().currentIndex
    }

    override fun getPlaySpeed(playSpeedType: PlaySpeedType): Float {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1386].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(playSpeedType, this, 44691)
            if (result.isSupported) {
                return result.result as Float
            }
        }
        val speed = PlaySpeed.getInstance().getPlaySpeedByType(playSpeedType.name)
        QLog.info("PlayerManagerImpl", "getPlaySpeed type = ${playSpeedType.name}, speed = $speed")
        return speed
    }

}
