/*
 * Wraps one underlying video player for one media item: it picks a playable quality from the
 * media, rebuilds the player when the media, the requested quality or the fallback flag needs it,
 * and forwards progress and state events to one registered callback. setMedia and setQuality
 * decide whether a rebuild is needed and may set rebuildPending. rebuildPlayer saves the position,
 * resolves the quality and reports a downgrade, then on the UI scope swaps in a new prepared
 * player. On PREPARED, a pending rebuild restores that position and starts playback. Start and end
 * play reports pass through one companion-level upload shared by every instance.
 */
package com.tencent.qqmusic.edgemv.player

import android.os.Bundle
import android.view.Surface
import com.tencent.qqmusic.IQQMusicVideoPlayer
import com.tencent.qqmusic.QQMusicVideoPlayerManager
import com.tencent.qqmusic.edgemv.IEdgeMediaPlayer
import com.tencent.qqmusic.edgemv.data.MediaQuality
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.edgemv.report.EdgeMvTechReporter
import com.tencent.qqmusic.edgemv.statistic.MediaPlayUpload
import com.tencent.qqmusic.edgemv.util.DeviceQualityHelper
import com.tencent.qqmusic.edgemv.util.MediaResDetailHelper
import com.tencent.qqmusic.function.IPlayEventListener
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.player.PlayerState
import com.tencent.qqmusic.utils.MediaScope
import com.tencent.qqmusic.utils.safeToLong
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min

/**
 * 端智能播放
 * 只负责播放的控制和状态保存
 * 不负责任何与播放无关的操作
 */
@Suppress("TooManyFunctions")
class EdgeMediaPlayer(id: String) : IEdgeMediaPlayer {

    val mediaId: String

    private val logTag: String

    /**
     * 期望的播放质量, 但是具体设置的时候 可能并不是这个质量
     */
    private var expectedQuality: MediaQuality = MediaQuality.SQ

    /**
     * Written inside launchUI blocks and read from caller threads. It is null after destroy, after
     * playback completes, after setMedia(null), or while a rebuild with no URL is in effect.
     */
    @Volatile
    private var player: IQQMusicVideoPlayer? = null

    @Volatile
    private var mediaResDetail: MediaResDetail? = null

    /**
     * Surface, muted and looping are kept here so that each player built in rebuildPlayer receives
     * the current settings.
     */
    private var surface: Surface? = null

    private var muted: Boolean = false

    private var looping: Boolean = true

    /**
     * Captured in rebuildPlayer and applied on PREPARED only when a rebuild was pending, then
     * reset to 0; 0 means start from the beginning.
     */
    private var pendingSeekPosition: Long = 0L

    private var useFallback: Boolean = false

    /**
     * 真实当前的播放质量
     */
    private var realQuality: MediaQuality? = null

    private var playEventCallback: IPlayEventCallback? = null

    /**
     * Set to true by setQuality, or by setMedia on a same-vid rebuild. The first PREPARED after
     * that clears it and auto-plays. A rebuild for a new vid leaves it unchanged, so if it is
     * false the new player prepares but does not start.
     */
    private val rebuildPending = AtomicBoolean(false)

    /**
     * Attached to every player built in rebuildPlayer. Internal handling runs before the external
     * callback sees the state.
     */
    private val eventCallback: IPlayEventListener = object : IPlayEventListener {

        override fun onProgressChanged(progress: Int?, duration: Int?) {
            playEventCallback?.onTimeChanged(progress, duration)
        }

        override fun onPlayerStateChanged(state: PlayerState, extra: Bundle?) {
            handlePlayStateChange(state, extra)
            playEventCallback?.onPlayerStateChanged(state, extra)
        }
    }

    init {
        this.logTag = "EdgeMediaPlayer-$id"
        this.mediaId = id
    }

