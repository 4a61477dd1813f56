/*
 * Plays a short audio notice at most once per calendar day when a trial-play song stops, then
 * restarts playback. The helper registers itself as a media event handler once the player service
 * is open. On a state-7 event it checks the current song and the stored time of the last notice,
 * sets the needPlayTip flag, and records the time. A later event with state 1, 3 or 4 uses up that
 * flag: it stops playback and, on a background job, plays the notice with a 6-second fallback.
 * Whichever of the notice callback or the timeout runs first starts playback again.
 */
package com.tencent.qqmusiccar.v2.utils.block

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.urlmanager.strategy.TryPlayUrlStrategy
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.service.QQMusicCarServiceHelper
import com.tencent.qqmusiccar.utils.HandlerUtil
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Try2PlayHelper : MusicEventHandleInterface {
    private var needPlayTip = false

    private var playTipRunnable: Runnable? = null
    /**
     * Compares calendar days as yyyyMMdd strings in the device time zone, so 23:59 and 00:01 on
     * the next day count as different days and a tip is due again.
     */
    private fun isTodayPlayed(): Boolean {
        val format: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        val today = System.currentTimeMillis()
        // A stored value of zero or below becomes 0, the epoch, which matches no current date.
        val lastPlayed = QQPlayerPreferences.getInstance().lastTryPlayTipTime.takeIf { it > 0 } ?: 0L
        MLog.v("Try2PlayHelper", "isTodayPlayed: now: $today, lastPlayed: $lastPlayed")
        return (format.format(Date(today)) == format.format(Date(lastPlayed)))
    }

    fun attachToPlayerService() {
        QQMusicCarServiceHelper.runOnPlayerServiceOpen {
            addEventListener(this@Try2PlayHelper)
        }
    }

    fun tryPlaySong(tryPlaySong: SongInfo) {
    }

    private fun addEventListener(listener: MusicEventHandleInterface) {
        MusicPlayerHelper.getInstance()?.addMediaEventHandler(listener)
    }

    fun removeEventListener() {
        MusicPlayerHelper.getInstance().removeMediaEventHandler(this)
    }

    override fun onMusicEvent(action: String?, errorCode: Int, from: Int) {
        // For this action the errorCode argument carries the new play state.
        val currentMediaState = errorCode
        if ("API_EVENT_PLAY_STATE_CHANGED" == action) {
            MLog.d("Try2PlayHelper", "current state=$currentMediaState")
            when (currentMediaState) {
                7 -> {
                    val currentSong = MusicPlayerHelper.getInstance().currentSong
                    // A tip is due only if a song is playing, it passes shouldLooselyUseTry2Play
                    // and no tip was recorded today; every other state-7 event clears the flag.
                    needPlayTip = if (currentSong != null && TryPlayUrlStrategy.shouldLooselyUseTry2Play(currentSong)) {
                        val todayPlayed = isTodayPlayed()
                        MLog.i("Try2PlayHelper", "try play song, is today played: $todayPlayed")
                        !todayPlayed
                    } else {
                        false
                    }
                    MLog.i("Try2PlayHelper", "needPlay tryplay tip: $needPlayTip")
                    // The time is saved when the tip is decided, not when it plays, so a second
                    // trial song on the same day gets no tip.
                    if (needPlayTip) {
                        // save today play state
                        QQPlayerPreferences.getInstance().lastTryPlayTipTime = System.currentTimeMillis()
                    }
                }

                1, 3, 4 -> {
                    if (needPlayTip) {
                        // The flag is cleared first, so a repeated 1, 3 or 4 event neither stops
                        // playback again nor schedules a second tip.
                        needPlayTip = false
                        MusicPlayerHelper.getInstance().stopPlay()
                        JobDispatcher.doOnBackground {
                            schedulePlayTipTimeout()
                        }
                    }
                }
            }
        }

    }

    private fun schedulePlayTipTimeout() {
        val runnable = Runnable {
            // 此时播放提示音应该播放完了
            onPlayTipTimeout()
        }

        showPlayTip(runnable)

        // 超时兜底，届时开始播放
        HandlerUtil.postRunnable(runnable, 6_000L)

        // Kept so onPlayTipTimeout can tell the first call from the second and cancel the pending
        // post.
        this.playTipRunnable = runnable
    }

    private fun showPlayTip(runnable: Runnable) {
        PlayTipsHelper.playTip(context = MusicApplication.getContext(), id = R.raw.try_play_finish, callback = runnable)
    }

    private fun onPlayTipTimeout() {
        // The same runnable is both the tip callback and the 6 s timeout. Only the first call
        // finds it set, clears it and removes the post, so playByFrom(0) runs once.
        playTipRunnable?.let {
            MLog.d("Try2PlayHelper", "playTip over begin play")
            playTipRunnable =null
            HandlerUtil.removeRunnable(it)
            MusicPlayerHelper.getInstance().playByFrom(0)
        }
    }
}
