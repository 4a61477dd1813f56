/*
 * Adapts a ThumbPlayer instance to the BaseVideoPlayer interface and moves control onto one
 * private HandlerThread. Control methods such as prepare, setMediaItem, seekTo, pause, resume and
 * release only post work to that thread, so their effects happen later and in call order. Player
 * callbacks update the shared PlayerState codes and send PlayerHandler a completion (1), error (2)
 * or prepared-or-seek-complete (3) message; on message 3 it requests audio focus, starts playback
 * and may seek to a clip start. The companion initSdk sets up the SDK's proxy, cache and logging
 * once per process, and every wrapper's constructor calls it.
 */
package com.tencent.qqmusictv.player.video.player.p2p

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Surface
import com.tencent.qqmusic.innovation.common.storage.StorageUtils
import com.tencent.qqmusic.util.PlayerUtils
import com.tencent.qqmusictv.player.core.MediaItem
import com.tencent.qqmusictv.player.core.PlaybackException
import com.tencent.qqmusictv.player.core.Player
import com.tencent.qqmusictv.player.core.PlayerData
import com.tencent.qqmusictv.player.core.PlayerState
import com.tencent.qqmusictv.player.video.player.MvPlayTimeStatistics
import com.tencent.qqmusictv.player.video.player.QQMusicVideoKeyGenerator
import com.tencent.qqmusictv.player.video.player.QVLog
import com.tencent.qqmusictv.player.video.player.VideoPlayerUtil
import com.tencent.qqmusictv.player.video.player.base.BaseVideoPlayer
import com.tencent.qqmusictv.player.video.player.base.ThumbPlayerOption
import com.tencent.qqmusictv.player.video.player.preload.VideoDataPreloadManager
import com.tencent.thumbplayer.api.ITPPlayer
import com.tencent.thumbplayer.api.ITPPlayerListener
import com.tencent.thumbplayer.api.TPOptionalParam
import com.tencent.thumbplayer.api.TPPlayerFactory
import com.tencent.thumbplayer.api.TPPlayerMgr
import com.tencent.thumbplayer.api.TPVideoInfo
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData
import com.tencent.thumbplayer.config.TPPlayerConfig
import com.tencent.thumbplayer.datatransport.TPProxyGlobalManager
import com.tencent.thumbplayer.utils.TPLogUtil
import kotlin.math.max
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * option is kept for the wrapper's lifetime because initPlayer reads decode, system-player and
 * proxy settings from it on every prepare.
 */
internal class ThumbPlayerWrapper(context: Context, private val option: ThumbPlayerOption) : BaseVideoPlayer(context) {

    /**
     * Null until the first posted prepare runs initPlayer; until then every player?. call is
     * skipped and duration and position report -1.
     */
    private var player: ITPPlayer? = null
    val tag: String
    private var playerData = PlayerData()
    /**
     * Every posted task and PlayerHandler message runs on this thread, and its looper is also
     * handed to TPPlayerFactory when a player is created.
     */
    private val thread: HandlerThread = HandlerThread("ThumbPlayerWrapper#" + option.tag)
    private var handler: PlayerHandler? = null
    /**
     * Holds the prepare timestamp, or -1 when no measurement is pending. onPrepared or a
     * buffering-start info, whichever comes first, turns it into playerFirstBufferDuration and
     * resets it: prepare at 1000 ms and onPrepared at 1450 ms gives 450.
     */
    private var firstBufferTime = -1L

    /**
     * Written only inside handler tasks: release sets it so a second release does nothing, and
     * prepare clears it for the new player. Volatile, so a read from any thread sees the latest
     * write.
     */
    @Volatile
    private var released: Boolean = false

    /**
     * Backs isLoading: true from a posted seekTo until onSeekComplete, or cleared early if
     * ThumbPlayer's seekTo throws.
     */
    private var seeking: Boolean = false

    init {
        tag = "ThumbPlayerWrapper#" + option.tag
        QVLog.info(tag, "[init]")
        initSdk(context, option)
        this.setAudioFocusRequestEnabled(option.isRequestAudioFocus)//是否请求焦点
        this.setAutoPlay(option.needPlayWhenRequestFocusFailed)// 没有焦点时是否自动播放
        // The flags stored through setPrepared and setEnded are read back in initPlayer as output
        // mute and loopback, so they take effect on each player created later.
        this.setPrepared(option.isNeedSetAudioDisable)// 是否需要在初始化时设置静音
        this.setEnded(option.isLoop)// 是否需要循环播放
        // A HandlerThread has a looper only after start, so the thread must be started before
        // PlayerHandler is built on it.
        thread.start()
        handler = PlayerHandler(thread.looper)
    }

