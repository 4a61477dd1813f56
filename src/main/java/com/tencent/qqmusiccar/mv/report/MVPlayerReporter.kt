/*
 * Collects playback metrics for one MV play and reports them once, when playback completes or the
 * player raises an error. The caller sets up the reporter with setPlayer and initMvInfo, starts
 * and stops the elapsed-time timer around playback, and registers the callback from
 * getPlayEventCallbackValue on the player. State events from that callback then record
 * first-buffer latency, the stall count and the stall duration. report writes these totals into a
 * PlayInfoStatics record, submits it and forwards a summary to MVVideoProxyStatistics; the
 * hasReported flag lets only the first report through until reset clears the counters. Most
 * methods first check a SwordSwitches bit, and if SwordProxy reports the call as supported, they
 * return its result instead of running the body.
 */
package com.tencent.qqmusiccar.mv.report

import android.os.Bundle
import android.os.SystemClock
import androidx.annotation.IntDef
import com.tencent.qqmusic.edgemv.IEdgeMediaPlayer
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.edgemv.player.IPlayEventCallback
import com.tencent.qqmusic.edgemv.player.PlayError
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.player.PlayerState
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.video.mvinfo.MvInfo
import com.tencent.qqmusiccar.v2.ext.getMappedSongId
import com.tencent.qqmusiccar.v2.ext.hasMappedSongId
import com.tencent.qqmusiccommon.statistics.PlayInfoStatics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max

/**
 * @Description 周边MV播放的上报规则:
 * 正常播放结束或者播放出错上报
 */
class MVPlayerReporter {
    /**
     * 播放计时开始的时间
     */
    private var playStartTime = 0L

    /**
     * 累计播放时长
     */
    private var playTime = 0L

    /**
     * 首次缓冲完成时间
     */
    private var firstBufferTime = 0L

    /**
     * 缓冲次数
     */
    private var bufferCount = 0L

    /**
     * 缓冲时长
     */
    private var bufferTime = 0L

    /**
     * 最后发生的错误码
     */
    private var errorCode = 0

    /**
     * 发生播放器错误的次数
     */
    private var playerErrorCount = 0

    /**
     * 播放信息数据
     */
    private var playInfoStatics: PlayInfoStatics? = null

    /**
     * 是否已经上报
     */
    private var hasReported = false

    /**
     * 开始缓冲的时间
     */
    private var bufferStartTime = 0L

    /**
     * Numeric code produced by playerTypeToCode from the name given to setPlayer. initMvInfo
     * writes it into the "sdk" field and the proxy report sends it as the sdk id, so setPlayer
     * must run before initMvInfo for "sdk" to hold the right value.
     */
    @PlayerCoreType
    private var playerType: Int = PlayerCoreType.PLAYER_TYPE_NONE

    /**
     * 当前正在播放的视频播放器
     */
    private var playerRef: WeakReference<IEdgeMediaPlayer?> = WeakReference<IEdgeMediaPlayer?>(null)

