/*
 * Routes touches on a lyric view through a gesture detector so that a single tap seeks the lyric
 * to the tapped line, and user scrolling shows the start time of the line at the view's vertical
 * middle. setLyric decides whether gestures are handled at all. Scroll callbacks post show and
 * hide messages to a main-looper handler: a show message stores the middle line's start time,
 * highlights that line and reports it as mm:ss, and a hide message follows three seconds after the
 * last scroll. ACTION_DOWN sets needShowLyricTime, and hideHighlightLyricInOffset clears it.
 * register attaches the scrolling listener, and unRegister detaches both listeners and drops
 * pending messages.
 */
package com.tencent.qqmusic.openapisdk.core.view.lyric

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.bribetro.base.Lyric
import com.bribetro.ui.LineFeedAnimationLyricView
import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * 歌词点击处理器
 */
@SuppressLint("ClickableViewAccessibility")
internal class LyricViewGestureDelegate(val lyricView: LineFeedAnimationLyricView) {

    /**
     * 是否支持手势
     */
    internal var mCanDealWithKeyEvent = false

    /**
     * Set by setLyric; its type and sentence count decide whether taps seek and whether the time
     * label is shown.
     */
    private var mLyric: Lyric? = null

    /**
     * (歌词内容)点击事件监听器
     */
    private var onClickListener: OnLyricContentClickListener? = null

    /**
     * (歌词滚动)事件监听器
     */
    private var onLyricScrollChangeListener: OnLyricScrollChangeListener? = null

    /**
     * seek时间
     */
    private var lastSeekTime: Long? = null

    private var lastUpdateTime: Long = 0

    /**
     * 需要显示歌词进度
     */
    private var needShowLyricTime = false

    /**
     * ui线程handler
     */
    private val mHandler: Handler

    /**触摸监听器*/
    private var onTouchListener: View.OnTouchListener? = null

    /**
     * 滚动显示进度条监听
     */
    private val scrollingLyricListener =
        object : LineFeedAnimationLyricView.UserInitiateScrollingListener {
            // When the view scrolls back to the playing line by itself, the highlight and time
            // label are cleared.
            override fun onAutoScrollToPlayingPosition() {
                hideHighlightLyricInOffset()
            }

            override fun onUserScrolling() {
                // Any pending hide is removed before a new one is posted, so continuous scrolling
                // keeps the label up until 3000 ms after the last scroll callback.
                mHandler.removeMessages(MSG_HIDE_MIDDLE_LYRIC_TIME_LABEL)
                mHandler.sendEmptyMessage(MSG_SHOW_MIDDLE_LYRIC_TIME_LABEL)
                mHandler.sendEmptyMessageDelayed(
                    MSG_HIDE_MIDDLE_LYRIC_TIME_LABEL,
                    SHOW_MIDDLE_LYRIC_TIME_LABEL_DURATION
                )
            }
        }