    @Synchronized
    private fun rebuildPlayer() {
        val currentInfo = mediaResDetail ?: return
        // Read here, before the UI block destroys the old player, so the new player can resume
        // from the same point.
        pendingSeekPosition = player?.currentPosition ?: 0
        realQuality = resolvePlayableQuality(currentInfo, expectedQuality)
        if (realQuality == null) {
            MLog.d(logTag, "[rebuildPlayer] 没有可以播放的品质")
            postErrorEvent(PlayError.MEDIA_HAVE_NOT_QUALITY_TO_PLAY_FOR_USER, null)
            EdgeMvTechReporter.reportDowngradePlayLevel(null, expectedQuality, mediaResDetail)
            return
        }
        // Compares by value. realQuality cannot be null here because of the return above; any
        // expected value above the resolved one counts as a downgrade and is reported, but
        // playback continues.
        if (expectedQuality.value > (realQuality?.value ?: -1)) {
            MLog.d(logTag, "[rebuildPlayer] 降级播放 " +
                " 期望 $expectedQuality")
            postErrorEvent(PlayError.MEDIA_DOWNGRADE_PLAY, null)
            EdgeMvTechReporter.reportDowngradePlayLevel(realQuality, expectedQuality, mediaResDetail)
        }
        MLog.d(logTag, "[rebuildPlayer] realQuality $realQuality")
        val url = currentInfo.getInfoPairByQuality(realQuality).second
        MLog.d(logTag, "[rebuildPlayer] currentInfo $currentInfo and url is $url")
        // This block runs after rebuildPlayer returns, so it uses whatever pendingSeekPosition and
        // realQuality hold when it executes.
        MediaScope.launchUI {
            player?.destroy()
            player = null
            // When the chosen quality has no URL, the old player is destroyed and none replaces
            // it, so player stays null until a later rebuild.
            url?.let { playUrl ->
                uploadData(currentInfo, pendingSeekPosition.toString())
                player = QQMusicVideoPlayerManager.createPlayerWithP2pUrl(
                    playUrl,
                    mediaId, useFallback
                )
                // All stored settings are applied before prepareAsync, so the PREPARED event
                // arrives with them already in place.
                player?.setSurface(surface)
                player?.setAudioOnly(muted)
                player?.setLooping(looping)
                player?.addPlayEventListener(eventCallback)
                player?.prepareAsync()
            }
        }
    }

    private fun handlePlayStateChange(state: PlayerState, extra: Bundle?) {
        MLog.d(logTag, "[handlePlayStateChange] is $state")
        when (state) {
            PlayerState.PREPARED -> {
                // compareAndSet lets only one PREPARED per pending rebuild trigger the seek and
                // play. Later PREPARED events only report the resolution.
                if (rebuildPending.compareAndSet(true, false)) {
                    if (pendingSeekPosition > 0) {
                        player?.setStartPosition(pendingSeekPosition)
                    }

                    player?.play()
                    pendingSeekPosition = 0
                }
                EdgeMvTechReporter.reportResolution(mediaResDetail, realQuality, isLooping(), isMuted())
            }
            PlayerState.SEEK_COMPLETED -> MLog.d(logTag, "[handlePlayStateChange]current time = ${getCurrentPosition()}")
            PlayerState.ERROR -> {
                // Missing extras read as 0, and an error is reported only if the type or the code
                // is non-zero.
                val errorType = extra?.getInt("error_type", 0) ?: 0
                val code = extra?.getInt("error_code", 0) ?: 0
                if (errorType != 0 || code != 0) {
                    EdgeMvTechReporter.reportError(mediaResDetail, code, errorType)
                }
            }
            PlayerState.BUFFERING_START -> {
                // Only buffering of type 0 is reported. The return exits this handler only, so the
                // listener still forwards the state to the callback.
                val type = extra?.getInt("extra", -1) ?: -1
                if (type == 0) {
                    EdgeMvTechReporter.reportSecondBuffer(mediaResDetail, realQuality)
                    return
                }
            }
            PlayerState.PLAYBACK_COMPLETED -> {
                // With the player null, the next play() call goes through rebuildPlayer.
                player?.destroy()
                player = null
            }
            else -> {}
        }
    }

    /**
     * Walks down through getLowerQuality until the media can play a quality. For example, if the
     * target cannot play but the next lower one can, that lower one is returned. It returns null
     * when info is null or when no lower quality is left.
     */
    private fun resolvePlayableQuality(info: MediaResDetail?, target: MediaQuality?): MediaQuality? {
        if (info == null) {
            return null
        }
        if (info.isCanPlayQuality(target)) {
            return target
        }
        var quality = target
        while (!info.isCanPlayQuality(quality)) {
            quality = MediaResDetailHelper.getLowerQuality(quality)
            if (quality == null) {
                break
            }
        }
        return quality
    }

    /**
     * Returns true when no media is loaded. Otherwise it posts NO_QUALITY_REQUIRED or
     * NO_PERMISSION_TO_PLAY_QUALITY and returns false.
     */
    private fun validateQuality(quality: MediaQuality?): Boolean {
        val media = mediaResDetail ?: return true
        when {
            !media.isHaveQuality(quality) -> {
                postErrorEvent(PlayError.NO_QUALITY_REQUIRED, null)
                MLog.d(logTag, "[setMvQuality] 该媒体无此品质 $quality")
                return false
            }
            media.getQualityBlockReason(quality).isNotEmpty() -> {
                val blockReason = media.getQualityBlockReason(quality)
                postErrorEvent(PlayError.NO_PERMISSION_TO_PLAY_QUALITY, blockReason)
                MLog.d(logTag, "[setMvQuality] 用户权益不足以播放 $blockReason")
                return false
            }
            else -> return true
        }
    }

