/*
 * Loads the cached MV player, P2P application and P2P proxy configs from MusicPreferences JSON
 * once, when the object is first used, and answers player-choice and P2P questions from them. The
 * two player answers are computed lazily on their first call and then stay fixed for the object's
 * lifetime. canUseP2p is evaluated afresh on each call. Every answer also requires
 * ConfigUtils.isConfigAvailable to accept the config, which checks the user's uid and the device
 * blacklists.
 */
package com.tencent.qqmusiccar.mv.config

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.JsonUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.video.mvinfo.MvInfo
import com.tencent.qqmusiccommon.appconfig.MusicPreferences

/**
 * 视频播放器与 P2P 配置管理
 */
object VideoPlayP2pConfigManager {

    /**
     * Set only by init, because the setter is private; the proxy can override the getter when bit
     * 6 of switches3[73] is set.
     */
    var playerConfig: VideoPlayerConfig? = null
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[73].toInt() shr 6 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22991)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as VideoPlayerConfig?
                }
            }
            return field
        }
        private set

    private var appConfig: VideoPlayP2PApplicationConfig? = null

    private var proxyConfig: VideoPlayProxyConfig? = null

    /**
     * Runs once on first access of the object; an empty preference string leaves that config null.
     */
    init {
        try {
            var videoPlayerConfigJsonString =
                MusicPreferences.getInstance().p2pVideoPlayerConfig
            MLog.d(
                TAG,
                "[init] videoPlayerConfigJsonString: $videoPlayerConfigJsonString"
            )

            if (videoPlayerConfigJsonString.isNotEmpty()) {
                playerConfig = JsonUtil.fromJsonString(VideoPlayerConfig::class.java, videoPlayerConfigJsonString)
            }
            // p2p 配置
            var mvP2pAppConfigJsonString =
                MusicPreferences.getInstance().mvP2pApplicationConfig
            MLog.d(
                TAG,
                "[init] mvP2pAppConfigJsonString: $mvP2pAppConfigJsonString"
            )

            if (mvP2pAppConfigJsonString.isNotEmpty()) {
                appConfig = JsonUtil.fromJsonString(VideoPlayP2PApplicationConfig::class.java, mvP2pAppConfigJsonString)
            }
            // p2p 代理配置
            var mvP2pProxyConfigJsonString =
                MusicPreferences.getInstance().mvP2pProxyConfig
            MLog.d(
                TAG,
                "[init] mvP2pProxyConfigJsonString: $mvP2pProxyConfigJsonString"
            )

            if (mvP2pProxyConfigJsonString.isNotEmpty()) {
                proxyConfig =
                    JsonUtil.fromJsonString(VideoPlayProxyConfig::class.java, mvP2pProxyConfigJsonString)
            }
        } catch (e: Exception) {
            // A parse failure stops the remaining configs from loading. For example, bad player
            // JSON leaves appConfig and proxyConfig null as well, and the exception is only
            // logged.
            MLog.e(TAG, "[init] error = ${e.message}")
        }

    }

    /**
     * Cached after the first call. It is false when there is no player config or isConfigAvailable
     * rejects it; otherwise it is the config's isUseThumbPlayer.
     */
    private val isUseThumbPlayerLazy by lazy {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[72].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22978)
            if (proxyOneArg.isSupported) {
                return@lazy proxyOneArg.result as Boolean
            }
        }
        MLog.d(TAG, "[isUseThumbPlayerLazy]")
        playerConfig?.let { config ->
            if (!ConfigUtils.isConfigAvailable(config)) {
                return@lazy false
            }
            return@lazy config.isUseThumbPlayer
        }
        return@lazy false
    }

    /**
     * Same rule as isUseThumbPlayerLazy but reading isUseAndroidPlayer. Nothing here keeps both
     * answers from being true.
     */
    private val isUseAndroidPlayerLazy by lazy {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[78].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 23031)
            if (proxyOneArg.isSupported) {
                return@lazy proxyOneArg.result as Boolean
            }
        }
        MLog.d(TAG, "[isUseAndroidPlayerLazy]")
        playerConfig?.let { config ->
            if (!ConfigUtils.isConfigAvailable(config)) {
                return@lazy false
            }
            return@lazy config.isUseAndroidPlayer
        }
        return@lazy false
    }

    /** Whether the remote player config asks for ThumbPlayer (false without a usable config). */
    fun isUseThumbPlayer(): Boolean = isUseThumbPlayerLazy

    /** Whether the remote player config asks for the Android system player. */
    fun isUseAndroidPlayer(): Boolean = isUseAndroidPlayerLazy

    /**
     * Whether this MV is played over P2P, which streams its MP4 files: P2P is switched on by a
     * usable application config that forces MP4 for P2P, and the MV lasts at least the config's
     * mp4Duration (0 or none = any length).
     */
    fun canUseP2p(mvInfo: MvInfo): Boolean {
        val config = appConfig ?: return false
        // Unlike the cached player answers, isConfigAvailable runs on every call here, so the
        // current session's uid is used.
        if (!ConfigUtils.isConfigAvailable(config) || !config.isUseP2p || !config.isForceP2pUseMp4) {
            return false
        }
        val minDuration = config.mp4UseP2PDuration ?: 0
        // Example: a minDuration of 60 rejects an MV whose duration is 45 and accepts one whose
        // duration is 60.
        return minDuration <= 0 || mvInfo.duration >= minDuration
    }

}

/**
 * File-level tag used by all log calls in this file.
 */
private const val TAG = "VideoPlayP2pConfigManager"