    override fun prepare() {
        handler?.post {
            QVLog.info(tag, "[prepare]")
            getPlayerState().changeStateAndNotify(2)
            this.setLoading(true)
            // Each prepare creates a new ThumbPlayer, so the listeners are attached again right
            // after; release detaches them from the old one.
            initPlayer()
            setPlayerListeners()
            released = false
            // Only a prepare with no pending measurement sets the timestamp, so a repeated prepare
            // does not shorten the measured first-buffer time.
            if (firstBufferTime < 0) firstBufferTime = System.currentTimeMillis()//记录prepare的时间
        }
    }

    override fun setMediaItem(mediaItem: MediaItem) {
        handler?.post {
            QVLog.debug(tag, "[startPlay]")
            // Relies on an earlier posted prepare: the handler runs tasks in order, so prepare
            // then setMediaItem gives startPlayInternal a created player; without one, every
            // player call there is skipped.
            updateMediaItem(mediaItem)
            //开始播放
            MvPlayTimeStatistics.startPlay()
            startPlayInternal(mediaItem)
        }
    }

    override fun seekTo(position: Long) {
        handler?.post {
            seeking = true
            this.setLoading(true)
            // State 5 and loading are set before the seek, so isLoading and state listeners
            // reflect the seek until onSeekComplete reports back.
            getPlayerState().changeStateAndNotify(5)
            this.setBuffering(false)
            try {
                // The position is narrowed to Int milliseconds, so it must stay within Int range
                // to reach the player unchanged.
                player?.seekTo(position.toInt(), 1)
            } catch (e: Exception) {
                QVLog.info(tag, "[seekTo]e:$e")
                seeking = false
            }
        }
    }

    override fun reset() {
        // release, prepare and setMediaItem each post to the same handler, so they run in that
        // order; getMediaItem is read on the calling thread before any of them runs.
        QVLog.info(tag, "[restart]")
        release()
        prepare()
        getMediaItem()?.run {
            setMediaItem(this)
        }
    }

    override fun release() {
        handler?.post {
            QVLog.info(tag, "[release]" + QVLog.callStack())
            // Keeps stopPlay and player.release from running twice on the same player.
            if (released) {
                QVLog.error(tag, "[release] player has released.")
                return@post
            }
            released = true
            VideoPlayerUtil.onPlayerRelease()
            stopPlay()
            this.setBuffering(false)
            setPlaybackException(null)
            // The player is released first and its listeners detached afterward; the reference
            // itself stays until the next prepare replaces it.
            player?.run {
                release()
                setOnPreparedListener(null)
                setOnCompletionListener(null)
                setOnInfoListener(null)
                setOnErrorListener(null)
                setOnSeekCompleteListener(null)
                setOnVideoSizeChangedListener(null)
            }
        }
    }

    override fun setVideoSurface2(surface: Surface?) {
        handler?.post {
            QVLog.info(tag, "setVideoSurface() called with: surface = [$surface] ${QVLog.callStack()}")
            try {
                // The surface is also stored so startPlayInternal can attach it to a player
                // created later.
                setSurface(surface)
                player?.setSurface(surface)
            } catch (e: Exception) {
                QVLog.error(tag, "[setVideoSurface]:$e")
            }
        }
    }

    override fun pause() {
        handler?.post {
            QVLog.info(tag, "[pause]")
            pausePlayback()
        }
    }

    override fun resume() {
        handler?.post {
            QVLog.info(tag, "[resume]")
            continuePlay()
        }
    }

    override fun isActive(): Boolean {
        return PlayerState.isActiveState(getPlayerState().getState())
    }

    override fun getDuration(): Long {
        return player?.durationMs ?: -1
    }

    override fun getCurrentPosition(): Long {
        return player?.currentPositionMs ?: -1
    }

    override fun getVideoWidth(): Int {
        return getVideoHeight2()
    }

    override fun getVideoHeight(): Int {
        return getVideoWidth2()
    }

    override fun isPlaying(): Boolean {
        // Needs both state code 4 and the enabled flag; any other state returns false.
        return getPlayerState().getState() == 4 && getEnabled()
    }

