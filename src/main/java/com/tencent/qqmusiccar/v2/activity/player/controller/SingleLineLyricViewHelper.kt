/*
 * Drives a single-line lyric view for the player screen. Lyric-info and position updates come in
 * through the public methods and go to an internal LyricLoadInterface listener, which either gives
 * lyrics to the SingleLyricView or posts a notice. A main-looper handler takes those posts and
 * switches between the lyric view and a notice text with an empty background. Tap-to-seek, speed
 * sync and start/stop all act on the player helper. Start and stop run on the UI scope, and each
 * new job cancels the previous job of the same kind.
 */
package com.tencent.qqmusiccar.v2.activity.player.controller

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import com.bribetro.base.Lyric
import com.bribetro.ui.SingleLyricView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.innovation.common.util.Resource
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.playerui.repository.CurrentLyricInfo
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerLyricInfoRepository
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.core.internal.lyric.LyricLoadInterface
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper
import com.tencent.qqmusic.urlmanager.strategy.TryPlayUrlStrategy
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.PlayerPage
import com.tencent.qqmusiccar.business.player.isSkinCompatEnabled
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Only mPlayerLyric is required. The notice, click and background views are reached through safe
 * calls, so a layout without them skips those updates.
 */
class SingleLineLyricViewHelper(
    private val mPlayerLyric: SingleLyricView,
    private val noticeText: TextView?,
    private val lyricClickView: TextView?,
    private val emptyBgView: View?,
    private val playerPage: PlayerPage?,
) {
    companion object {
        private const val TAG = "LyricViewHelper"
    }

    private var currentLyric: Lyric? = null
    private var seekPosition: Long? = null
    /**
     * Set to false for states 20, 40 and 50, and recomputed whenever lyrics are set on the view in
     * onLoadSuc.
     */
    private var isMultiLine = false
    private var startLyricJob: Job? = null
    private var stopLyricJob: Job? = null
    private var playSpeedJob: Job? = null

    /**
     * Only messages with what == 3 are handled, and the main looper makes the view changes run on
     * the main thread whichever thread sent the message. arg1 0 means notice mode, which hides the
     * lyric view and shows the bundle text (empty if absent). arg1 1 brings the lyric view back.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what != 3) {
                return
            }
            when (msg.arg1) {
                0 -> {
                    val bundle = msg.data
                    val notice = bundle?.getString("bundle_key_notice")
                    getNoticeText()?.text = notice ?: ""
                    mPlayerLyric.visibility = View.GONE
                    getNoticeText()?.visibility = View.VISIBLE
                    getNoticeText()?.isSelected = true
                    getEmptyBgView()?.visibility = View.VISIBLE
                    // Uses the dark empty-background drawable when skin compat is enabled, and the
                    // normal one otherwise.
                    getEmptyBgView()?.background =
                        SkinCompatResources.getDrawable(
                            if (isSkinCompatEnabled()) {
                                R.drawable.player_song_lyric_empty_bg_dark
                            } else {
                                R.drawable.player_song_lyric_empty_bg
                            }
                        )

                    val state = bundle?.getInt("bundle_key_lyric_state")
                    // State 30 is the search-error state from onLoadOther. Only then does tapping
                    // the notice restart the lyric manager. Every other state, a missing one
                    // included, removes the click listener from the notice text.
                    if (state == 30) {
                        // after a search error the notice text becomes clickable
                        noticeText?.setOnClickListener {
                            onNoticeClick(it)
                        }
                    } else {
                        noticeText?.setOnClickListener(null)
                    }
                }
                1 -> {
                    mPlayerLyric.visibility = View.VISIBLE
                    getNoticeText()?.visibility = View.GONE
                    getEmptyBgView()?.background = null
                }
            }
        }

        private fun onNoticeClick(view: View) {
            PlayerLyricInfoRepository.initLyricManager()
        }
    }

    /**
     * 点击歌词文本时跳转到对应位置
     */
    fun setupClickSeek() {
        // Aligns the lyric view with the current play time before the tap listener is attached.
        mPlayerLyric.seek(MusicPlayerHelper.getInstance().getCurrentPlayTime2())
        lyricClickView?.setOnClickListener { view -> onLyricClick(view) }
    }

    private fun onLyricClick(view: View) {
        val seek = this.seekPosition
        // Taps are ignored unless seekPosition is set and lies in [0, duration). For example, with
        // a duration of 200000, a seek of 200000 is rejected and 199999 passes.
        if (seek == null || seek < 0 ||
            seek >= MusicPlayerHelper.getInstance().getPlayDuration()
        ) {
            return
        }
        seekTo(seek)
    }

    private fun seekTo(seek: Long) {
        val song = MusicPlayerHelper.getInstance().getCurrentSong()
        if (song != null) {
            // For try-play songs, a missing bound widens to the Int limit, so it never blocks. For
            // example, with tryBegin 30000 and tryEnd 60000, a seek of 70000 shows the block alert
            // and returns without seeking.
            if (TryPlayUrlStrategy.shouldLooselyUseTry2Play(song)) {
                val tryBegin = song.tryBegin
                val tryEnd = song.tryEnd
                // 如果超出试听范围，就弹出提示框。否则继续播放当前歌曲
                if (seek < (tryBegin ?: Int.MIN_VALUE) ||
                    seek > (tryEnd ?: Int.MAX_VALUE)
                ) {
                    ActivityUtils.getTopActivity()?.let {
                        BlockAlertHelper.showAlert(it, song, 0, 0)
                    }
                    return
                }
            }
            // The view is stopped before both the view and the player seek. It restarts only if
            // playback is running, so a paused player leaves the lyric frozen at the new spot.
            mPlayerLyric.stop()
            mPlayerLyric.seek(seek)
            MusicPlayerHelper.getInstance().seekTo(seek, 0)
            if (PlayStateProxyHelper.isPlaying()) {
                mPlayerLyric.start()
            } else {
                MLog.i(TAG, "mPlayerLyric stop")
            }
        }
    }

    fun onLyricInfoChanged(currentLyricInfo: CurrentLyricInfo) {
        // State 70 is the only state treated as loaded, with requestTime passed as 0. Every other
        // state becomes a notice through onLoadOther; the empty content string is not read there.
        if (currentLyricInfo.state == 70) {
            lyricLoadListener.onLoadSuc(
                currentLyricInfo.normalLyric,
                currentLyricInfo.transLyric,
                currentLyricInfo.romaLyric,
                currentLyricInfo.state,
                0
            )
        } else {
            lyricLoadListener.onLoadOther("", currentLyricInfo.state)
        }
    }

    /**
     * first is the position and second is the speed. onLyricSeek ignores this speed and reads the
     * SDK's current one.
     */
    fun onLyricPositionChanged(lyricPositionAndSpeed: Pair<Long, Float>) {
        lyricLoadListener.onLyricSeek(
            lyricPositionAndSpeed.first,
            lyricPositionAndSpeed.second
        )
    }

    /**
     * @param position only logged
     * @param isRetry when true, the speed is applied once more after 1s
     */
    fun notifyPlaySpeedChange(playSpeed: Float = OpenApiSDK.getPlayerApi().getPlaySpeed(), position: Long = MusicPlayerHelper.getInstance().getCurrentPlayTime2(), isRetry: Boolean = true) {
        // The view is synced to the player's time at the moment of the call. A call with isRetry
        // true seeks at once. One second later it calls itself with isRetry false, which re-seeks
        // to the time at that moment and schedules nothing more.
        val currPosition = MusicPlayerHelper.getInstance().getCurrentPlayTime2()
        MLog.i(TAG, "notifyPlaySpeedChange playSpeed = $playSpeed, position = $position, currTime = ${MusicPlayerHelper.getInstance().getCurrentPlayTime2()}")
        mPlayerLyric.seek(currPosition)
        mPlayerLyric.setSpeed(currPosition, playSpeed)
        if (isRetry) {
            // Cancelling the pending retry means a burst of calls leaves only the last one's
            // follow-up.
            playSpeedJob?.cancel()
            // The retry runs on the UI scope, so the second seek and setSpeed call on the lyric
            // view happen on the main thread.
            playSpeedJob = AppScope.launchUI {
                delay(1000)
                notifyPlaySpeedChange(playSpeed, position, false)
            }
        }
    }

    fun getLyricView(): SingleLyricView {
        return mPlayerLyric
    }

    fun getNoticeText(): TextView? {
        return noticeText
    }

    fun getEmptyBgView(): View? {
        return emptyBgView
    }

    fun startLyric() {
        startLyricJob?.cancel()
        startLyricJob = AppScope.launchUI {
            // When playback is not running, the position and speed are synced first, which also
            // schedules a retry. The view is started in either case.
            if (!PlayStateProxyHelper.isPlaying()) {
                notifyPlaySpeedChange()
            }
            MLog.i(TAG, "startLyric")
            mPlayerLyric.start()
        }
    }

    /**
     * Behaves exactly like stopLyric.
     */
    fun pause() {
        stopLyric()
    }

    fun stopLyric() {
        stopLyricJob?.cancel()
        stopLyricJob = AppScope.launchUI {
            MLog.i(TAG, "stopLyric")
            mPlayerLyric.stop()
        }
    }

    fun syncLyricWithPlayback() {
        // Uses MusicPlayerHelper.isPlaying3, not PlayStateProxyHelper, to choose between starting
        // and stopping.
        if (MusicPlayerHelper.getInstance().isPlaying3()) {
            startLyric()
        } else {
            stopLyric()
        }
    }

    fun release() {
        // Any exception is logged, so release does not throw to its caller.
        try {
            lyricClickView?.setOnClickListener(null)
            mPlayerLyric.stop()
            startLyricJob?.cancel()
            stopLyricJob?.cancel()
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    /**
     * Receives both success and non-success states; onLyricStart and onLyricClear do nothing.
     */
    private val lyricLoadListener = object : LyricLoadInterface {
        override fun onLoadOther(content: String?, state: Int) {
            if (state == 20 ||
                state == 40 ||
                state == 50
            ) {
                isMultiLine = false
            }
            MLog.d(TAG, "onLoadOther ${state}")
            // States 20 and 50 share the searching text, 30 shows the search-error text, and 40
            // shows a long-audio variant while long audio plays. Any other state gives an empty
            // notice.
            val notice = when (state) {
                20 -> Resource.getString(R.string.recognizer_lyric_searching)
                30 -> Resource.getString(R.string.player_lyric_searching_err)
                40 -> {
                    val isLongAudioPlaying = MusicPlayerHelper.getInstance().isPlayingLongAudio()
                    if (isLongAudioPlaying) {
                        Resource.getString(R.string.player_lyric_none_long_radio)
                    } else {
                        Resource.getString(R.string.player_lyric_none)
                    }
                }
                50 -> Resource.getString(R.string.recognizer_lyric_searching)
                else -> ""
            }
            // arg1 0 selects notice mode. Removing queued what-3 messages first means only the
            // latest state reaches the views.
            val msg = Message.obtain(handler, 3, 0, 0)
            val bundle = Bundle()
            bundle.putString("bundle_key_notice", notice)
            bundle.putInt("bundle_key_lyric_state", state)
            msg.data = bundle
            handler.removeMessages(3)
            handler.sendMessage(msg)
        }

        override fun onLoadSuc(
            normalLyric: Lyric?,
            transLyric: Lyric?,
            romaLyric: Lyric?,
            state: Int,
            requestTime: Long,
        ) {
            val type = normalLyric?.type
            val count = normalLyric?.getLineCount()
            MLog.i(TAG, "onLoadSuc lyric state: $state $type $count")
            // 设置歌词，同时显示歌词
            if (normalLyric != null && normalLyric.getLineCount() == 1) {
                val msg = Message.obtain(handler, 3, 0, 0)
                val bundle = Bundle()
                bundle.putString(
                    "bundle_key_notice",
                    normalLyric.sentences[0].text
                )
                msg.data = bundle
                handler.removeMessages(3)
                handler.sendMessage(msg)
            } else {
                mPlayerLyric.setLyric(normalLyric, transLyric, romaLyric)
                currentLyric = normalLyric
                // Type 40 or exactly one sentence gives false. A null lyric compares as null on
                // both sides, which gives true.
                isMultiLine = normalLyric?.type != 40 &&
                    (normalLyric?.sentences?.size != 1)
                // arg1 1 selects lyric mode; the lyrics were already set on the view above.
                val msg = Message.obtain(handler, 3, 1, 0)
                handler.removeMessages(3)
                handler.sendMessage(msg)
            }
        }

        override fun onLyricStart(start: Boolean) {
        }

        override fun onLyricSeek(position: Long, speed: Float) {
            MLog.d(TAG, "onLyricSeek $position")
            // Position updates are applied only while playing or buffering, using the SDK's
            // current speed with the default retry.
            if (PlayStateProxyHelper.isPlaying() || PlayStateProxyHelper.isBuffering()) {
                notifyPlaySpeedChange(OpenApiSDK.getPlayerApi().getPlaySpeed(), position)
            }
        }

        override fun onLyricClear() {
        }
    }
}