    /**
     * Turns player state events into metric updates. STARTED fixes the first-buffer latency and
     * closes any open stall, BUFFERING_START opens a stall, and PLAYBACK_COMPLETED or ERROR
     * trigger the single report.
     */
    private val playEventCallback: IPlayEventCallback = object : IPlayEventCallback {
        override fun onPlayerStateChanged(state: PlayerState, bundle: Bundle?) {
            val switches3 = SwordSwitches.switches3
            // When this switches3 bit is set and SwordProxy reports the call as supported, the
            // event is handled there and none of the handling below runs.
            if (switches3 != null && (switches3[101].toInt() and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(state, bundle), this, 23209).isSupported
            ) {
                return
            }
            when (state) {
                PlayerState.STARTED -> {
                    // firstBufferTime is the time since startPlayTimer's mark; for example, a mark
                    // at 1000 ms and STARTED at 1800 ms give 800 ms. Only the first STARTED sets
                    // it, because later calls see a positive value and leave it unchanged.
                    onFirstBufferDone() // 开始播放，首次缓冲完成
                    // Closes a stall opened by BUFFERING_START; when no stall is open
                    // (bufferStartTime is 0), nothing is added.
                    onPlaybackStarted() // 首次缓冲完成后，将继续/暂停之间的缓冲时长纳入统计
                }

                PlayerState.BUFFERING_START -> {
                    // 缓冲开始，标记时间
                    onBufferingStart()
                    // 获取视频播放位置
                    val videoPlayer = playerRef.get()
                    // onBufferingStart has already set the stall mark before this check, so a
                    // stall with no player reference, or at a position of 2000 ms or less, is
                    // still timed into bufferTime; only bufferCount is left unchanged. For
                    // example, a stall at 1500 ms adds time but no count.
                    if (videoPlayer != null) {
                        // 只有大于2s的才算
                        if (videoPlayer.getCurrentPosition() > 2000) {
                            // 缓冲次数 +1
                            bufferCount++
                            MLog.d(TAG, "[onPlaybackStateChanged] STATE_BUFFERING, buffered count: $bufferCount ")
                        }
                    } else {
                        MLog.e(TAG, "[onPlaybackStateChanged] STATE_BUFFERING, videoPlayer is null")
                        return
                    }
                }

                // A non-forced report still passes the firstBufferTime range check, so a completed
                // play whose first buffer took more than 50000 ms is not sent.
                PlayerState.PLAYBACK_COMPLETED -> {
                    // 判定为流程结束，正常结束
                    report(false)
                }

                PlayerState.ERROR -> {
                    // Errors from this path always pass code 1, which onPlayerError stores as
                    // errorCode and then reports with force.
                    onPlayerError(1)
                }

                else -> { }
            }
        }

        override fun onTimeChanged(currentPosition: Int?, duration: Int?) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[101].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(currentPosition, duration), this, 23210).isSupported
            ) {
                return
            }
        }

        override fun onPlayError(err: PlayError, exception: Any?) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[101].toInt() shr 2 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(err, exception), this, 23211).isSupported
            ) {
                return
            }
        }
    }

    /**
     * Returns the callback object to register on the player; every call returns the same instance
     * unless the proxy supplies another.
     */
    fun getPlayEventCallbackValue(): IPlayEventCallback {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[101].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23213)
            if (result.isSupported) {
                return result.result as IPlayEventCallback
            }
        }
        return playEventCallback
    }

    /**
     * 播放器出错处理
     */
    private fun onPlayerError(code: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[101].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(code, this, 23214).isSupported
        ) {
            return
        }
        MLog.d(TAG, "[onPlayerError] error. $code")
        playerErrorCount++
        errorCode = abs(code)
        // The open stall is closed first, so its time is in bufferTime before report(true) builds
        // the record. Because the report is forced, it skips the firstBufferTime range check and
        // clamps a negative value to 0.
        MLog.e(TAG, "[onPlayerError] playErrorCount: $playerErrorCount")
        // 计算缓冲时长
        onPlaybackStarted()
        // 强制上报
        report(true)
    }

    /**
     * 填充播放信息
     */
    private fun fillPlayInfo() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[102].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 23224).isSupported
        ) {
            return
        }
        // Valid play time excludes the first-buffer wait and is floored at 0. For example,
        // playTime 12500 ms and firstBufferTime 800 ms give 11700 ms, which is sent as 11 s after
        // integer division by 1000.
        val playValidTime = max(0L, playTime - firstBufferTime)
        // Every write below is skipped while playInfoStatics is null, which holds until initMvInfo
        // first receives a non-null mvInfo.
        playInfoStatics?.setTime(playValidTime / 1000)
        playInfoStatics?.setErr(errorCode)
        playInfoStatics?.setErrCode(errorCode.toString())
        playInfoStatics?.setTime2(firstBufferTime)
        playInfoStatics?.putLong("buffer_time", bufferTime)
        playInfoStatics?.setSecondCacheCount(bufferCount.toInt())
        playInfoStatics?.putLong("buffer_cnt", bufferCount)
        playInfoStatics?.putLong("int18", bufferCount)
        playInfoStatics?.putLong("int19", firstBufferTime)
        // int20 carries the whole play time only when firstBufferTime is 0 or less, for example
        // when STARTED never arrived; otherwise it is 0.
        playInfoStatics?.putLong("int20", if (firstBufferTime <= 0) playTime else 0)
    }

    /**
     * 开始计时-播放计时开始。
     * 储存开始计时的时间，使用时间差法
     */
    fun startPlayTimer(): MVPlayerReporter {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[102].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23218)
            if (result.isSupported) {
                return result.result as MVPlayerReporter
            }
        }
        // Must run before playback starts: onFirstBufferDone measures from this mark, and report
        // adds the segment still open since it.
        playStartTime = SystemClock.elapsedRealtime()
        return this
    }

    /**
     * 停止计时-播放计时停止
     */
    fun stopPlayTimer(): MVPlayerReporter {
        // Adds the elapsed segment to playTime and clears the mark, so start/stop pairs
        // accumulate; for example, segments of 0–5000 ms and 8000–10000 ms give 7000 ms. Clearing
        // the mark also keeps report from counting a stopped segment a second time.
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[102].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23219)
            if (result.isSupported) {
                return result.result as MVPlayerReporter
            }
        }
        // 与开始计时的时间相减，并且累加。求出一段播放可用的时长。后续开始可以累加
        playTime += SystemClock.elapsedRealtime() - playStartTime
        // 清除开始计时时间
        playStartTime = 0L
        return this
    }

    /**
     * 标记开始缓冲
     */
    private fun onBufferingStart(): MVPlayerReporter {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[102].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23220)
            if (result.isSupported) {
                return result.result as MVPlayerReporter
            }
        }
        // Only the first BUFFERING_START of a stall sets the mark, so repeated events before
        // playback resumes do not shorten the measured stall.
        if (bufferStartTime <= 0) {
            // 有必要的话，标记一下
            bufferStartTime = SystemClock.elapsedRealtime()
        }
        return this
    }

    /**
     * 缓冲时长累加
     */
    private fun onPlaybackStarted(): MVPlayerReporter {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[102].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23221)
            if (result.isSupported) {
                return result.result as MVPlayerReporter
            }
        }
        // Adds the stall duration and then clears the mark so the same stall is not counted twice.
        // For example, a mark at 4000 ms and a resume at 5500 ms add 1500 ms.
        if (bufferStartTime > 0) {
            val currTime = SystemClock.elapsedRealtime()
            // 缓冲时长累计
            bufferTime += (currTime - bufferStartTime)
            // 重置开始时间
            bufferStartTime = 0
        }
        return this
    }

    /**
     * 首次点击播放的缓冲完成时调用一次，以后就不会修改
     */
    private fun onFirstBufferDone(): MVPlayerReporter {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[102].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23222)
            if (result.isSupported) {
                return result.result as MVPlayerReporter
            }
        }
        // 没有值才去赋值
        if (firstBufferTime <= 0) {
            // Measured from startPlayTimer's mark. If that mark is 0, the result is the full
            // elapsedRealtime, and report treats values above 50000 ms as invalid for non-forced
            // reports.
            firstBufferTime = SystemClock.elapsedRealtime() - playStartTime
            MLog.d(TAG, "[recordFirstBufferTime] first buffer time: $firstBufferTime" + "ms")
        }
        return this
    }

    /**
     * 填充播放信息后，提交执行
     */
    private fun submitPlayInfo(isForce: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[103].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(isForce, this, 23225).isSupported
        ) {
            return
        }
        // isForce is passed through to PlayInfoStatics.submitEndBuild; nothing is submitted while
        // playInfoStatics is null.
        playInfoStatics?.submitEndBuild(isForce)
    }

    /**
     * 上报MV播放统计
     */
    private fun reportProxyStatistics(isForce: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[103].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(isForce, this, 23226).isSupported
        ) {
            return
        }
        // Values are read back from the fields stored in playInfoStatics, falling back to an empty
        // string or 0 when a field is absent or the record was never created. A non-numeric mvtype
        // or clarity string becomes 0.
        val sdkId: Int = playerType // 播放器ID
        val mvId: String? = playInfoStatics?.getOrDefault("vid", "")
        val mvType: Int = playInfoStatics?.getOrDefault("mvtype", "0")?.toIntOrNull() ?: 0
        val clarity: Int = playInfoStatics?.getOrDefault("clarity", "0")?.toIntOrNull() ?: 0
        val vurl: String = playInfoStatics?.getOrDefault("vurl", "") ?: ""
        val firstBufferTime: Long = firstBufferTime // 首次缓冲耗时
        val bufferCount: Int = bufferCount.toInt() // 缓冲次数
        val errorCode: Int = errorCode // 错误码
        val errorTrace: String = errorCode.toString() // 没有堆栈，暂时用错误码模拟
        val decodeFormat = 264

        MVVideoProxyStatistics.reportMvPlay(
            sdkId,
            mvId,
            mvType,
            clarity,
            vurl,
            firstBufferTime,
            bufferCount,
            errorCode,
            errorTrace,
            decodeFormat
        )
    }

    /**
     * 设置播放器
     */
    fun setPlayer(player: IEdgeMediaPlayer?, playerTypeName: String): MVPlayerReporter {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[101].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(player, playerTypeName), this, 23215)
            if (result.isSupported) {
                return result.result as MVPlayerReporter
            }
        }
        // The player is held weakly so the reporter does not keep it alive; BUFFERING_START reads
        // it to get the current position.
        playerRef = WeakReference<IEdgeMediaPlayer?>(player)
        playerType = playerTypeToCode(playerTypeName)
        return this
    }

    /**
     * 初始化MV信息
     */
    fun initMvInfo(
        mvInfo: MediaResDetail?,
        vurl: String?,
        extInfo: ExtraInfo?,
        sdkName: String?,
    ): MVPlayerReporter {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[101].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(mvInfo, vurl, extInfo, sdkName), this, 23216)
            if (result.isSupported) {
                return result.result as MVPlayerReporter
            }
        }
        // Without mvInfo, any existing playInfoStatics stays in place and nothing new is recorded.
        if (mvInfo == null) {
            return this
        }
        // A new record replaces any previous one, so values from an earlier initMvInfo call are
        // discarded.
        playInfoStatics = PlayInfoStatics(mvInfo.vid, mvInfo.mediaType ?: 0, 0, 0, sdkName, 10)
        playInfoStatics?.putString("vurl", vurl)
        playInfoStatics?.putInt("sdk", playerType)
        playInfoStatics?.putInt("mvtime", mvInfo.playCount ?: 0)
        playInfoStatics?.putInt("video_open_p2p", 1)
        // The song lookup is wrapped so that a failure there only logs and leaves the song fields
        // unset; the rest of the record is still filled.
        try {
            val currentSong = MusicPlayerHelper.getInstance().currentSong
            currentSong?.apply {
                // When the current song has a mapped song id, that id is used in place of the
                // song's own id.
                if (this.hasMappedSongId()) {
                    playInfoStatics?.putLong("songid", this.getMappedSongId())
                    playInfoStatics?.putLong("songtype", this.getMappedSongId())
                } else {
                    playInfoStatics?.putLong("songid", this.songId)
                    playInfoStatics?.putLong("songtype", this.songType?.toLong() ?: -1)
                }
            }
        } catch (e: java.lang.Exception) {
            MLog.e(TAG, "[initMvInfo] exception.", e)
        }
        // searchid is added only when present, and ext only when it is non-empty.
        extInfo?.searchId?.let {
            playInfoStatics?.putString("searchid", it)
        }
        val extStr = extInfo?.ext
        if (!extStr.isNullOrEmpty()) {
            playInfoStatics?.putString("ext", extStr)
        }
        return this
    }

    /**
     * 初始化MV信息（旧MV页的MvInfo）：与上面一样填入视频、播放地址和来源，另记所选清晰度
     */
    fun initMvInfo(
        mvInfo: MvInfo?,
        resolution: String?,
        vurl: String?,
        extInfo: ExtraInfo?,
        sdkName: String?,
    ): MVPlayerReporter {
        // Unlike the overload above, this one has no switch check, records the clarity string and
        // writes no song fields.
        if (mvInfo == null) {
            return this
        }
        playInfoStatics = PlayInfoStatics(mvInfo.vid, mvInfo.videoType, 0, 0, sdkName, 10)
        playInfoStatics?.putString("vurl", vurl)
        playInfoStatics?.putString("clarity", resolution)
        playInfoStatics?.putInt("sdk", playerType)
        playInfoStatics?.putInt("mvtime", mvInfo.vPlayCnt.toInt())
        extInfo?.searchId?.let {
            playInfoStatics?.putString("searchid", it)
        }
        val extStr = extInfo?.ext
        if (!extStr.isNullOrEmpty()) {
            playInfoStatics?.putString("ext", extStr)
        }
        return this
    }

    /**
     * 重置统计数据
     */
    fun reset(): MVPlayerReporter {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[102].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23217)
            if (result.isSupported) {
                return result.result as MVPlayerReporter
            }
        }
        // Clears the counters for a new play, including hasReported so the next report can go out.
        // bufferStartTime, playInfoStatics, playerRef and playerType keep their current values.
        playStartTime = 0L
        playTime = 0L
        firstBufferTime = 0L
        bufferCount = 0L
        bufferTime = 0L
        errorCode = 0
        playerErrorCount = 0
        hasReported = false
        return this
    }

    /**
     * 提交播放统计并上报MV播放数据。
     *
     * @param isForce 是否强制上报
     */
    fun report(isForce: Boolean): MVPlayerReporter {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[102].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(isForce, this, 23223)
            if (result.isSupported) {
                return result.result as MVPlayerReporter
            }
        }
        // Only the first report after construction or reset goes ahead; later completion or error
        // events return here.
        if (hasReported) {
            MLog.d(TAG, "[report] hasReported, return.")
            return this
        }
        // The flag is set before the checks below, so a report dropped for zero play time or a bad
        // first-buffer value still blocks any later report until reset.
        hasReported = true // 先标记已经上报
        // Adds a still-running timer segment to the time already accumulated by stopPlayTimer.
        if (playStartTime != 0L) {
            // For example, 7000 ms already added by stopPlayTimer plus a segment running since
            // 20000 ms, reported at 23000 ms, give 10000 ms.
            playTime += SystemClock.elapsedRealtime() - playStartTime
        }
        MLog.d(TAG, "[report] $this")
        // With no measured play time nothing is sent at all, not even for a forced error report.
        if (playTime <= 0) {
            return this
        }
        // A forced report is never dropped by the first-buffer check; a negative first-buffer time
        // is set to 0 and the report goes on.
        if (isForce && firstBufferTime < 0) {
            // 第一次点击就出错的情况，firstBufferTime可能为负，强行置0，便于后台统计
            MLog.w(TAG, "occur error when start play, firstBufferTime should be amended.")
            firstBufferTime = 0L
        }
        // 非强制上报时，首次缓冲时长异常则不上报
        if (!isForce && (firstBufferTime < 0L || firstBufferTime > 50000L)) {
            // For example, firstBufferTime 60000 in a completion report is logged here and the
            // report is dropped.
            MLog.e(TAG, "unforce and buffer time is invalid... firstBufferTime = $firstBufferTime")
            return this
        }
        // 填充播放信息
        fillPlayInfo()
        // 更新信息
        submitPlayInfo(isForce)
        // 上报MV播放统计
        reportProxyStatistics(false)
        return this
    }

    /**
     * 播放器类型
     */
    @IntDef(
        PlayerCoreType.PLAYER_TYPE_NONE,
        PlayerCoreType.PLAYER_TYPE_QQMUSIC_VIDEO_ANDROID,
        PlayerCoreType.PLAYER_TYPE_QQMUSIC_VIDEO_SDK,
        PlayerCoreType.PLAYER_TYPE_THUMB_PLAYER,
        PlayerCoreType.PLAYER_TYPE_THUMB_PLAYER_ANDROID
    )
    /**
     * The IntDef constraint exists only in source for lint checks; at runtime playerType is a
     * plain Int.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PlayerCoreType {
        companion object {
            const val PLAYER_TYPE_NONE: Int = -1
            const val PLAYER_TYPE_QQMUSIC_VIDEO_ANDROID: Int = 0
            const val PLAYER_TYPE_QQMUSIC_VIDEO_SDK: Int = 1
            const val PLAYER_TYPE_THUMB_PLAYER: Int = 2
            const val PLAYER_TYPE_THUMB_PLAYER_ANDROID: Int = 3
        }
    }

    /**
     * report's debug log prints the reporter through this method to show the counters.
     */
    override fun toString(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[103].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23227)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "MVPlayerReporter(mPlayTime=$playTime, mFirstBufferTime=$firstBufferTime, mBufferCount=$bufferCount, mBufferTime=$bufferTime, mErrorCode=$errorCode, mPlayerErrorCount=$playerErrorCount)"
    }

    companion object {
        private const val TAG = "MVPlayerReporter"

        @JvmStatic
        fun playerTypeToCode(name: String): Int {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[103].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(name, this, 23231)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            // Names other than the four listed map to PLAYER_TYPE_NONE (-1); matching is by exact,
            // case-sensitive string equality.
            return when (name) {
                "QQMUSIC_VIDEO_ANDROID" -> PlayerCoreType.PLAYER_TYPE_QQMUSIC_VIDEO_ANDROID
                "QQMUSIC_VIDEO_SDK" -> PlayerCoreType.PLAYER_TYPE_QQMUSIC_VIDEO_SDK
                "THUMB_PLAYER" -> PlayerCoreType.PLAYER_TYPE_THUMB_PLAYER
                "THUMB_PLAYER_ANDROID" -> PlayerCoreType.PLAYER_TYPE_THUMB_PLAYER_ANDROID
                else -> PlayerCoreType.PLAYER_TYPE_NONE
            }
        }
    }
}
