package com.tencent.qqmusic.qplayer.core

import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.Keep
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.mediaplayer.upstream.AudioStreamP2PConfig
import com.tencent.qqmusic.openapisdk.androidtest.Generated
import com.tencent.qqmusic.openapisdk.business_common.config.CommonConfigManager
import com.tencent.qqmusic.openapisdk.business_common.config.IPCSPManager
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.business_common.model.TP2PInitParam
import com.tencent.qqmusic.openapisdk.business_common.model.VipProfitFlag
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerApiInner
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.network.INetworkCheckInterface
import com.tencent.qqmusic.openapisdk.core.player.IMusicLoader
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.core.player.PlayRadioCallBack
import com.tencent.qqmusic.openapisdk.core.player.PlayerApi
import com.tencent.qqmusic.openapisdk.core.player.PlayerVisualizerApi
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.ILyricParseService
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.VipType
import com.tencent.qqmusic.openapisdk.model.player.PlayerTransitionItem
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.internal.InternalEvent
import com.tencent.qqmusic.qplayer.core.player.MusicEventHandleInterface
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.MusicRadioControl
import com.tencent.qqmusic.qplayer.core.utils.pref.QQPlayerPreferencesNew
import com.tencent.qqmusic.qzdownloader.Global
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import com.tencent.qqmusicsdk.player.playermanager.p2p.QMP2PDownloaderType