    private fun stopPlay() {
        QVLog.info(tag, "[stopPlay]")
        try {
            player?.stop()
        } catch (e: Exception) {
            QVLog.debug(tag, "stop has exception:$e")
        }
        player?.reset()
        // State moves to 8 and audio focus is abandoned even when stop threw, because the catch
        // only logs.
        getPlayerState().changeStateAndNotify(8)
        abandonAudioFocus()
    }

    private fun pausePlayback() {
        // Only state 4 can pause, and it moves to 6, the state that continuePlay checks before
        // resuming.
        if (getPlayerState().getState() == 4) {
            try {
                player?.pause()
            } catch (e: Exception) {
                QVLog.debug(tag, "pause has exception $e")
            }
            getPlayerState().changeStateAndNotify(6)
            this.setBuffering(false)
        }
    }

    private fun continuePlay() {
        QVLog.info(tag, "[continuePlay], currentState: ${player?.currentState}")
        // Either the ThumbPlayer's own state or the wrapper's state being 6 allows resuming, so a
        // wrapper left at 6 for lack of focus after prepare can still start here.
        if (player?.currentState == 6 || getPlayerState().getState() == 6) {
            try {
                if (requestAudioFocus(getContext()) || getAutoPlay()) { // 如果请求到了焦点或者设置为没有焦点也允许播放
                    QVLog.info(tag, "[continuePlay]")
                    player?.start()
                } else {
                    QVLog.debug(tag, "[continuePlay] request focus fail, do not play.")
                    getFocusResultListeners().forEach { it.onFocusResult() }
                    // Returning here leaves the state at 6, so a later resume can try again.
                    return
                }
            } catch (e: Exception) {
                QVLog.error(tag, "start has exception$e")
            }
            // State 4 and buffering are set even when start threw, since the catch falls through
            // to here.
            getPlayerState().changeStateAndNotify(4)
            this.setBuffering(true)
        }
    }

    private fun initPlayer() {
        QVLog.debug(tag, "[initPlayer] mNeedSetAudioDisable:${getPrepared()} decodeOption:${option.decodeOption}")
        player = TPPlayerFactory.createTPPlayer(getContext(), null, thread.looper)
        player?.getPlayerProxy()

        if (option.isUseSystemPlayer) {
            // Set only when the option asks for the system player; the decode strategy below is
            // applied in every case.
            player?.setPlayerOptionalParam(TPOptionalParam().buildLong(202, 3))
        }

        player?.setPlayerOptionalParam(TPOptionalParam().buildQueueInt(204,
                ThumbPlayerUtil.getDecodeStrategy(option.decodeOption)))
        player?.setOutputMute(getPrepared())//是否需要设置静音
        player?.setLoopback(getEnded())
        val hostConfig = option.hostConfig
        if (hostConfig != null) {
            val hostJson = JSONObject()
            // The host config is applied globally through TPPlayerMgr on every prepare, not only
            // once in initSdk.
            hostJson.put("httpproxy_config", hostConfig)
            TPPlayerMgr.setHost(hostJson.toString())
            val tpDownloadProxy = TPProxyGlobalManager.getInstance().getPlayerProxy(option.platform)?.downloadProxy
            var configString = hostConfig
            if (tpDownloadProxy != null) {
                val netProxyConfig = option.netProxyConfig
                if (netProxyConfig?.getNeedProxy() == true) {
                    // With a proxy required, hostConfig must parse as a JSON object or JSONObject
                    // throws out of the posted prepare task; otherwise the raw hostConfig string
                    // is passed unchanged.
                    configString = JSONObject(hostConfig).put("UseHttpProxy", true).toString()

                    tpDownloadProxy.setUserData("http_proxy_host", netProxyConfig.getProxyHost())
                    tpDownloadProxy.setUserData("http_proxy_port", netProxyConfig.getProxyPort())
                }
                tpDownloadProxy.setUserData("proxy_config", configString)
            }
        }
    }