    /**
     * On the IO scope, reports the EndPlay stored by the previous call, reports StartPlay for
     * current, and stores a new EndPlay. playKey becomes "0" when the stored upload's vid differs
     * from current's. A null current, as passed by destroy, only flushes the stored EndPlay.
     */
    private fun uploadData(current: MediaResDetail?, data: String) {
        MediaScope.launchIO {
            var playKey = data
            if (currentUpload?.resDetail?.vid != current?.vid) {
                playKey = "0"
            }
            currentUpload?.let {
                it.report()
                currentUpload = null
            }

            current?.let {
                MediaPlayUpload(
                    it,
                    realQuality ?: MediaQuality.SQ,
                    expectedQuality,
                    playKey,
                    MediaPlayUpload.ActionType.StartPlay
                ).report()

                currentUpload = MediaPlayUpload(
                    it,
                    realQuality ?: MediaQuality.SQ,
                    expectedQuality,
                    data,
                    MediaPlayUpload.ActionType.EndPlay
                )
            }
        }
    }

    /**
     * Delivered asynchronously on the IO scope. After destroy clears the callback, the event is
     * only logged.
     */
    private fun postErrorEvent(desc: PlayError, data: Any?) {
        MediaScope.launchIO {
            MLog.d(logTag, "[postErrorEvent] 错误事件是 $desc, 数据是 $data")
            playEventCallback?.onPlayError(desc, data)
        }
    }

    /**
     * SQ is returned until the first rebuild resolves a quality, and also when no quality could be
     * resolved.
     */
    override fun getCurrentQuality(): MediaQuality {
        return realQuality ?: MediaQuality.SQ
    }

    override fun getDefaultQuality(): MediaQuality {
        return expectedQuality
    }

    /**
     * Computed once on first use and shared by all instances.
     */
    override fun getSupportedQualities(): List<MediaQuality> {
        return deviceQualities
    }

    fun isLooping(): Boolean {
        return looping
    }

    fun isMuted(): Boolean {
        return muted
    }

    override fun isAndroidPlayer(): Boolean = useFallback

    /**
     * Rebuilds immediately without touching rebuildPending, so the new player auto-plays only if a
     * rebuild was already pending.
     */
    fun setUseFallback(useFallback: Boolean) {
        this.useFallback = useFallback
        rebuildPlayer()
    }

    /**
     * An unsupported quality returns before expectedQuality changes. A quality that is supported
     * but fails validateQuality is still stored as expectedQuality, yet it triggers no rebuild.
     */
    override fun setQuality(exceptQuality: MediaQuality) {
        if (!DeviceQualityHelper.isQualitySupported(exceptQuality)) {
            postErrorEvent(PlayError.DEVICE_NOT_SUPPORT_THIS_QUALITY, exceptQuality)
            MLog.d(
                logTag, "[setMvQuality] 设备不支持该品质 " +
                    "$exceptQuality and quality is $deviceQualities "
            )
            return
        }
        val lastQuality = expectedQuality
        expectedQuality = exceptQuality
        val realQuality = resolvePlayableQuality(mediaResDetail, expectedQuality)
        // A rebuild needs all three conditions: the quality is valid, it differs from the last
        // expected one, and it resolves to a different playable quality. Changing the expected
        // quality without changing the resolved one keeps the current player.
        val needRebuild = validateQuality(exceptQuality) && lastQuality != exceptQuality && realQuality != this.realQuality
        MLog.d(
            logTag, "[setMvQuality] 设置品质是  $exceptQuality " +
                "and 原始品质是 $lastQuality " +
                "当前实际品质是 ${this.realQuality} " +
                " 设置后的实际品质是$realQuality 是否重建播放 $needRebuild"
        )
        if (needRebuild) {
            rebuildPending.compareAndSet(false, true)
            rebuildPlayer()
        }
    }

    override fun getIsPrepared(): Boolean {
        // True once the underlying player is past preparing; false when there is no player.
        return when (player?.playerState) {
            null, PlayerState.IDLE, PlayerState.INITIALIZED, PlayerState.PREPARING, PlayerState.ERROR,
            PlayerState.RELEASED -> false
            else -> true
        }
    }

