/*
 * A singleton that sets up the player stack once and creates video players. init starts the thumb
 * player, builds a P2P config from a stored cache size, gives that size to the stream helper, and
 * runs capability checks and URL-handler setup in the background. Both factory methods build an
 * EdgeMediaPlayerImpl. One of them first tries to swap the URL for a local P2P address.
 */
package com.tencent.qqmusic

import android.content.Context
import com.tencent.qqmusic.checker.H265Checker
import com.tencent.qqmusic.checker.VideoCapabilityChecker
import com.tencent.qqmusic.impl.EdgeMediaPlayerImpl
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.p2p.MediaStreamP2PHelper
import com.tencent.qqmusic.p2p.TP2PUrlHandler
import com.tencent.qqmusic.p2p.VideoPlayTP2PConfig
import com.tencent.qqmusic.player.config.ThumbPlayerInit
import com.tencent.qqmusic.utils.Utils
import com.tencent.qqmusic.utils.launchBackground
import com.tencent.qqmusiccommon.SimpleMMKV

object QQMusicVideoPlayerManager {
    internal val appContext: Context? = UtilContext.getContext()

    val isDebug: Boolean = false

    /**
     * 当前使用的播放器类型
     * */
    var playerType: Int = -1
        private set

    /**
     * 播放器配置
     * */
    val playerConfig = MediaPlayerConfig()
    private var uin = ""

    /**
     * 为 true 时优先使用 TP2PUrlHandler 换出的本地地址
     * */
    private val useDirectUrl = true

    fun isDirectUrl(): Boolean = useDirectUrl

    var p2pConfig: VideoPlayTP2PConfig? = null
        private set
    var uid: String = ""
        private set


    private var isInitialized = false

    fun getAppContext(): Context? {
        return appContext
    }

    private fun setP2pCacheSize(p2pCacheSizeMb: Int) {
        // Each call replaces the whole config, so every other field returns to its
        // VideoPlayTP2PConfig default.
        p2pConfig = VideoPlayTP2PConfig().also {
            it.maxCacheSizeMB = p2pCacheSizeMb.toLong()
        }
    }

    private var reportEnabled = true
    val isReportEnabled: Boolean
        get() {
            return reportEnabled
        }

    fun init() {
        if (!isInitialized) {
            MLog.d(TAG, "[init]")
            ThumbPlayerInit.init()
            val cacheSize = SimpleMMKV.mmkv.getInt("p2p_cache_size", 1024)
            setP2pCacheSize(cacheSize)
            // The stored size is in MB and the helper receives it multiplied by 1024, so the
            // default 1024 becomes 1048576. The 100 fallback is not reached here, because
            // p2pConfig was just set.
            MediaStreamP2PHelper.setMaxStorageSize((p2pConfig?.maxCacheSizeMB ?: 100) * 1024)
            // This block runs after init returns, and isInitialized is set before it ends, so a
            // second init call skips it even while these checks are still running.
            launchBackground {
                VideoCapabilityChecker.getMaxSupportResolution()
                H265Checker.isH265Supported()
                TP2PUrlHandler.init()
            }
            isInitialized = true
        } else {
            MLog.d(TAG, "[init] Already initialized")
        }
    }

    fun setUserAndDeviceInfo(uin: String, uid: String) {
        MLog.d(TAG, "[setUserAndDeviceInfo] uin :$uin  uid :$uid")
        this.uid = uid
        this.uin = uin
    }

    fun canUseP2P(): Boolean {
        // Passed as the percent to Utils.isUidMatchPercent. The value is 100 until init builds
        // p2pConfig.
        val uidPer = p2pConfig?.enableSendDataLimit ?: 100
        return Utils.isUidMatchPercent(uidPer)
    }

    /** Whether the P2P engine can run here (its downloader could be made). */
    fun isTp2pSupported(): Boolean = MediaStreamP2PHelper.getQMP2PDownloader() != null

    fun createPlayerWithP2pUrl(
        url: String,
        id: String,
        isOnline: Boolean = false
    ): IQQMusicVideoPlayer {
        val trueUrl = if (useDirectUrl.not()) {
            url
        } else {
            // useDirectUrl is always true, so this branch always runs. A null exchange keeps the
            // original URL, and the original is still passed as the third argument.
            TP2PUrlHandler.exchangeUrl2LocalUrl(url) ?: url
        }
        return EdgeMediaPlayerImpl(id, trueUrl, url, isOnline)
    }

    fun createPlayer(
        url: String,
        id: String,
        isOnline: Boolean,
    ): IQQMusicVideoPlayer {
        // Both URL arguments are the same, so no local P2P exchange is tried.
        return EdgeMediaPlayerImpl(id, url, url, isOnline)
    }

    private const val TAG = "QQMusicVideoPlayerManager"
}