    private fun setPlayerListeners() {
        player?.run {
            setOnPreparedListener(object : ITPPlayerListener.IOnPreparedListener {
                override fun onPrepared(p0: ITPPlayer?) {
                    QVLog.debug(tag, "[setOnPreparedListener]")
                    getPlayerState().changeStateAndNotify(3)
                    // The rest of the prepared handling moves to PlayerHandler as message 3, which
                    // requests focus and starts playback.
                    handler?.sendEmptyMessage(3)
                    if (firstBufferTime > 0) {
                        playerData.playerFirstBufferDuration = System.currentTimeMillis() - firstBufferTime
                        QVLog.debug(tag, "[setOnPreparedListener] playerData.playerFirstBufferDuration ${playerData.playerFirstBufferDuration}")
                        // startBufferStatistics reads firstBufferTime, so it has to run before the
                        // reset to -1.
                        startBufferStatistics()
                        firstBufferTime = -1L
                    }
                }
            })
            setOnCompletionListener(object : ITPPlayerListener.IOnCompletionListener {
                override fun onCompletion(p0: ITPPlayer?) {
                    handler?.sendEmptyMessage(1)
                }
            })
            setOnInfoListener(object : ITPPlayerListener.IOnInfoListener {
                override fun onInfo(p0: ITPPlayer?, what: Int, arg1: Long, arg2: Long, p4: Any?) {
                    // Only codes 200 and 201 change state; 105 and 106 are only logged and all
                    // other codes are ignored.
                    when (what) {
                        106 -> {
                            QVLog.debug(tag, "[onInfo] first video frame rendered")
                        }
                        105 -> {
                            QVLog.debug(tag, "[onInfo] first audio frame rendered")
                        }
                        201 -> {
                            QVLog.debug(tag, "[onInfo] buffering end")
                            this@ThumbPlayerWrapper.setLoading(false)
                            getPlayerState().changeStateAndNotify(4)
                            this@ThumbPlayerWrapper.setBuffering(true)
                        }
                        200 -> {
                            QVLog.debug(tag, "[onInfo] buffering start")
                            this@ThumbPlayerWrapper.setLoading(true)
                            getPlayerState().changeStateAndNotify(5)
                            this@ThumbPlayerWrapper.setBuffering(false)
                            // Covers buffering that starts before onPrepared; whichever arrives
                            // first takes the measurement and the other sees -1.
                            if (firstBufferTime > 0) {
                                playerData.playerFirstBufferDuration = System.currentTimeMillis() - firstBufferTime
                                QVLog.debug(tag, "[TP_PLAYER_INFO_LONG0_BUFFERING_START] playerData.playerFirstBufferDuration ${playerData.playerFirstBufferDuration}")
                                startBufferStatistics()
                                firstBufferTime = -1L
                            }
                        }
                    }
                }
            })
            setOnErrorListener(object : ITPPlayerListener.IOnErrorListener {
                override fun onError(p0: ITPPlayer?, errorSource: Int, errorSubCode: Int, arg1: Long, arg2: Long) {
                    // The exception message joins both codes with a space, so source 1 and sub
                    // code 3 give "1 3"; notifying is deferred to PlayerHandler as message 2.
                    setPlaybackException(PlaybackException.create("$errorSource $errorSubCode"))
                    getPlaybackException()?.errorSource = errorSource
                    getPlaybackException()?.errorSubCode = errorSubCode
                    handler?.let {
                        it.sendMessage(Message.obtain(it, 2))
                    }
                }
            })
            setOnVideoSizeChangedListener(object : ITPPlayerListener.IOnVideoSizeChangedListener {
                override fun onVideoSizeChanged(p0: ITPPlayer?, width: Long, height: Long) {
                    QVLog.debug(tag, "[OnVideoSizeChanged] $width-$height")
                    setVideoHeight(width.toInt())
                    setVideoWidth(height.toInt())
                    // Size listeners are called on the handler thread rather than inside the
                    // player callback.
                    handler?.post {
                        for (listener in getVideoListeners()) {
                            listener.onVideoSizeChanged(width.toInt(), height.toInt())
                        }
                    }
                }
            })
            setOnSeekCompleteListener(object : ITPPlayerListener.IOnSeekCompleteListener {
                override fun onSeekComplete(p0: ITPPlayer?) {
                    QVLog.debug(tag, "[OnSeekComplete]")
                    seeking = false
                    // If ThumbPlayer reports state 6 after the seek, resume posts continuePlay,
                    // which checks the player's state again when it runs; otherwise message 3
                    // repeats the prepared path, including the focus request and start.
                    if (player?.currentState == 6) {
                        this@ThumbPlayerWrapper.resume()
                        getPlayerState().changeStateAndNotify(4)
                        this@ThumbPlayerWrapper.setBuffering(true)
                        this@ThumbPlayerWrapper.setLoading(false)
                    } else {
                        getPlayerState().changeStateAndNotify(3)
                        handler?.sendEmptyMessage(3)
                    }
                }
            })
            setOnPlayerStateChangeListener(object : ITPPlayerListener.IOnStateChangeListener {
                override fun onStateChange(fromState: Int, toState: Int) {
                    QVLog.debug(tag, "[OnPlayerStateChange] preState:$fromState curState:$toState")
                }
            })
        }

    }