    override fun getCurrentMedia(): MediaResDetail? {
        return mediaResDetail
    }

    override fun getCurrentPosition(): Long {
        return player?.currentPosition ?: 0
    }

    /**
     * Clamps to between 0 and playTime times 1000. For example, -5 becomes 0, and 90000 with a
     * playTime of "60" becomes 60000. With no media the upper bound is 0. It sets the start
     * position instead of calling seekTo.
     */
    override fun setProgress(time: Long) {
        MLog.d(logTag, "[seekAccurateTo] time is $time")
        val targetTime = max(0L, time)
        val realSeekTime = min(targetTime, (mediaResDetail?.playTime?.safeToLong() ?: 0L) * 1000)
        player?.setStartPosition(realSeekTime)
    }

    /**
     * A null media clears the player and the media. Expired or unplayable media posts an error and
     * leaves the current media and player as they are.
     */
    @Synchronized
    override fun setMedia(media: MediaResDetail?) {
        MLog.d(logTag, "[setMediaRes] is $media")
        if (media == null) {
            player?.destroy()
            player = null
            mediaResDetail = null
            return
        }

        if (media.isExpired) {
            MLog.d(logTag, "[setMediaRes] 媒体资源请求时间已经超时 crate ：${media.dataCreateTime}")
            postErrorEvent(PlayError.MEDIA_RES_HAS_EXPIRED, null)
            return
        }
        if (!media.canPlay()) {
            MLog.d(logTag, "[setMediaRes] 无法播放")
            postErrorEvent(PlayError.CAN_NOT_PLAY, media.blockReason)
            return
        }
        val isSameMv = mediaResDetail?.vid == media.vid
        // The same vid rebuilds only when the resolved quality changes; a different vid always
        // rebuilds.
        val isNeedRebuild = isSameMv && resolvePlayableQuality(media, expectedQuality) != realQuality
        mediaResDetail = media
        if (!isSameMv || isNeedRebuild) {
            // With isNeedRebuild false this compareAndSet changes nothing, so loading a new vid
            // does not request auto-play.
            rebuildPending.compareAndSet(false, isNeedRebuild)
            rebuildPlayer()
        }
    }

    override fun setPlayEventCallback(callback: IPlayEventCallback) {
        playEventCallback = callback
    }

    override fun isPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    override fun play() {
        if (player?.isPlaying == true) {
            MLog.d(logTag, "[play] repeat play ")
            return
        }
        // An existing player that is not in ERROR is reused. Otherwise rebuildPlayer launches its
        // UI swap before the play block below is launched.
        if (player != null && player?.playerState != PlayerState.ERROR) {
            // do noting
        } else {
            rebuildPlayer()
        }
        MediaScope.launchUI {
            player?.play()
        }
    }

    override fun pause() {
        MediaScope.launchUI {
            player?.pause()
        }
    }

    override fun setMuted(muted: Boolean) {
        this.muted = muted
        // Muting is applied as audio-only mode on the player.
        this.player?.setAudioOnly(this.muted)
    }

    override fun seekTo(time: Long) {
        MLog.d(logTag, "[seekTo] time is $time")
        val targetTime = max(0L, time)
        // Uses the same clamp as setProgress, but performs a seek on the player.
        val realSeekTime = min(targetTime, (mediaResDetail?.playTime?.safeToLong() ?: 0L) * 1000)
        player?.seekTo(realSeekTime)
    }

    override fun setLooping(loop: Boolean) {
        MLog.d(logTag, "[setLoop] loop is $loop")
        this.looping = loop
        player?.setLooping(this.looping)
    }

    override fun setSurface(surface: Surface?) {
        this.surface = surface
        this.player?.setSurface(this.surface)
    }

    @Synchronized
    override fun destroy() {
        MLog.d(logTag, "[destroy]")

        // The EndPlay report is flushed before the player is destroyed. expectedQuality, looping
        // and useFallback survive destroy, but muted is reset.
        uploadData(null, (player?.currentPosition ?: 0).toString())

        this.surface = null
        this.player?.destroy()
        this.player = null
        this.muted = false
        this.playEventCallback = null

        this.mediaResDetail = null
    }

    companion object {
        /**
         * Held in the companion, so one pending EndPlay report is shared across all
         * EdgeMediaPlayer instances.
         */
        private var currentUpload: MediaPlayUpload? = null

        private val deviceQualityList: Lazy<List<MediaQuality>> = lazy {
            return@lazy DeviceQualityHelper.getAvailableQualities()
        }

        private val deviceQualities: List<MediaQuality>
            get() {
                return deviceQualityList.value
            }
    }
}
