/*
 * Drives playback of one live show. refreshLive fetches the show with get_live_info, checks its
 * auth and status, then picks a camera and a stream, and switchCamera and switchStream change them
 * on request. Choices are published through StateFlows for the live info, camera, stream, playing
 * flag and latest event. Choosing a stream calls selectStream, which posts rebuildPlayer to the UI
 * scope. That destroys the current IQQMusicVideoPlayer and prepares a new one for the stream URL.
 * The player reference is shared between these callers and the player event listener and is
 * guarded by a read-write lock, and destroy resets all five flows and releases the player.
 */
package com.tencent.qqmusic.edgemv.player

import android.os.Bundle
import android.view.Surface

import com.tencent.qqmusic.IQQMusicVideoPlayer
import com.tencent.qqmusic.QQMusicVideoPlayerManager
import com.tencent.qqmusic.edgemv.IEdgeLivePlayer
import com.tencent.qqmusic.edgemv.LiveEvent
import com.tencent.qqmusic.edgemv.LiveEventCameraAuth
import com.tencent.qqmusic.edgemv.LiveEventFinish
import com.tencent.qqmusic.edgemv.LiveEventIdle
import com.tencent.qqmusic.edgemv.LiveEventInfoAuth
import com.tencent.qqmusic.edgemv.LiveEventStreamAuth
import com.tencent.qqmusic.edgemv.LiveEventWaitStart
import com.tencent.qqmusic.edgemv.data.LiveCameraInfo
import com.tencent.qqmusic.edgemv.data.LiveInfoBean
import com.tencent.qqmusic.edgemv.data.LiveStreamInfo
import com.tencent.qqmusic.edgemv.impl.GetLiveShowInfoResp
import com.tencent.qqmusic.function.IPlayEventListener
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.player.PlayerState
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.utils.MediaScope

