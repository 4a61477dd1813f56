package com.tencent.qqmusiccar.v2.activity.player

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.bribetro.base.Lyric
import com.bribetro.ui.LineFeedAnimationLyricView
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
import com.tencent.qqmusiccar.business.player.isHome
import com.tencent.qqmusiccar.business.player.isLyric
import com.tencent.qqmusiccar.business.player.isPlayer
import com.tencent.qqmusiccar.business.player.isSkinCompatEnabled
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.v2.fragment.player.lyric.LyricFragment
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class LyricViewHelper(val lyricView: LineFeedAnimationLyricView, val noticeView: TextView?, private val hintView: TextView?, val backgroundView: View?, val playerPage: PlayerPage?, val viewModel: PlayerRootViewModel) {

    private val logTag = ((if (playerPage?.isHome() == true) "HomePlayer@" else if (playerPage?.isPlayer() == true) "PlayerPage@" else "") + "LyricViewHelper")

    private val scrollingListener = object : LineFeedAnimationLyricView.UserInitiateScrollingListener {
        override fun onAutoScrollToPlayingPosition() {
            this@LyricViewHelper.resetLyric()
        }

        override fun onUserScrolling() {
            // The flag set through setUserScrolling swallows exactly one scroll callback and then
            // clears itself, so a programmatic scroll does not raise the drag hint.
            if (userScrolling) {
                setUserScrolling(false)
                return
            }
            val now = SystemClock.elapsedRealtime()
            // Throttle hint updates while the user drags the lyrics
            if (now - lastScrollTime > 50L) {
                lastScrollTime = now
                messageHandler.removeMessages(MSG_LYRIC_CLEAR)
                messageHandler.sendEmptyMessage(MSG_LYRIC_START)
                messageHandler.sendEmptyMessageDelayed(MSG_LYRIC_CLEAR, 3000L)
            }
        }
    }

    private val messageHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            when (message.what) {
                MSG_LYRIC_START -> {
                    if (isTouching) {
                        // The hint is only computed when a touch is in progress, the lyric type is
                        // 10 or 20, and there is more than one sentence. The line under the
                        // vertical centre becomes the seek target for a hint click.
                        if ((currentLyric?.type == 10 || currentLyric?.type == 20) && (currentLyric?.sentenceCount ?: 0) > 1) {
                            val centerY = lyricView.measuredHeight / 2f
                            val index = lyricView.getSelectLyricIndex(centerY)
                            seekTime = lyricView.getSelectLyric(index)?.startTime
                            seekTime?.let { showHintText(formatTime(it), centerY) }
                        }
                    }
                }
                MSG_LYRIC_CLEAR -> resetLyric()
                MSG_LYRIC_SHOW -> {
                    val what = message.arg1
                    // arg1 0 shows the notice text over the empty-lyric background and hides the
                    // lyric view. arg1 1 shows the lyric view and drops that background.
                    if (what == 0) {
                        lyricShown = true
                        val msg = message.data?.getString(KEY_NOTICE)
                        noticeView?.text = msg ?: ""
                        lyricView.visibility = View.GONE
                        noticeView?.visibility = View.VISIBLE
                        backgroundView?.visibility = View.VISIBLE
                        backgroundView?.background = SkinCompatResources.getDrawable(if (isSkinCompatEnabled()) R.drawable.player_song_lyric_empty_bg_dark else R.drawable.player_song_lyric_empty_bg)
                        MLog.i(logTag, "show mPlayerLyric:" + (lyricView.visibility == View.VISIBLE))
                    } else if (what == 1) {
                        lyricShown = !(currentLyric?.type == 40)
                        lyricView.visibility = View.VISIBLE
                        noticeView?.visibility = View.GONE
                        backgroundView?.background = null
                        MLog.i(logTag, "hide mPlayerLyric:" + (lyricView.visibility == View.VISIBLE))
                    }
                }
            }
        }
    }

    private val lyricLoadListener = object : LyricLoadInterface {
        override fun onLoadSuc(lyric: Lyric?, secondLyric: Lyric?, thirdLyric: Lyric?, type: Int, currentTime: Long) {
            MLog.i(logTag, "onLoadSuc lyric state: " + type + " " + lyric?.type + " " + lyric?.lineCount)
            // A lyric with a single line is shown as plain notice text instead of scrolling
            // lyrics. Sentence 0 is read only when lineCount is exactly 1.
            if (lyric != null && lyric.lineCount == 1) {
                val message = Message.obtain(messageHandler, MSG_LYRIC_SHOW, 0, 0)
                val bundle = Bundle()
                bundle.putString(KEY_NOTICE, lyric.sentences[0].text)
                message.data = bundle
                // Removing pending show messages first means only the newest load decides which
                // view ends up visible.
                messageHandler.removeMessages(MSG_LYRIC_SHOW)
                messageHandler.sendMessage(message)
                messageHandler.sendEmptyMessage(MSG_LYRIC_CLEAR)
                lyricShown = true
            } else {
                lyricView.setLyricMaxLineNum(2)
                // The second lyric row is used only when openTranslation is 0, a second lyric
                // exists, and this is not the home page. Otherwise index -1 turns the row off.
                if (TvPreferences.getInstance().openTranslation == 0 && secondLyric != null && playerPage != PlayerPage.Home) {
                    lyricView.setSecondLyricIndex(1)
                } else {
                    lyricView.setSecondLyricIndex(-1)
                }
                lyricView.setLyric(lyric, secondLyric, thirdLyric)
                currentLyric = lyric
                // Touch gestures are ignored while lyricShown is false, so a type 40 lyric stays
                // visible but does not react to touches.
                lyricShown = !(lyric?.type == 40)
                val message = Message.obtain(messageHandler, MSG_LYRIC_SHOW, 1, 0)
                messageHandler.removeMessages(MSG_LYRIC_SHOW)
                messageHandler.sendMessage(message)
            }
        }

        override fun onLoadOther(text: String?, type: Int) {
            // For these types touches are disabled until a later load sets lyricShown again. Types
            // 20 and 50 share the searching text, and unknown types show an empty notice.
            if (type == 20 || type == 40 || type == 50) {
                lyricShown = false
            }
            MLog.d(logTag, "onLoadOther $type")
            val msg = when (type) {
                20, 50 -> Resource.getString(R.string.recognizer_lyric_searching)
                30 -> Resource.getString(R.string.player_lyric_searching_err)
                40 -> {
                    if (MusicPlayerHelper.getInstance().isPlayingLongAudio()) Resource.getString(R.string.player_lyric_none_long_radio) else Resource.getString(R.string.player_lyric_none)
                }
                else -> ""
            }
            val message = Message.obtain(messageHandler, MSG_LYRIC_SHOW, 0, 0)
            val bundle = Bundle()
            bundle.putString(KEY_NOTICE, msg)
            message.data = bundle
            messageHandler.removeMessages(MSG_LYRIC_SHOW)
            messageHandler.sendMessage(message)
            messageHandler.sendEmptyMessage(MSG_LYRIC_CLEAR)
        }

        override fun onLyricSeek(currentTime: Long, playSpeed: Float) {
            MLog.d(logTag, "onLyricSeek $currentTime")
            // The view is only resynchronised when playback is running or buffering. A paused
            // player keeps its current lyric position.
            if (PlayStateProxyHelper.isPlaying() || PlayStateProxyHelper.isBuffering()) {
                notifyPlaySpeedChange(playSpeed, currentTime, true)
            }
        }

        override fun onLyricClear() {
        }

        override fun onLyricStart(isForce: Boolean) {
        }
    }

    private inner class LyricPosterGestureListener : GestureDetector.SimpleOnGestureListener() {
        private var horizontalScroll: Boolean = false
        private var scrollStarted: Boolean = false

        override fun onDown(e: MotionEvent): Boolean {
            scrollStarted = true
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // On the home page a single tap is never consumed.
            if (playerPage == PlayerPage.Home) return false
            // scrollable is true unless a scroll has happened since the last reset. A plain tap
            // therefore switches pages instead of seeking.
            if (scrollable) {
                if (playerPage == PlayerPage.Player) {
                    LyricFragment.open(LyricFragment.getModeAlternate())
                    return true
                } else if (playerPage == PlayerPage.Lyric) {
                    NavControllerProxy.navigateUp()
                    return true
                } else {
                    return false
                }
            }
            val type = currentLyric
            // For lyrics of type 30, tapping a line does not seek.
            if (30 != type?.type) {
                val selectLyric = lyricView.getSelectLyric(lyricView.getSelectLyricIndex(e.y))
                if (selectLyric != null) {
                    lyricView.setClickStateTime(selectLyric.startTime, false)
                    seekToPosition(selectLyric.startTime)
                }
            }
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            MLog.i(logTag, "onDoubleTap, javaClass:" + LyricPosterGestureListener::class.java.simpleName)
            return if (isHomeOrPlayerPage()) {
                viewModel.togglePlay(KEY_QUICK_WAY)
                true
            } else {
                false
            }
        }

        override fun onScroll(startEvent: MotionEvent?, currentEvent: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Any scroll marks the gesture as not a tap until resetLyric sets scrollable back to
            // true.
            scrollable = false
            if (startEvent == null) return true
            val moveX = currentEvent.x - startEvent.x
            // scrollStarted is set in onDown and cleared after the first handled scroll, so one
            // swipe triggers at most one track change. The direction is judged from the first
            // scroll step only.
            return if (scrollStarted && isHomeOrPlayerPage()) {
                horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY)
                if (horizontalScroll) {
                    when {
                        // A left swipe plays the next track and a right swipe the previous one. A
                        // zero horizontal move changes nothing.
                        moveX < 0 -> {
                            MLog.i(logTag, "performNext")
                            viewModel.playNext(KEY_QUICK_WAY)
                        }
                        moveX > 0 -> {
                            MLog.i(logTag, "performPrev")
                            viewModel.playPrev(KEY_QUICK_WAY)
                        }
                    }
                }
                scrollStarted = false
                true
            } else {
                super.onScroll(startEvent, currentEvent, distanceX, distanceY)
            }
        }
    }

    // Formats a position in milliseconds as mm:ss within the current hour
    private fun formatTime(doubleTime: Long): String {
        val formatTime = StringBuffer()
        val time = doubleTime / 1000
        // Worked example: 3 725 000 ms gives time 3725 and remainder 125, which produces "02:05".
        // Whole hours are dropped.
        val remainder = time - (time / 60 / 60).toInt() * 3600
        val hour = (remainder / 60).toInt()
        if (hour < 10) {
            formatTime.append(0)
        }
        formatTime.append(hour).append(":")
        val minute = (remainder - hour * 60).toInt()
        if (minute < 10) {
            formatTime.append(0)
        }
        formatTime.append(minute)
        return formatTime.toString()
    }

    private fun resetLyric() {
        hintView?.visibility = View.GONE
        // Float.MAX_VALUE moves the highlight offset past every line, which clears the drag
        // highlight.
        lyricView.highlightLyricInOffset(Float.MAX_VALUE)
        lyricView.invalidLyricView()
        isTouching = false
        scrollable = true
    }

    private fun notifyPlaySpeedChange(playSpeed: Float, position: Long, repeat: Boolean) {
        val time = MusicPlayerHelper.getInstance().currentPlayTime2
        MLog.i(logTag, "notifyPlaySpeedChange playSpeed = " + playSpeed
                + ", position = " + position + ", currTime = " + MusicPlayerHelper.getInstance().currentPlayTime2 + ", repeat = " + repeat)
        lyricView.seekImmediatelyScroll(time)
        lyricView.setSpeed(time, playSpeed)
        // One second later the sync runs once more with repeat false, which lets the position
        // settle without causing an endless loop. Cancelling the earlier job keeps only one
        // follow-up pending.
        if (repeat) {
            speedChangeJob?.cancel()
            speedChangeJob = AppScope.instance.launchUI {
                delay(1000)
                notifyPlaySpeedChange(playSpeed, position, false)
            }
        }
    }

    private fun seekToPosition(seekPosition: Long) {
        MusicPlayerHelper.getInstance().getCurrentSongInfo2()?.let { current ->
            if (TryPlayUrlStrategy.shouldLooselyUseTry2Play(current)) {
                // For tracks that use the try-play strategy, a seek outside tryBegin..tryEnd shows
                // the block alert instead. A missing bound leaves that side open.
                if (seekPosition < (current.tryBegin
                            ?: Int.MIN_VALUE) || seekPosition > (current.tryEnd
                            ?: Int.MAX_VALUE)) {
                    ActivityUtils.getTopActivity()?.let { BlockAlertHelper.showAlertWithRunnables(it, current, 0, 0) }
                    resetLyric()
                    return
                }
            }
            // The lyric is stopped before the seek and restarted only while playing, so a paused
            // track does not start scrolling.
            stopLyric()
            lyricView.seek(seekPosition)
            MusicPlayerHelper.getInstance().seekTo(seekPosition, 0)
            if (PlayStateProxyHelper.isPlaying()) {
                startLyric()
            } else {
                MLog.i(logTag, "mPlayerLyric stop")
            }
        }
        // This runs on every path, including when there is no current song.
        resetLyric()
    }

    private fun showHintText(text: String, offset: Float) {
        hintView?.visibility = View.VISIBLE
        hintView?.text = text
        lyricView.highlightLyricInOffset(offset)
        lyricView.invalidLyricView()
    }

    fun isHomeOrPlayerPage(): Boolean {
        // Despite the name, this checks for the lyric or player page, which are the only pages
        // where double tap and swipe act.
        return viewModel.playerPage.isLyric() || viewModel.playerPage.isPlayer()
    }

    fun startLyric() {
        // Cancelling the earlier launch means only the most recent start request reaches the view.
        startJob?.cancel()
        startJob = AppScope.instance.launchUI {
            if (!PlayStateProxyHelper.isPlaying()) {
                this@LyricViewHelper.notifyPlaySpeedChange(OpenApiSDK.getPlayerApi().getPlaySpeed(), MusicPlayerHelper.getInstance().currentPlayTime2, true)
            }
            MLog.i(logTag, "startLyric")
            lyricView.start()
        }
    }

    fun stopLyric() {
        stopJob?.cancel()
        stopJob = AppScope.instance.launchUI {
            MLog.i(logTag, "stopLyric")
            lyricView.stop()
        }
    }

    fun pauseLyric() {
        stopLyric()
    }

    fun syncLyricState() {
        if (MusicPlayerHelper.getInstance().isPlaying3) {
            startLyric()
        } else {
            stopLyric()
        }
    }

    fun applyLyricInfo(currentLyricInfo: CurrentLyricInfo) {
        lyricView.scrollY = 0
        noticeView?.scrollY = 0
        // Only state 70 with a non-null normal lyric loads a lyric. State 70 with no lyric changes
        // nothing. Every other state goes through onLoadOther with empty text.
        if (currentLyricInfo.state == 70) {
            currentLyricInfo.normalLyric?.let { lyricLoadListener.onLoadSuc(it, currentLyricInfo.transLyric, currentLyricInfo.romaLyric, currentLyricInfo.state, 0L) }
        } else {
            lyricLoadListener.onLoadOther("", currentLyricInfo.state)
        }
    }

    fun seekLyricPosition(pair: Pair<Long, Float>) {
        lyricLoadListener.onLyricSeek(pair.first, pair.second)
    }

    fun release() {
        // Errors during teardown are logged and never passed on to the caller.
        try {
            hintView?.setOnClickListener(null)
            lyricView.unRegisterUserScrollingListener(scrollingListener)
            lyricView.setOnTouchListener(null)
            startJob?.cancel()
            stopJob?.cancel()
            speedChangeJob?.cancel()
            messageHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            MLog.e(logTag, e)
        }
    }

    fun setUserScrolling(scrolling: Boolean) {
        userScrolling = scrolling
    }

    private var currentLyric: Lyric? = null

    private var seekTime: Long? = null
    private var startJob: Job? = null
    private var stopJob: Job? = null
    private var speedChangeJob: Job? = null

    private var lyricShown: Boolean = false

    private var scrollable = true
    private var lastScrollTime = 0L
    private var userScrolling = false
    private var isTouching = false

    fun attachListeners() {
        lyricView.registerUserScrollingListener(scrollingListener)
        lyricView.seek(MusicPlayerHelper.getInstance().currentPlayTime2)
        // Drops a touch sequence that began while the lyric view was still scrolling
        var needFilter = false
        val listener = GestureDetector(lyricView.context, LyricPosterGestureListener())
        val rawLyricTouchListener: View.OnTouchListener = View.OnTouchListener { _, event ->
            var intercept = needFilter
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isTouching = true
                    // If the view is still flinging at ACTION_DOWN, the whole sequence through UP
                    // or CANCEL is dropped, so stopping a fling does not count as a tap.
                    intercept = lyricView.isScrolling
                    needFilter = intercept
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    intercept = needFilter
                    needFilter = false
                }
            }
            if (intercept) {
                MLog.i(logTag, "ScrollingError return. intercept: true")
                return@OnTouchListener false
            }
            // While lyricShown is false the detector never sees events, so taps, swipes and double
            // taps do nothing.
            return@OnTouchListener if (lyricShown) listener.onTouchEvent(event) else false
        }
        lyricView.setOnTouchListener(rawLyricTouchListener)
        hintView?.setOnClickListener {
            // A hint click seeks only to a time within 0 and the track duration.
            seekTime?.let { time -> if (time < 0 || time >= MusicPlayerHelper.getInstance().playDuration) return@setOnClickListener; seekToPosition(time) }
        }
        noticeView?.setOnClickListener {
            // Notice clicks act only on the player page. State 30 restarts the lyric manager, and
            // any other state opens the lyric page.
            if (playerPage != PlayerPage.Player) return@setOnClickListener
            val info = PlayerLyricInfoRepository.lyricInfoSource.value?.getOrNull()
            if (info != null && info.state == 30) PlayerLyricInfoRepository.initLyricManager() else LyricFragment.open(LyricFragment.getModeAlternate())
        }
    }

    companion object {
        private const val KEY_NOTICE = "bundle_key_notice"
        private const val KEY_QUICK_WAY = "quick_way"

        // Handler message codes
        private const val MSG_LYRIC_START = 1
        private const val MSG_LYRIC_CLEAR = 2
        private const val MSG_LYRIC_SHOW = 3
    }
}
