/*
 * Answers the player core's special-need callbacks on behalf of an optional SDK-side
 * ISpecialNeedProxyInterface. SpecialNeedInterfaceProxyImpl overrides
 * DefaultSpecialNeedInterfaceImpl. Where a method consults proxyInterface, the proxy's answer is
 * used when one is set. Otherwise the method falls back to
 * PlayerManagerImpl.mainSpecialNeedInterface's function config, MusicPlayerHelper, QualityManage
 * or a supersound manager. Every override, and the private helper, first tests one bit of
 * SwordSwitches.switches6. If that bit is set and SwordProxy marks the call as supported, the
 * proxy's result is returned, or a Unit method returns, without running the body. Play statistics
 * arrive through sendPlayInfo, which converts them with toPlayInfoProxy and also updates
 * slowBufferCount, the class's only mutable field.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusic.insight.utils.IdGenerator
import com.tencent.qqmusic.openapisdk.business_common.model.PlayInfoProxy
import com.tencent.qqmusicsdk.player.playermanager.PlayInfoStatistic
import android.app.Notification
import android.content.Intent
import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.network.traffic.TrafficManager
import com.tencent.qqmusic.openapisdk.business_common.player.ISpecialNeedProxyInterface
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.PlayerManagerImpl
import com.tencent.qqmusic.qplayer.core.cache.SongCacheFileManager
import com.tencent.qqmusic.qplayer.core.command.PlayerCommandDispatcher
import com.tencent.qqmusic.qplayer.core.download.DownloadManager
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.toPlayerSongInfo
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage
import com.tencent.qqmusic.qplayer.core.report.PlayTechReportUtil
import com.tencent.qqmusic.qplayer.core.speedtest.AudioCdnManager
import com.tencent.qqmusic.qplayer.core.supersound.ExcellentQualityManager
import com.tencent.qqmusic.qplayer.core.supersound.GalaxyAlgorithmQualityManager
import com.tencent.qqmusic.qplayer.core.supersound.MasterSRManager
import com.tencent.qqmusic.qplayer.core.supersound.SQSRManager
import com.tencent.qqmusic.qplayer.report.report.PlayInfoReport
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusicplayerprocess.service.DefaultSpecialNeedInterfaceImpl
import com.tencent.qqmusicsdk.protocol.SongInfomation
import com.tencent.qqmusicsdk.sdklog.IConsolePrinterProxy

/**
 * 将[PlayInfoStatistic]转换为[PlayInfoProxy]
 */
fun PlayInfoStatistic.toPlayInfoProxy(): PlayInfoProxy {
    // Builds the SDK-side play record from the statistic, one field at a time. Nullable string
    // keys such as the CDN, error code, file type and vkey are replaced by empty strings, so those
    // fields are never null. Other keys pass through unchanged, with some renamed: key_time2
    // becomes time2, key_VocalAccompany_Enable becomes int15 and keyWeiYunSong becomes weiYunSong.
    return PlayInfoProxy(
        songId = key_SongId,
        songType = key_songtype,
        playType = key_playtype,
        time = key_time,
        time2 = key_time2,
        hasBuffer = key_hasbuffer,
        secondCacheCount = key_secondCacheCount,
        cdn = key_cdn ?: "",
        cdnIP = key_cdnip ?: "",
        hiJackFlag = key_Hijackflag,
        err = key_Err,
        errCode = key_ErrCode ?: "",
        retry = key_Retry,
        playerRetry = key_Player_Retry,
        playDevice = key_PlayDevice,
        fileType = key_FileType ?: "",
        softDecode = key_SoftDecode,
        errUrl = key_ErrUrl ?: "",
        url = key_url,
        clippedNum = key_ClippedNum,
        audioTime = key_audiotime,
        superSound = key_SuperSound,
        audioEffect = key_AudioEffect ?: "",
        from = key_From ?: "",
        vkey = key_Vkey ?: "",
        playListType = playListType,
        playListId = playListId,
        fromApiPackage = key_FromApiPackage ?: "",
        ext = key_Ext ?: "",
        fromId = key_FromId ?: "",
        fromType = key_FromType,
        int15 = key_VocalAccompany_Enable,
        playerType = key_PlayerType,
        weiYunSong = keyWeiYunSong
    )
}