@Keep
internal class PlayerManagerImpl : PlayerApi, PlayerApiInner, PlayerVisualizerApi, MusicEventHandleInterface,
    IProgressChangeListener {

    companion object {
        private const val TAG = "PlayerManagerImpl"
        private const val DOLBY_TYPE_AC3_JOC = 0
        private const val DOLBY_TYPE_AC4 = 1

        private var hasCheckDolbyFormat = false

        private var hasCheckGlaxyType = false

        private var useAc4DolbyFormat = false

        private var enableReplayGain = false
    }

    private var playRadioCallBack: PlayRadioCallBack? = null

    private val internalEvent: InternalEvent = InternalEvent()

    private var mSharedPreferences: SharedPreferences? = null

    override fun getPlayState(): Int {
        if (IPCSdkManager.isUseIpc()) {
            return getIpcPlayerImpl()?.playState ?: 0
        }
        return MusicPlayerHelper.getInstance().playState
    }

    override fun getPlayerTransitionList(): MutableList<PlayerTransitionItem>? {
        return CommonConfigManager.getConfig()?.getPlayerTransitionItems()
    }

    override fun getPreSongInfo(): SongInfo? {
        if (IPCSdkManager.isUseIpc()) {
            return null
        }
        return MusicPlayerHelper.getInstance().prevSong.apply {
            QLog.debug(TAG, "getPreSongInfo:${this?.songName}")
        }
    }

    override fun getPreferSongQuality(): Int {
        return QQPlayerPreferencesNew.getPreferQuality().apply {
            QLog.debug(TAG, "getPreferSongQuality ret:${this}")
        }
    }

    override fun getRadioRecommendTag(): String {
        return MusicRadioControl.getRadioRecommendTag()
    }

    override fun getSongBitRate(): Int {
        return MusicPlayerHelper.getInstance().songBitRate
    }

    override fun getSongCanPlayQuality(info: SongInfo, quality: Int): Boolean {
        return SongQualityManager.canPlayQuality(info, quality)
    }

    override fun getSongHasQuality(info: SongInfo, quality: Int): Boolean {
        return SongQualityManager.hasQualityResource(info, quality)
    }

    fun getSongQuality(): Int {
        return getCurrentPlaySongQuality() ?: 0
    }

    override fun getSongQualitySize(info: SongInfo, quality: Int): Long {
        return SongQualityManager.getQualitySize(info, quality)
    }

    @Generated
    fun getSoundEffectVipType(): VipType {
        val flag: VipProfitFlag? = CommonConfigManager.getConfig()?.vipProfitConfig?.vipSoundEffect
        return if (flag == null) {
            VipType.SUPER_VIP
        } else if (flag.greenVip || flag.iotVip) {
            VipType.GREEN_VIP
        } else if (flag.hugeVip) {
            VipType.SUPER_VIP
        } else {
            VipType.NONE
        }
    }

    override fun getTP2PInitParam(): TP2PInitParam {
        return AudioStreamP2PConfig.createInitParam(QMP2PDownloaderType.TP2P).run {
            TP2PInitParam(this.platformId, this.appVersion, this.guid, this.cacheDir, this.dataDir)
        }
    }

    override fun getTotalLength(): Long {
        if (IPCSdkManager.isUseIpc()) {
            return getDuration()
        }
        return MusicPlayerHelper.getInstance().totalLength
    }

    fun getVolumeRatio(): Float {
        return MusicPlayerHelper.getInstance().volumeRatio
    }

    override fun hasCheckDolbyFormat(): Boolean {
        return hasCheckDolbyFormat
    }

    override fun hasCheckGalaxyType(): Boolean {
        return hasCheckGlaxyType
    }

    override fun initIpcMode() {
        AppScope.launchIO {
            if (IPCSdkManager.isUseIpc()) {
                getIpcPlayerImpl()?.init()
            }
        }
    }

    override fun isBuffering(): Boolean {
        return MusicPlayerHelper.getInstance().isBufferingForUI
    }

    override fun isEnableRestoreLastPlay(): Boolean? {
        return if (SimpleMMKV.getMmkv().containsKey("KEY_ENABLE_RESTORE_LAST_PLAYLIST")) {
            SimpleMMKV.getMmkv()
                .getBoolean("KEY_ENABLE_RESTORE_LAST_PLAYLIST", false)
        } else null
    }

    @Throws(NoImplFoundException::class)
    override fun init(context: Context, inci: INetworkCheckInterface?) {
        QLog.info(TAG, "init")

        // init network interface
        if (inci != null) {
            Global.setNetworkInterface(object : INetworkCheckInterface {
                override fun isWifiConnect(): Boolean {
                    return inci.isWifiConnect()
                }

                override fun isConnected(): Boolean {
                    return inci.isConnected()
                }
            })
        } else {
            Global.setNetworkInterface(null)
        }

        AppScope.launchIO {
            initStep2(context)
        }

        // init music player
        try {
            MusicPlayerHelper.getInstance().init3()
            MusicPlayerHelper.getInstance().registerProgressListener(this)
            MusicPlayerHelper.getInstance().registerEventHandleInterface(this)
        } catch (e: Exception) {
            QLog.errorWithCause(TAG, "initMusicPlayerHelperImpl exception", e)
        }
        registerEventListener(internalEvent)

        mSharedPreferences = SimpleMMKV.getPreferences(context, "QPlayEdgePlayerSP", Context.MODE_PRIVATE)
        useAc4DolbyFormat = (mSharedPreferences?.getInt(
                "dolby_type",
                DOLBY_TYPE_AC3_JOC
        ) ?: DOLBY_TYPE_AC3_JOC) == DOLBY_TYPE_AC4
        enableReplayGain = IPCSPManager.getSharedPreferences()
            .getBoolean("KEY_MUSIC_LOUDNESSINSURER_UPDATE_ENABLE", false)

        AppScope.launchIO {
            initStep3(context, this@PlayerManagerImpl)
        }

        // init hologram
        val service = HologramManager.getService(ILyricParseService::class.java as Class<ILyricParseService>?)
        if (service != null) {
            service.load()
        } else {
            MLog.i(TAG, "get ILyricParseService error")
        }

        // open AutoRadio
        if (QQMusicConfigNew.isAutoRadioSupported() && !QQMusicConfigNew.isAutoRadioBlocked()) {
            MusicRadioControl.init(context, object : IMusicLoader.Listener {
                override fun onLoading(itemId: String) {
                    playRadioCallBack?.onStart(itemId)
                    MLog.i(TAG, "onLoading $itemId")
                }

                override fun onLoaded(itemId: String) {
                    playRadioCallBack?.onComplete(itemId)
                }

                override fun onLoadError(itemId: String, retCode: Int, e: Throwable) {
                    playRadioCallBack?.onError(itemId, retCode, e)
                }
            })
        }
    }

    override fun registerPlayerRadioCallBack(playRadioCallBack: PlayRadioCallBack?) {
        this.playRadioCallBack = playRadioCallBack
    }

    fun getRadioItemId(): String {
        return MusicRadioControl.getRadioItemId()
    }

}