    private fun startPlayInternal(mediaItem: MediaItem) {
        try {
            QVLog.debug(tag, "[startPlay] mediaItem:${mediaItem.playbackProperties}")
            VideoPlayerUtil.onPlayerStart()
            val videoInfo = TPVideoInfo.Builder()
            val testUrl = mediaItem.uriString
            val fileId = QQMusicVideoKeyGenerator().generate(testUrl)
            val downloadParam = TPDownloadParamData()
            videoInfo.fileId(fileId)

            downloadParam.url = testUrl
            // The first matching check picks the download type: HLS gives 0, a lowercased URL
            // containing .flv gives 12, one containing .mp4 gives 1, anything else 0. A path
            // ending in .MP4 gives 1, and one holding both .flv and .mp4 gives 12.
            if (PlayerUtils.isHLSStream(testUrl)) {
                downloadParam.setDlType(0)
            } else if (testUrl.lowercase().contains(".flv")) {
                downloadParam.setDlType(12)
            } else if (testUrl.lowercase().contains(".mp4")) {
                downloadParam.setDlType(1)
            } else {
                downloadParam.setDlType(0)
            }
            val key = mediaItem.playbackProperties?.cacheKey
            // The cache key is passed as the m3u8 value only for HLS URLs with a non-blank key.
            if (!key.isNullOrBlank() && PlayerUtils.isHLSStream(testUrl)) {
                downloadParam.setM3u8(key)
            }

            QVLog.debug(tag, "[startPlay]fileId:$fileId isUseP2p:${mediaItem.isLive} mSurface:${getSurface()}")

            downloadParam.setFp2p(if (mediaItem.isLive) 1 else 0)
            // A position of 0 or less skips setFileDuration; a position of 30 passes 30000.
            if (mediaItem.position > 0) {
                downloadParam.setFileDuration(mediaItem.position * 1000)
            }
            videoInfo.downloadParam(downloadParam)
            player?.setVideoInfo(videoInfo.build())
            player?.setDataSource(testUrl)

            player?.setSurface(getSurface())
            logMediaItem(mediaItem)

            // prepareAsync runs only when the setup above succeeded; a failure in either is
            // reported to the listeners.
            QVLog.debug(tag, "[startPlay]mediaPlayer.prepareAsync , state :${player?.currentState}")
            player?.prepareAsync()
            QVLog.debug(tag, "[startPlay]mediaPlayer.prepareAsync after, state :${player?.currentState}")
        } catch (ex: Exception) {
            ex.printStackTrace()
            QVLog.error(tag, "[startPlay] " + Log.getStackTraceString(ex))
            this.setLoading(false)
            setPlaybackException(PlaybackException.create("$ex"))
            // Message 2 makes PlayerHandler call notifyError with the exception set just above.
            handler?.sendEmptyMessage(2)
        }
    }

    override fun getVideoComponent(): Player.VideoComponent {
        return this
    }

    private fun startBufferStatistics() {
        MvPlayTimeStatistics.startBuffer()
        MvPlayTimeStatistics.setStartBufferTime(firstBufferTime)
        QVLog.debug(tag, "[MvPlayTimeStatistics] start buffer time : $firstBufferTime")
    }

    override fun isLoading(): Boolean {
        // Reports only the seek flag; the loading flag set through setLoading is not read here.
        return seeking
    }