/**
 * With a non-null proxyInterface, the SDK side decides the answers of the methods that consult it.
 * With the default null, those methods fall back to local player state. slowBufferCount belongs to
 * each instance, so separate instances count slow plays separately.
 */
class SpecialNeedInterfaceProxyImpl(
    private val proxyInterface: ISpecialNeedProxyInterface? = null
) : DefaultSpecialNeedInterfaceImpl() {

    /**
     * Number of reported plays whose key_time2 reached 500 since the last console warning. It goes
     * back to 0 as soon as it passes 3.
     */
    private var slowBufferCount = 0

    /**
     * Counts slow first-buffer plays and emits one warning-level console message once the count
     * exceeds 3. Example: four reports with key_time2 of 500, 620, 800 and 510 raise the count to
     * 4. The fourth call logs the warning and resets the count to 0, so the next warning needs
     * four more slow plays.
     */
    private fun printCoreMsgIfNeedWhenSendPlayInfo(reportInfo: PlayInfoStatistic) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[67].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(reportInfo, this, 56542).isSupported
        ) return

        // The bound is inclusive: a key_time2 of 500 counts and 499 does not. Each counted play is
        // also logged with its first buffer time.
        if (reportInfo.key_time2 >= 500) {
            MLog.i("SpecialNeedInterfaceProxyImpl", "printCoreMsgIfNeedWhenSendPlayInfo fistBufferTime = ${reportInfo.key_time2}")
            slowBufferCount++
        }
        if (slowBufferCount > 3) {
            ConsolePrinter.log(
                "SpecialNeedInterfaceProxyImpl",
                "printCoreMsgIfNeedWhenSendPlayInfo record count is exceeding the threshold",
                InsightLevel.W,
                false
            )
            // Resetting here makes the warning fire once per four slow plays instead of on every
            // slow play after the third.
            slowBufferCount = 0
        }
    }

    /**
     * With an SDK proxy, the focus state goes straight to setSpecialMode. Otherwise it is posted
     * as play event 600 through MusicPlayerHelper. Any exception from that second path is logged
     * twice and swallowed, so it does not reach the caller.
     */
    override fun onFocusChanged(focusState: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[64].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(focusState, this, 56519).isSupported
        ) return

        if (this.proxyInterface != null) {
            proxyInterface.setSpecialMode(focusState)
        } else {
            try {
                MusicPlayerHelper.getInstance().updateMusicPlayEvent(600, focusState)
            } catch (e: Exception) {
                MethodCallLogger.logException(
                    e,
                    "com/tencent/qqmusic/qplayer/core/player/proxy/SpecialNeedInterfaceProxyImpl",
                    "onFocusChanged"
                )
                MLog.e("SpecialNeedInterfaceProxyImpl", "onFocusChanged E : ", e)
            }

        }
    }

    /**
     * Returns the volumeEnabled flag from the main special-need interface's function config. It
     * defaults to true when that interface or its config is null, and it never consults
     * proxyInterface.
     */
    override fun isCompleted(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[77].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56618)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return PlayerManagerImpl.mainSpecialNeedInterface?.getFunctionConfig()?.volumeEnabled ?: true
    }

    /**
     * Returns false whenever SQSRManager is disabled. Otherwise it is true only when the current
     * song bit rate equals 700 exactly, so 320 or 4000 both give false.
     */
    override fun isPrepared(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[75].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56608)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (!SQSRManager.isEnabled()) {
            return false
        }
        return MusicPlayerHelper.getInstance().getSongBitRate() == 700
    }

    /**
     * A null report is only logged. Any other report is processed unless its error code parses to
     * 50006. An error code that is null or not numeric makes toIntOrNull return null, so that play
     * is still processed. Processing runs in order: the slow-buffer counter, then the SDK proxy
     * with the converted record (if a proxy is set), then a PlayInfoReport that is filled and
     * sent.
     */
    override fun sendPlayInfo(reportInfo: PlayInfoStatistic?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[65].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(reportInfo, this, 56525).isSupported
        ) return

        if (reportInfo == null) {
            QLog.info("SpecialNeedInterfaceProxyImpl", "sendPlayInfo error because playInfo is null")
        } else {
            // play info with error code 50006 is not reported
            if (reportInfo.key_ErrCode?.toIntOrNull() != 50006) {
                printCoreMsgIfNeedWhenSendPlayInfo(reportInfo)
                proxyInterface?.applySpecialInfo(reportInfo.toPlayInfoProxy())
                // apply fills the new report through PlayTechReportUtil before report() is called
                // on it, so report() runs on the filled object.
                PlayInfoReport().apply {
                    PlayTechReportUtil.fillPlayInfoReport(this, reportInfo)
                }.report()
            }
        }
    }

    /**
     * Decision order matters. A present SDK proxy answers alone via isSpecialSong. Otherwise the
     * result is false if MusicPlayerHelper cannot convert the song, and false if Global does not
     * ask for MediaPlayer on Dolby. Only after both checks does the bit-rate test run. Example:
     * bit rate 4000 with AC-4 off gives true; 4000 with AC-4 on, or 320 with either, gives false.
     */
    override fun needHardDecode(songInfomation: SongInfomation?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[68].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfomation, this, 56547)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }

        return if (this.proxyInterface != null) {
            proxyInterface.isSpecialSong(songInfomation?.toPlayerSongInfo())
        } else if (MusicPlayerHelper.getInstance().toSongInfo(songInfomation) == null) {
            false
        } else if (!Global.isUseMediaPlayerWhenPlayDolby()) {
            false
        } else {
            val songBitRate = MusicPlayerHelper.getInstance().getSongBitRate()
            // The log records the negated AC-4 flag, so a logged true means the AC-4 format is
            // off.
            QLog.info(
                "SpecialNeedInterfaceProxyImpl",
                "needHardDecode songBitRate = $songBitRate, !useAc4DolbyFormat = ${!PlayerManagerImpl.isUseAc4DolbyFormat()}"
            )
            // only bit rate 4000 without the AC-4 Dolby format needs hard decoding
            songBitRate == 4000 && !PlayerManagerImpl.isUseAc4DolbyFormat()
        }
    }

    /**
     * Returns GalaxyAlgorithmQualityManager's enabled state alone, without consulting
     * proxyInterface or any song data.
     */
    override fun isBuffering(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[72].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56580)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return GalaxyAlgorithmQualityManager.isEnabled()
    }

    /**
     * Returns the function config's index. It is -1 when the main special-need interface or its
     * function config is missing.
     */
    override fun getPlayMode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[74].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56600)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        val mainSpecialNeedInterface = PlayerManagerImpl.mainSpecialNeedInterface
        return mainSpecialNeedInterface?.getFunctionConfig()?.index ?: -1
    }

    /**
     * Delegates to the SDK proxy's isSpecialRepeat. Without a proxy, the answer is true.
     */
    override fun isMuted(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[69].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56554)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return proxyInterface?.isSpecialRepeat() ?: true
    }

    /**
     * Like isBuffering, this answers from one supersound manager's enabled state, here
     * ExcellentQualityManager, and ignores proxyInterface.
     */
    override fun isServiceBound(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[72].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56579)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return ExcellentQualityManager.isEnabled()
    }

    /**
     * Same pattern for MasterSRManager. The if and the final return together give exactly its
     * enabled state.
     */
    override fun isPreparing(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[75].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56601)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (MasterSRManager.isEnabled()) {
            return true
        }
        return false
    }

    /**
     * The proxy's isSpecialAllowed decides when a proxy is set. Without one, the
     * PlayerManagerImpl.enableBluetooth setting is returned.
     */
    override fun isAudioFocused(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[71].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56571)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return proxyInterface?.isSpecialAllowed() ?: PlayerManagerImpl.enableBluetooth
    }

    /**
     * Network availability comes straight from ApnManager, and proxyInterface is not consulted.
     */
    override fun isNetworkAvailable(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[75].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56603)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return ApnManager.isNetworkAvailable()
    }

    /**
     * With a proxy, isSpecialPaused decides. Without one, PlayerManagerImpl.enableCallState is
     * returned.
     */
    override fun isForeground(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[71].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56572)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return proxyInterface?.isSpecialPaused() ?: PlayerManagerImpl.enableCallState
    }

    /**
     * Three-level fallback: first the proxy's isSpecialDefaultOpen, then the function config's
     * seekable flag, then true when the main interface or its config is null. Example: no proxy
     * and a config with seekable set to false gives false.
     */
    override fun isWifiConnected(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[69].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56559)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return proxyInterface?.isSpecialDefaultOpen() ?: PlayerManagerImpl
            .mainSpecialNeedInterface?.getFunctionConfig()?.seekable ?: true
    }

    /**
     * Same three-level chain as isWifiConnected, using the proxy's isSpecialReady and the config's
     * playing flag. It defaults to true when neither is available.
     */
    override fun isOfflineMode(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[69].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56558)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return proxyInterface?.isSpecialReady() ?: PlayerManagerImpl
            .mainSpecialNeedInterface?.getFunctionConfig()?.playing ?: true
    }

    /**
     * With a proxy, isSpecialActive decides and nothing is logged. Without one, the method reads
     * the persisted key_media_button_enable flag from SimpleMMKV on every call and logs it. That
     * flag defaults to true when it was never stored.
     */
    override fun enableMediaButton(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[70].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56564)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        var z: Boolean
        if (this.proxyInterface != null) {
            z = proxyInterface.isSpecialActive()
        } else {
            val enableMediaButton =
                SimpleMMKV.mmkv.getBoolean("key_media_button_enable", true)
            z = enableMediaButton
            QLog.info(
                "SpecialNeedInterfaceProxyImpl",
                "enableMediaButton = $enableMediaButton"
            )
        }
        return z
    }

    /**
     * Proxy hasSpecialNotice first, then the config's pausable flag, and true when neither is
     * available.
     */
    override fun isPaused(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[69].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56560)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return proxyInterface?.hasSpecialNotice() ?: PlayerManagerImpl
            .mainSpecialNeedInterface?.getFunctionConfig()?.pausable ?: true
    }

    /**
     * The four arguments reach SwordProxy as one array through proxyMoreArgs. Without a proxy, the
     * intent is not handled by this method and false is returned.
     */
    override fun handleIntent(intent: Intent?, onHeadset: Boolean, fromNotification: Boolean, fromLockscreen: Boolean): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[73].toInt() and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                arrayOf(
                    intent, onHeadset,
                    fromNotification, fromLockscreen
                ), this, 56585
            )
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as Boolean
            }
        }
        return proxyInterface?.handleSpecialIntent(intent, onHeadset, fromNotification, fromLockscreen) ?: false
    }

    /**
     * Returns the ConsolePrinterProxyImpl object itself. Only the switch gate can substitute
     * another printer, possibly null.
     */
    override fun getConsolePrinter(): IConsolePrinterProxy? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[76].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56616)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as IConsolePrinterProxy?
            }
        }
        return ConsolePrinterProxyImpl
    }

    /**
     * With a proxy, the text names the proxy's runtime class. Without one, the inherited toString
     * is used.
     */
    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[77].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56621)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return proxyInterface?.let {
            "SpecialNeedInterfaceProxyImpl instance is ${it::class.java.name}"
        } ?: super.toString()
    }

    /**
     * The proxy's isSpecialAtLevel decides for the converted song. Otherwise
     * QualityManage.needsDownloadForInfomation is asked with the raw SongInfomation and the same
     * quality.
     */
    override fun checkSongQuality(songInfomation: SongInfomation?, quality: Int): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[69].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf(songInfomation, quality), this, 56556)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return proxyInterface?.isSpecialAtLevel(songInfomation?.toPlayerSongInfo(), quality) ?: QualityManage.needsDownloadForInfomation(songInfomation, quality)
    }

    /**
     * Without a proxy the mapping is the identity: quality 5 in gives 5 out. With a proxy,
     * getSpecialLevel may remap the value.
     */
    override fun getQualityLevel(quality: Int): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[72].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(quality, this, 56584)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return proxyInterface?.getSpecialLevel(quality) ?: quality
    }

    /**
     * Only a present proxy can report a song as downloaded, via isSpecialDownloaded. Without one,
     * every song gives false.
     */
    override fun isSongAvailable(songInfomation: SongInfomation?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[72].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfomation, this, 56581)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return proxyInterface?.isSpecialDownloaded(songInfomation?.toPlayerSongInfo()) ?: false
    }

    /**
     * Returns the function config's muted flag, or false when the main interface or its config is
     * missing.
     */
    override fun hasNext(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[73].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56586)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        val mainSpecialNeedInterface = PlayerManagerImpl.mainSpecialNeedInterface
        return mainSpecialNeedInterface?.getFunctionConfig()?.muted ?: false
    }

    /**
     * Uses the proxy's isSpecialPlayable on the converted song. Without a proxy, the result is
     * false.
     */
    override fun isSongFavorite(songInfomation: SongInfomation?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[73].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfomation, this, 56587)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return proxyInterface?.isSpecialPlayable(songInfomation?.toPlayerSongInfo()) ?: false
    }

    /**
     * The event id and bundle are forwarded untouched to TrafficManager.onP2PDownloadTraffic,
     * unless the gate claims the call. Because this is a Unit method, a supported gate simply
     * returns.
     */
    override fun notifyEvent(eventId: Long, arg: Bundle?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[76].toInt() shr 1) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(eventId, arg), this, 56610)
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        TrafficManager.onP2PDownloadTraffic(eventId, arg)
    }

    /**
     * Converts the song through MusicPlayerHelper, then asks DownloadManager for its downloaded
     * file info. The gate's result is cast to Pair<String, Int>? without its type arguments being
     * checked at run time.
     */
    override fun getSongUrlInfo(song: SongInfomation): Pair<String, Int>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[76].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(song, this, 56611)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Pair<String, Int>?
            }
        }
        return DownloadManager.getDownloadedFileInfo(MusicPlayerHelper.getInstance().toSongInfo(song))
    }

    /**
     * Returns the function config's visible flag, or false when the main interface or its config
     * is missing.
     */
    override fun isPlayingLocal(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[75].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56602)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return PlayerManagerImpl
            .mainSpecialNeedInterface?.getFunctionConfig()?.visible ?: false
    }

    /**
     * Two steps, in order. AudioCdnManager is notified through onSecondBuffered. Then
     * PlayTechReportUtil receives a newly generated trace id from IdGenerator.
     */
    override fun stopPlayback() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[76].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56613)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        AudioCdnManager.getInstance().onSecondBuffered()
        PlayTechReportUtil.setTraceId(IdGenerator.create().newTraceId())
    }

    /**
     * Registers the cache file with SongCacheFileManager only when MusicPlayerHelper can convert
     * the song. If toSongInfo returns null, the event is dropped without any log.
     */
    override fun reportPlayEvent(
        cacheFilePath: String,
        time: Int,
        songInfo: SongInfomation,
        quality: Int
    ) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[75].toInt() shr 4) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                arrayOf(cacheFilePath, time, songInfo, quality),
                this,
                56605
            )
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        MusicPlayerHelper.getInstance().toSongInfo(songInfo)?.let {
            SongCacheFileManager.addCacheFile(cacheFilePath, time, it, quality)
        }
    }

    /**
     * Notifies only the SDK proxy of the new song, converted with toPlayerSongInfo. A null song is
     * passed on as null, and without a proxy nothing happens.
     */
    override fun setCurrentSong(songInfomation: SongInfomation?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[64].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfomation, this, 56516)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        proxyInterface?.onSpecialSongChanged(songInfomation?.toPlayerSongInfo())
    }

    /**
     * The tag and the auto-play flag go to setSpecialTag unchanged. Without a proxy, the call has
     * no effect.
     */
    override fun setAutoPlay(tag: String?, autoPlay: Boolean) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[65].toInt() shr 3) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(tag, autoPlay), this, 56524)
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        proxyInterface?.setSpecialTag(tag, autoPlay)
    }

    /**
     * Returns PlayerCommandDispatcher's last command name and logs it on every call.
     */
    override fun fetchLastPlayerCommand(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[73].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56590)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        val lastCommandName = PlayerCommandDispatcher.getLastCommandName()
        QLog.info("SpecialNeedInterfaceProxyImpl", "fetchLastPlayerCommand = $lastCommandName")
        return lastCommandName
    }

    /**
     * Unless the switch gate supplies an answer, this always returns false.
     */
    override fun isAdvancedFeatureEnabled(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[72].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56577)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return false
    }

    /**
     * Looks up a media mid for the converted song at the requested quality. It returns an empty
     * string instead of null when none is found.
     */
    override fun getCoverUrl(songInfomation: SongInfomation?, quality: Int): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[75].toInt() shr 3) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(songInfomation, quality), this, 56604)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as String
            }
        }
        return QualityManage.getMediaMidByQuality(MusicPlayerHelper.getInstance().toSongInfo(songInfomation), quality)
            ?: ""
    }

    /**
     * Uses the proxy's getSpecialState when a proxy exists. Otherwise it returns the config's
     * mode, or 0 when the main interface or its config is missing.
     */
    override fun getPlaybackState(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[70].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 56562)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return if (this.proxyInterface != null) {
            proxyInterface.getSpecialState()
        } else {
            PlayerManagerImpl.mainSpecialNeedInterface?.getFunctionConfig()?.mode ?: 0
        }
    }

    /**
     * Builds the notification in two stages. First the SDK proxy may supply one. If the proxy
     * returns null or none is set, the call is logged and the main special-need interface creates
     * a notification from the converted song. The result is null when that interface is absent.
     */
    override fun getNotification(songInfomation: SongInfomation?): Notification? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[60].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfomation, this, 56484)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Notification?
            }
        }
        val buildSpecialNotification =
            proxyInterface?.buildSpecialNotification(songInfomation?.toPlayerSongInfo())
        if (buildSpecialNotification != null) {
            return buildSpecialNotification
        }
        QLog.info("SpecialNeedInterfaceProxyImpl", "getNotification: songInfomation = $songInfomation")
        return PlayerManagerImpl.mainSpecialNeedInterface?.createNotification(
            MusicPlayerHelper.getInstance().toSongInfo(songInfomation)
        )
    }

    /**
     * The proxy's getSpecialFlags wins when it returns a non-null array. Otherwise QualityManage
     * checks cached playability for the given qualities. A null qualities array yields an empty
     * BooleanArray rather than null, so callers always get an array.
     */
    override fun checkQualitiesPlayable(songInfomation: SongInfomation?, qualities: IntArray?): BooleanArray {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[73].toInt() shr 4) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(songInfomation, qualities), this, 56589)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as BooleanArray
            }
        }
        return proxyInterface?.getSpecialFlags(songInfomation?.toPlayerSongInfo(), qualities)
            ?: if (qualities != null) {
                QualityManage.canPlayCacheQualities(songInfomation, qualities)
            } else {
                BooleanArray(0)
            }
    }

    companion object
}