    init {
        // Captured by the listener and kept between events: if the view was already scrolling on
        // ACTION_DOWN, every event of that gesture is passed on unhandled.
        var needFilter = false //如果正在scrolling,拦截
        val detector = GestureDetector(lyricView.context, LyricPosterGestureListener())
        onTouchListener = View.OnTouchListener { _: View?, event: MotionEvent ->
            var interceptEvent = needFilter
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    //显示进度条
                    needShowLyricTime = true
                    needFilter = lyricView.isScrolling
                    interceptEvent = needFilter
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    needFilter = false
                }
            }
            if (interceptEvent) {
                MLog.d(TAG, "ScrollingError return. intercept: true")
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still receives it.
                return@OnTouchListener false
            }
            if (mCanDealWithKeyEvent) {
                return@OnTouchListener  detector.onTouchEvent(event)
            }
            return@OnTouchListener false
        }
        lyricView.setOnTouchListener(onTouchListener)
        // Bound to the main looper, so show and hide work always runs on the UI thread.
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_SHOW_MIDDLE_LYRIC_TIME_LABEL -> {
                        if (needShowLyricTime) {
                            // Only lyric types 10 and 20 with more than one sentence get the time
                            // label; a null lyric counts as 0 sentences.
                            if (mLyric?.type == 10 ||
                                mLyric?.type == 20
                            ) {
                                if (mLyric?.sentenceCount ?: 0 > 1) {
                                    // Half the measured height picks the line crossing the
                                    // vertical centre of the view.
                                    val y = lyricView.measuredHeight / 2f
                                    val index = lyricView.getSelectLyricIndex(y)
                                    val l = lyricView.getSelectLyric(index)
                                    // Overwritten on each show message, and it becomes null when
                                    // no line sits at that position.
                                    lastSeekTime = l?.startTime
                                    if (lastSeekTime != null) {
                                        val displayTime = getSeekDisplayTime(lastSeekTime!!)
                                        lyricView.highlightLyricInOffset(y)
                                        lyricView.invalidLyricView()
                                        onLyricScrollChangeListener?.onScrollChange(displayTime)
                                    }
                                }
                            }
                        }
                    }

                    MSG_HIDE_MIDDLE_LYRIC_TIME_LABEL -> {
                        hideHighlightLyricInOffset()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * 当前滚动时间转换成可展示的时间
     */
    private fun getSeekDisplayTime(l: Long): String {
        // Example: 3,725,000 ms gives 3725 s, hour 1, 125 s left, minute 2, second 5, so the
        // result is "02:05".
        val time = StringBuffer()
        var seconds = l / 1000
        val hour = (seconds / 60 / 60).toInt()
        seconds -= hour * 3600
        val minute = (seconds / 60).toInt()
        if (minute < 10) {
            time.append(0)
        }
        time.append(minute)
        time.append(":")
        seconds = seconds - minute * 60
        val second = seconds.toInt()
        if (second < 10) {
            time.append(0)
        }
        time.append(second)
        return time.toString()
    }

    /**
     * 获得上次滚动的歌词时间
     *
     * @return 歌词时间
     */
    fun getLastScrollLyricTime(): Long? {
        // Null until a show message has found a line at the middle of the view.
        return lastSeekTime
    }

    private inner class LyricPosterGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {

            //1. 检查歌词类型是否支持点击事件
            if (mLyric != null && 30 == mLyric?.type) {
                MLog.i(
                    TAG,
                    "mLyric?.mType is LYRIC_TYPE_TEXT,NOT CLICKABLE"
                )
                return true
            }
            //2.获得歌词时间并设置
            val index = lyricView.getSelectLyricIndex(e.y)
            val line = lyricView.getSelectLyric(index)
            // A seek happens only for an existing line whose start time passes isSeekTimeRang;
            // every other case reports -1 to the listener.
            if (line != null && isSeekTimeRang(line.startTime)) {
                lyricView.setClickStateTime(line.startTime, false)
                // The view is stopped before seeking and restarted only when LyricPlayHelper
                // reports playing, so a paused lyric stays paused at the new line.
                lyricView.stop()
                lyricView.seek(line.startTime)
                if (LyricPlayHelper.isPlayingForUI) {
                    lyricView.start()
                }
                onClickListener?.onClick(line.startTime)
                hideHighlightLyricInOffset()
            } else {
                //其余无效场景的统一处理
                onClickListener?.onClick(-1)
            }
            return true
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Defers to the default handler; the scroll time label is driven by
            // scrollingLyricListener instead.
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        /**
         * 当前seek位置在该歌曲允许的时间范围
         * @param l 时间
         * @return true：在该歌曲允许的时间范围;false：不在范围内
         */
        private fun isSeekTimeRang(l: Long): Boolean {
            // With no current song, seeking is refused. Songs that are not a trial, or that can be
            // played whole, accept any time. Otherwise the check is inclusive between tryBegin and
            // tryEnd, which default to 0 and Int.MAX_VALUE. With tryBegin 30000 and tryEnd 60000,
            // a time of 45000 passes and 70000 fails.
            val songInfo = LyricPlayHelper.currentSongInfo
            if (songInfo == null) {
                MLog.i(TAG, "isSeekTimeRang: SongInfo is null")
                return false
            }
            if (!songInfo.canPlayTry() || songInfo.canPlayWhole()) return true
            val start = songInfo.tryBegin ?: 0
            val end = songInfo.tryEnd ?: Int.MAX_VALUE
            return if (start <= l && l <= end) true else {
                MLog.i(
                    TAG,
                    "isSeekTimeRang, seek range fail($start~$end)"
                )
                false
            }
        }
    }

    /**
     * 取消歌词高亮，隐藏滚动时间显示
     */
    fun hideHighlightLyricInOffset() {
        // The flag makes repeated calls no-ops, and clearing it stops later show messages until
        // the next ACTION_DOWN.
        if (needShowLyricTime) {
            // Float.MAX_VALUE is passed as the offset so that no line is highlighted.
            lyricView.highlightLyricInOffset(Float.MAX_VALUE)
            lyricView.invalidLyricView()
            needShowLyricTime = false
        }
    }

    /**
     * 注册监听
     */
    fun register() {
        // init already sets the touch listener, but scroll callbacks, and so the time label, start
        // only after this call.
        lyricView.registerUserScrollingListener(scrollingLyricListener)
        lyricView.setOnTouchListener(onTouchListener)
    }

    /**
     * 注销监听
     */
    fun unRegister() {
        // Failures while detaching are logged, not thrown. Dropping queued messages keeps a
        // pending hide or show from running after detach.
        try {
            lyricView.unRegisterUserScrollingListener(scrollingLyricListener)
            lyricView.setOnTouchListener(null)
            mHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    /**
     * 设置歌词，在歌词更新时调用
     */
    fun setLyric(mLyric: Lyric?) {
        this.mLyric = mLyric
        // Gestures are off for type 40 or for exactly one sentence. A null lyric or an empty
        // sentence list leaves them on.
        mCanDealWithKeyEvent = when {
            mLyric?.type == 40
                    || mLyric?.sentences?.size == 1 -> {
                false
            }

            else -> {
                true
            }
        }
    }

    /**
     * 设置歌词(内容)点击事件监听器
     *
     * @param onClickListener 点击事件监听
     */
    fun setOnLyricContentClickListener(onClickListener: OnLyricContentClickListener) {
        // Only one listener is kept, and a later call replaces the earlier one.
        this.onClickListener = onClickListener
    }

    /**
     * 设置歌词滚动监听
     *
     * @param onLyricScrollChangeListener 监听
     */
    fun setOnLyricScrollChangeListener(onLyricScrollChangeListener: OnLyricScrollChangeListener) {
        // Only one listener is kept, and a later call replaces the earlier one.
        this.onLyricScrollChangeListener = onLyricScrollChangeListener
    }

    companion object {
        private const val TAG = "LyricViewGestureDelegate"
        private const val MSG_SHOW_MIDDLE_LYRIC_TIME_LABEL = 1
        private const val MSG_HIDE_MIDDLE_LYRIC_TIME_LABEL = 2
        /**
         * Time in milliseconds that the label stays visible after the last user scroll.
         */
        private const val SHOW_MIDDLE_LYRIC_TIME_LABEL_DURATION: Long = 3000
    }
}