import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.concurrent.read
import kotlin.concurrent.write

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class EdgeLivePlayer(
    private val playerId: String,
    private val hardwareDecode: Boolean
) : IEdgeLivePlayer {

    private val logTag: String = "EdgeLivePlayer"
    /**
     * Id sent in the get_live_info request by refreshLive; destroy sets it back to 0.
     */
    private var liveId: Long = 0
    /**
     * Handed to every player that rebuildPlayer creates, so a surface set here only reaches
     * players built afterwards; destroy clears it.
     */
    private var surface: Surface? = null
    private var player: IQQMusicVideoPlayer? = null
    private var playEventCallback: IPlayEventCallback? = null

    /**
     * Guards the player reference: obtainPlayer and releasePlayer write it, getPlayerLocked reads
     * it, since UI-scope rebuilds and player callbacks can touch it from different paths.
     */
    private val playerLock = ReentrantReadWriteLock()

    /**
     * Read through isLooping when a player is built and passed to setAudioOnly, so true makes the
     * new player audio-only.
     */
    private var looping = false

    /**
     * Mirrors the current player's isPlaying, refreshed on each player state change in
     * handlePlayStateChange.
     */
    private val playingState = MutableStateFlow(false)
    private val liveInfoFlow = MutableStateFlow(LiveInfoBean.EMPTY)
    private val cameraFlow = MutableStateFlow(LiveCameraInfo.EMPTY)
    private val streamFlow = MutableStateFlow(LiveStreamInfo.EMPTY)
    /**
     * Threshold that DefaultStreamSelector compares stream resolutions against. At 0, any
     * non-negative resolution meets it, so the lowest passing resolution is chosen when no default
     * stream applies.
     */
    private var preferredResolution = 0

    /**
     * Although it is exposed as a SharedFlow, it is a StateFlow. It keeps only the latest event,
     * and emitting a value equal to the current one does not notify collectors again.
     */
    private val eventFlow = MutableStateFlow<LiveEvent>(LiveEventIdle)

    /**
     * Registered on every player that rebuildPlayer creates. It forwards progress to
     * playEventCallback, and passes state changes to this class before the outside callback.
     */
    private val eventCallback = object : IPlayEventListener {

        override fun onProgressChanged(progress: Int?, duration: Int?) {
            // As in each function declared with fun in this file, one bit of
            // SwordSwitches.switches5 is checked first. When it is set and SwordProxy reports
            // isSupported, the proxy takes the call and the body below is skipped.
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && ((switches5[41].toInt() shr 6) and 1) > 0) {
                val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(progress, duration), this, 45135)
                if (proxyMoreArgs.isSupported) {
                    return
                }
            }
            playEventCallback?.onTimeChanged(progress, duration)
        }

        override fun onPlayerStateChanged(state: PlayerState, bundle: Bundle?) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && ((switches5[41].toInt() shr 3) and 1) > 0) {
                val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(state, bundle), this, 45132)
                if (proxyMoreArgs.isSupported) {
                    return
                }
            }
            // Runs before the outside callback, so the playing flow is already updated and a
            // PREPARED player already told to play when playEventCallback hears the state.
            handlePlayStateChange(state)
            playEventCallback?.onPlayerStateChanged(state, bundle)
        }
    }

    // 切换视角-选择码率策略
    private val defaultStreamSelector: (LiveCameraInfo) -> Int = DefaultStreamSelector(this)

    override val streamInfo: StateFlow<LiveStreamInfo> get() = streamFlow
    override val cameraInfo: StateFlow<LiveCameraInfo> get() = cameraFlow
    override val liveInfo: StateFlow<LiveInfoBean> get() = liveInfoFlow
    override val events: SharedFlow<LiveEvent> get() = eventFlow
    override val playing: StateFlow<Boolean> get() = playingState

    /**
     * Returns the resolution threshold used by DefaultStreamSelector when no authorised default
     * stream exists.
     */
    fun getPreferredResolution(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[73].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 45385)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return preferredResolution
    }

    fun isLooping(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[72].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 45378)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return looping
    }

    /**
     * Returns the player to its initial state: the live id is zeroed, every flow goes back to its
     * EMPTY or idle value, the surface and callback are dropped, and the player is destroyed under
     * the write lock.
     */
    override fun destroy() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[75].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 45404)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        MLog.i(logTag, "[destroy]")
        liveId = 0
        liveInfoFlow.value = LiveInfoBean.EMPTY
        cameraFlow.value = LiveCameraInfo.EMPTY
        streamFlow.value = LiveStreamInfo.EMPTY
        eventFlow.value = LiveEventIdle
        playingState.value = false
        surface = null
        playEventCallback = null
        releasePlayer()
    }

    /**
     * Completes the start sequence begun in rebuildPlayer, which only calls prepareAsync. PREPARED
     * triggers play, and PLAYBACK_COMPLETED releases the player, leaving no player until another
     * stream is selected.
     */
    private fun handlePlayStateChange(state: PlayerState) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[79].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(state, this, 45435)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        MLog.i(logTag, "[handlePlayStateChange] is $state")
        // isPlaying is read from whichever player is current at this moment, not necessarily the
        // one that raised the event.
        getPlayerLocked()?.apply {
            playingState.value = this.isPlaying
        }
        when (state) {
            PlayerState.PREPARED -> {
                MLog.i(logTag, "[handlePlayStateChange] prepared")
                getPlayerLocked()?.play()
            }

            PlayerState.PLAYBACK_COMPLETED -> {
                MLog.i(logTag, "[handlePlayStateChange] playback completed")
                releasePlayer()
            }

            else -> {

            }
        }
    }

    /**
     * Only publishes the camera; the player is not touched until a stream of that camera is
     * selected.
     */
    private fun selectCamera(info: LiveCameraInfo) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[79].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(info, this, 45440)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        MLog.i(logTag, "[selectCarma] carma: $info")
        cameraFlow.value = info
    }

    /**
     * The rebuild is posted to the UI scope and runs later, so streamFlow already shows the new
     * stream before the new player exists.
     */
    private fun selectStream(info: LiveStreamInfo) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[80].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(info, this, 45444)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        MLog.i(logTag, "[selectStream] stream: $info")
        rebuildPlayer(info.url)
        streamFlow.value = info
    }

    /**
     * Creates a player for the URL and stores it under the write lock. Any previous reference is
     * overwritten without being destroyed here, so callers must destroy it first, as rebuildPlayer
     * does.
     */
    private fun obtainPlayer(url: String): IQQMusicVideoPlayer {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[81].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(url, this, 45455)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as IQQMusicVideoPlayer
            }
        }
        return playerLock.write {
            QQMusicVideoPlayerManager.createPlayer(url, playerId, hardwareDecode).apply {
                player = this
            }
        }
    }

    /**
     * Returns the current player, or null after releasePlayer or before the first stream is
     * chosen.
     */
    private fun getPlayerLocked(): IQQMusicVideoPlayer? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[81].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 45453)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as IQQMusicVideoPlayer?
            }
        }
        playerLock.read {
            return player
        }
    }

    /**
     * Swaps players on the UI scope. The old player is destroyed, then a new one gets the surface,
     * audio-only mode from isLooping and the shared event listener, and is prepared
     * asynchronously. Playback itself starts in handlePlayStateChange on PREPARED.
     */
    private fun rebuildPlayer(url: String) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[81].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(url, this, 45450)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        MLog.i(logTag, "[rebuildPlayer]")
        MediaScope.launchUI {
            val switches = SwordSwitches.switches5
            if (switches != null && ((switches[42].toInt() shr 2) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 45139)
                if (proxyOneArg.isSupported) {
                    return@launchUI
                }
            }
            MLog.i(logTag, "[rebuildPlayer] action")
            getPlayerLocked()?.destroy()
            obtainPlayer(url).apply {
                setSurface(surface)
                setAudioOnly(isLooping())
                addPlayEventListener(eventCallback)
                prepareAsync()
            }
        }
    }

    /**
     * Destroys and clears the player in one write-locked block, so readers see either the old
     * player or null.
     */
    private fun releasePlayer() {

        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[82].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 45462)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        playerLock.write {
            player?.apply {
                destroy()
            }
            player = null
        }
    }

    /**
     * Loads the show for liveId and decides what to play. An empty result stops quietly. Failed
     * live auth emits LiveEventInfoAuth. Status 0 may wait for the start, status 1 goes on, and
     * any other status emits LiveEventFinish. Then the requested camera and stream are used if
     * they exist and pass auth, and otherwise the first passing camera and the selector's stream
     * are chosen.
     */
    private suspend fun refreshLive(selectCameraId: Int?, selectStreamId: Int?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[46].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 45174)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        MLog.i(logTag, "[refreshLive] action id: $liveId, selectCameraId: $selectCameraId, selectStreamId: $selectStreamId")
        val request = BaseOPIPostRequestBuilder().setCmd("get_live_info")
            .setObject("ids", listOf(liveId)).build()
        val url = UrlConfig.selectRpcUrl(Global.getUrlEnv(), Global.getUrlType())
        val resp = NetworkClient.fetchResponse(url, request, GetLiveShowInfoResp::class.java, "get_live_info")
        val list = resp.showInfos
        // No event is emitted here, so observers only see the unchanged flows.
        if (list.isEmpty()) {
            MLog.w(logTag, "[setLiveId] liveInfo list is empty")
            return
        }
        // 验证直播权限
        val liveInfo = list[0]
        if (!liveInfo.auth.pass()) {
            MLog.w(logTag, "[setLiveId] live auth not pass")
            eventFlow.emit(LiveEventInfoAuth(liveInfo))
            return
        }
        // Published before the status check, so a finished or not-yet-started show still exposes
        // its info.
        liveInfoFlow.emit(liveInfo)
        // 播放条件
        when (liveInfo.status) {
            0 -> {
                // 等待开始/直播未开始
                val startTime = liveInfo.tmStart
                // A missing server timestamp becomes Long.MAX_VALUE, which makes the start-time
                // comparison false, so no wait happens. With tmStart 10000 and timestamp 4000, the
                // code suspends for delay(6000), which delay counts as milliseconds, and then goes
                // on to camera selection.
                val timestamp = resp.timestamp ?: Long.MAX_VALUE
                if (startTime > timestamp) {
                    val delayTime = startTime - timestamp
                    MLog.w(logTag, "[setLiveId] wait live start, delayTime: $delayTime")
                    eventFlow.emit(LiveEventWaitStart(delayTime))
                    delay(delayTime)
                }
            }

            1 -> {
                // 直播中
            }

            else -> {
                // 直播结束
                eventFlow.emit(LiveEventFinish)
                return
            }
        }
        // A show with no cameras ends the refresh without any event or player change.
        val cameras = liveInfo.cameras
        if (cameras.isEmpty()) {
            return
        }
        // A requested camera that is missing or fails auth falls back to setupCamera. A requested
        // stream that is missing or fails auth falls back to the selector, and no auth event is
        // emitted on this path.
        if (selectCameraId != null) {
            var info = cameras.firstOrNull { it.cameraId == selectCameraId }
            if (info != null && info.auth.pass()) {
                selectCamera(info)
                if (selectStreamId != null) {
                    val streamInfo = info.streams.firstOrNull { it.streamId == selectStreamId }
                    if (streamInfo != null && streamInfo.auth.pass()) {
                        selectStream(streamInfo)
                    } else {
                        setupStream(info)
                    }
                } else {
                    setupStream(info)
                }
            } else {
                setupCamera(cameras)
            }
        } else {
            setupCamera(cameras)
        }
    }

    /**
     * Takes the first camera in list order that passes auth and selects its stream via
     * setupStream; if none passes, only an error is logged.
     */
    private fun setupCamera(cameras: List<LiveCameraInfo>) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[62].toInt() shr 2) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                arrayOf(cameras, null, this), null, 45299
            )
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        cameras.firstOrNull { it.auth.pass() }?.let {
            // 保存
            selectCamera(it)
            // 选择码率
            setupStream(it)
        } ?: MLog.e(logTag, "[refreshLive -> setupCamera] no camera has auth")
    }

    /**
     * An empty stream list does nothing. Otherwise the selector's id is looked up in the same
     * list, so first cannot throw for an id the selector returned; -1 is only logged.
     */
    private fun setupStream(info: LiveCameraInfo) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[62].toInt() and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                arrayOf(this, info), null, 45297
            )
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        val streams = info.streams
        if (streams.isNotEmpty()) {
            val streamId = defaultStreamSelector.invoke(info)
            if (-1 != streamId) {
                streams.first { it.streamId == streamId }.let {
                    // 保存
                    selectStream(it)
                }
            } else {
                MLog.e(logTag, "[refreshLive -> setupCamera] no stream has auth")
            }
        }
    }

    /**
     * Unlike refreshLive, an unauthorised camera or stream is not replaced. An auth event is
     * emitted instead and the current choice stays. A streamId of -1 asks DefaultStreamSelector to
     * pick one.
     */
    override suspend fun switchCamera(cameraId: Int, streamId: Int) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[63].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 45311)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        MLog.i(logTag, "[switchCamera] action cameraId: $cameraId, streamId: $streamId")
        // Searches the cameras of the last published live info, so it finds nothing until
        // refreshLive has published a show.
        val cameras = liveInfoFlow.value.cameras
        val cameraInfo = cameras.firstOrNull { it.cameraId == cameraId }
        if (cameraInfo == null) {
            MLog.e(logTag, "[switchCamera] can not find camera, cameraId: $cameraId, cameras: ${cameras.joinToString(",")}")
            return
        }
        if (cameraInfo.auth.pass()) {
            selectCamera(cameraInfo)
        } else {
            // 发送事件，等待处理
            eventFlow.emit(LiveEventCameraAuth(cameraInfo))
            return
        }
        val myStreams = cameraInfo.streams
        val myStreamId = if (-1 == streamId) {
            // Ids from the selector have already passed auth, so the auth check below only matters
            // for explicit stream ids.
            defaultStreamSelector(cameraInfo)
        } else {
            streamId
        }
        if (-1 == myStreamId) {
            MLog.e(logTag, "[switchCamera] no stream has auth")
            return
        }
        // The camera is already selected at this point, so a stream lookup failure leaves
        // cameraFlow on the new camera while the old stream keeps playing.
        val streamInfo = myStreams.firstOrNull { it.streamId == myStreamId }
        if (streamInfo == null) {
            MLog.e(logTag, "[switchCamera] can not find stream, streamId: $streamId, streams: ${myStreams.joinToString(",")}")
            return
        }
        // For example, an explicit streamId whose auth fails emits LiveEventStreamAuth with both
        // infos and keeps the current stream.
        if (streamInfo.auth.pass()) {
            selectStream(streamInfo)
        } else {
            // 发送事件，等待处理
            eventFlow.emit(LiveEventStreamAuth(cameraInfo, streamInfo))
        }
    }

    /**
     * Looks only inside the camera currently held in cameraFlow. An unknown id is logged, and a
     * stream that fails auth emits LiveEventStreamAuth instead of playing.
     */
    override suspend fun switchStream(streamId: Int) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[67].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 45340)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        MLog.i(logTag, "[switchStream] action streamId: $streamId")
        val cameraInfo = cameraFlow.value
        val streams = cameraInfo.streams
        val streamInfo = streams.firstOrNull { it.streamId == streamId }
        if (streamInfo == null) {
            MLog.e(logTag, "[switchStream] can not find stream, streamId: $streamId, streams: ${streams.joinToString(",")}")
            return
        }
        if (streamInfo.auth.pass()) {
            selectStream(streamInfo)
        } else {
            // 发送事件，等待处理
            eventFlow.emit(LiveEventStreamAuth(cameraInfo, streamInfo))
        }
    }

    /**
     * Logs a throwable as a request error under the setLiveId log label.
     */
    private inner class RefreshErrorLogger : (Throwable) -> Unit {

        override fun invoke(e: Throwable) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && ((switches5[63].toInt() shr 4) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(e, this, 45309)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            MLog.e(logTag, "[setLiveId] request error", e)
        }
    }

    companion object
}