    inner class PlayerHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // Handles the three message codes sent by the listeners and startPlayInternal; any
            // other code does nothing.
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    QVLog.info(tag, "[MSG_PLAY_COMPLETE]")
                    getPlayerState().changeStateAndNotify(7)
                    getEventListeners().forEach { listener ->
                        listener.onRenderedFirstFrame()
                    }
                }
                2 -> {
                    QVLog.error(tag, "[MSG_PLAY_ERROR] message:${getPlaybackException()}")
                    // notifyError runs on the handler thread here, while
                    // SimulatePlayerErrorRunnable calls it on whatever thread runs that runnable.
                    notifyError()
                }
                3 -> {
                    // State 4 is set before the focus check; if focus is refused and autoplay is
                    // off, the state drops to 6 so continuePlay can start playback later.
                    getPlayerState().changeStateAndNotify(4)
                    this@ThumbPlayerWrapper.setBuffering(true)
                    this@ThumbPlayerWrapper.setLoading(false)
                    //请求音频焦点
                    val needEnterPlay = if (requestAudioFocus(getContext())) {
                        QVLog.debug(tag, "[onPrepared] request focus success")
                        true
                    } else if (getAutoPlay()) {
                        true
                    } else {
                        QVLog.debug(tag, "[onPrepared] request focus fail, do not play.")
                        getFocusResultListeners().forEach { it.onFocusResult() }
                        getPlayerState().changeStateAndNotify(6)
                        false
                    }

                    //准备完成之后，正式开始播放
                    if (needEnterPlay) {
                        try {
                            // A failed start is only logged, and the clip-start seek below still
                            // runs.
                            player?.start()
                        } catch (e: Exception) {
                            QVLog.error(tag, "[onPrepared]start has exception$e")
                        }

                        //是否需要跳转播放时间
                        val startPosition = getMediaItem()?.clippingProperties?.startMs ?: 0L
                        if (startPosition > 0) {
                            try {
                                QVLog.info(tag, "[MSG_VIDEO_PREPARED], seek to $startPosition")
                                // seekTo only posts a task, so the seek runs after this message
                                // finishes; a startMs of 5000 seeks to 5000 ms.
                                seekTo(startPosition)
                            } catch (e: Exception) {
                                QVLog.printException(tag, e)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * A process-wide flag shared by all wrappers; volatile, so each read sees the latest
         * write.
         */
        @Volatile
        private var inited = false

        val isInitialized: Boolean
            get() = inited

        private fun setInitialized(param: Boolean) {
            inited = param
        }

        fun initSdk(applicationContext: Context, option: ThumbPlayerOption) {
            // 一些初始化参数
            QVLog.info("ThumbPlayerWrapper", "[initThumbPlayer] platform:${option.platform},guid:${option.guid}")
            // TPPlayerMgr.initSdk runs on every call, before the guard; only the proxy, host,
            // cache, storage, logging and preload setup below is limited to the first call.
            TPPlayerMgr.initSdk(applicationContext, option.guid, option.platform)
            if (isInitialized) {
                return
            }
            setInitialized(true)
            TPPlayerMgr.setProxyServiceType(option.platform)
            val jsonObject = JSONObject()
            //  设置ip直连参数示例：参数为域名至对应ip的哈希映射数据
            jsonObject.put("httpproxy_config", option.hostConfig)
            TPPlayerMgr.setHost(jsonObject.toString())
            // 设置缓存目录
            val cacheDir = P2PUtils.getCachePath(applicationContext, option.platform)
            TPPlayerConfig.setProxyCacheDir(cacheDir)
            // 设置媒体数据路径
            TPPlayerConfig.setProxyDataDir(P2PUtils.getDataPath(applicationContext, option.platform))
            // 设置代理缓存占用容量大小, 单位：MB
            // 保留空间1GB
            val defaultStorageSize = 1024.0
            // 最多使用80%存储空间
            val dynamicStorageSize = 0.8 * StorageUtils.getDirAvailableSpace(cacheDir) / (1024 * 1024)
            // 选一个合适的存储空间
            val storageSize = max(defaultStorageSize, dynamicStorageSize)
            QVLog.info("ThumbPlayerWrapper", "[initThumbPlayer]setProxyMaxStorageSizeMB size = $storageSize,cacheDir = $cacheDir")
            // The cap is the larger of 1024 MB and 80 percent of the cache directory's free space
            // in MB, rounded: 10 GiB free gives 8192 MB, while 500 MB free gives 400, so 1024 is
            // used.
            TPPlayerConfig.setProxyMaxStorageSizeMB(storageSize.roundToInt())
            TPPlayerMgr.setProxyEnable(true)
            //是否开启log
            TPPlayerMgr.setDebugEnable(false)
            //初始化log
            TPLogUtil.setOnLogListener(ThumbPlayerLogger())
            VideoDataPreloadManager.init(applicationContext, option.platform)
        }
    }
}
