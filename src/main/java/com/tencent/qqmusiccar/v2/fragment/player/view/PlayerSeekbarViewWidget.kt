/*
 * Drives the player screen's progress bar. Playback position and buffering flow from view-model
 * live data and the shared player into a TryRangeSeekBar and its cover view, and user drags become
 * seeks on that player. onBind looks up the views, registers the seek listener, subscribes to play
 * time, colour and song info, and hooks a layout listener that onUnbind removes. While a drag is
 * in progress, isSeekBarTracking stops position updates from moving the thumb, a time notice
 * replaces nearby views, and a handler message hides it again one second after release. Colours
 * follow the player style and page, and trial songs get their try range marked on the bar.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.Space

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.util.SongActionIcon
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayTimeState
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.urlmanager.strategy.TryPlayUrlStrategy
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isHome
import com.tencent.qqmusiccar.business.player.isPlayer
import com.tencent.qqmusiccar.business.player.isPreViewMode
import com.tencent.qqmusiccar.business.player.isAppStyleEnabled
import com.tencent.qqmusiccar.business.player.isStyleOneOrSeven
import com.tencent.qqmusiccar.business.player.isStyleThreeOfSpecialType
import com.tencent.qqmusiccar.business.player.isStyleTwoOfSpecialType
import com.tencent.qqmusiccar.business.player.isStyleTwoOfSpecialTypeAlt
import com.tencent.qqmusiccar.v2.activity.player.ViewTreeObserverHelper
import com.tencent.qqmusiccar.v2.ext.setScaleEffect
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.TimeUtils
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v2.view.TryRangeSeekBar
import com.tencent.qqmusiccar.v2.view.SeekBarCoverView
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

import kotlin.math.abs
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playerStyle
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.songInfoLiveData

/**
 * Must be bound before any other call, because the seek bar and notice are lateinit fields that
 * are only assigned in initSeekBar, which onBind runs.
 */
open class PlayerSeekbarViewWidget(
    private val viewModel: PlayerRootViewModel,
    private val rootView: View
) : PlayerViewWidget() {
    /**
     * Reading this before onBind throws UninitializedPropertyAccessException, and that includes
     * the handler message and the layout listener.
     */
    private lateinit var mQQMusicCarSeekBar: TryRangeSeekBar
    private var seekBarCoverView: SeekBarCoverView? = null
    private lateinit var mSeekNotice: AppCompatTextView
    private var playTimeView: AppCompatTextView? = null
    private var totalTimeView: AppCompatTextView? = null
    /**
     * Looked up once at construction, unlike the other views. When it is null, updateVisibility
     * skips both this group and the space toggle.
     */
    private val seekNoticeHideGroup: Group? = rootView.findViewById(R.id.seekNoticeHideGroup)
    /**
     * Set at drag start. It is cleared one second after a successful seek, or at once when the
     * seek is blocked. While it is true, updatePlayTime leaves the time texts and primary progress
     * alone, so playback ticks do not fight the finger.
     */
    private var isSeekBarTracking = false
    /**
     * Cached by setTimeTexts so onStartTrackingTouch can build the notice without reformatting the
     * position.
     */
    private var playTimeText = ""
    private var totalTimeText = ""

    /**
     * Bound to the main looper, so the delayed hide touches the views on the UI thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Message 6 hides the seek notice again
            if (msg.what == 6) {
                mSeekNotice.visibility = View.GONE
                // Passing GONE to updateVisibility restores the views that were hidden while the
                // notice showed.
                updateVisibility(View.GONE)
            }
        }
    }

    private val mSongQualityParent: LinearLayoutCompat by lazy {
        rootView.findViewById<LinearLayoutCompat>(R.id.ll_sound)
    }

    private val mVipView: AppCompatTextView? by lazy {
        rootView.findViewById<AppCompatTextView>(R.id.tv_vip)
    }

    /**
     * Calls refresh on the bar each time its measured height changes. The refresh is posted so it
     * runs after the current layout pass. For example, a height change from 0 to 48 triggers one
     * refresh, and later layouts at 48 do nothing.
     */
    private val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        private var lastMeasuredHeight = 0

        override fun onGlobalLayout() {
            // Layout passes while the bar is detached are ignored, and the cached height is left
            // unchanged.
            if (!mQQMusicCarSeekBar.isAttachedToWindow) return

            val measuredHeight = mQQMusicCarSeekBar.measuredHeight
            if (measuredHeight != lastMeasuredHeight) {
                lastMeasuredHeight = measuredHeight
                mQQMusicCarSeekBar.post {
                    mQQMusicCarSeekBar.refresh()
                }
            }
        }
    }

    /**
     * initSeekBar runs first because the observers and the annotation listener below touch the
     * views it looks up. The observers use the widget as lifecycle owner.
     */
    override fun onBind() {
        initSeekBar(rootView)

        viewModel.getPlayTimeLiveData().observe(this) {
            onPlayTimeChanged(it)
        }
        viewModel.magicColorData.observe(this) {
            onMagicColorChanged(it)
        }
        viewModel.songInfoLiveData.observe(this) {
            onSongInfoChanged(it)
        }
        // The real bar is made transparent only when the cover has no annotation and a drag is in
        // progress. Every other case makes it fully opaque again.
        seekBarCoverView?.onAnnotationListener = { hasAnnotation ->
            if (!hasAnnotation && isSeekBarTracking) {
                mQQMusicCarSeekBar.alpha = 0f
                MLog.i(
                    TAG,
                    "onAnnotationListener $isSeekBarTracking"
                )
            } else {
                mQQMusicCarSeekBar.alpha = 1f
                MLog.i(
                    TAG,
                    "onAnnotationListener alpha = 1f "
                )
            }
        }

        val isVisible = mQQMusicCarSeekBar.visibility == View.VISIBLE
        val isAttached = mQQMusicCarSeekBar.isAttachedToWindow

        MLog.i(
            TAG,
            "mQQMusicCarSeekBar $isVisible $isAttached," + mQQMusicCarSeekBar.alpha
        )

        // Removing before adding keeps a single registration when onBind runs more than once.
        ViewTreeObserverHelper
            .removeOnGlobalLayoutListener(mQQMusicCarSeekBar, onGlobalLayoutListener)
        ViewTreeObserverHelper
            .addOnGlobalLayoutListener(mQQMusicCarSeekBar, onGlobalLayoutListener)
    }

    override fun onUnbind() {
        super.onUnbind()
        // Removes the layout listener so it no longer fires on the seek bar once the widget is
        // unbound.
        mQQMusicCarSeekBar.removeCallbacks(null)
        ViewTreeObserverHelper
            .removeOnGlobalLayoutListener(mQQMusicCarSeekBar, onGlobalLayoutListener)
    }

    override fun onVisible() {
        super.onVisible()
        // onPlayTimeChanged drops updates while hidden, so the bar is brought up to date here from
        // the latest live-data value.
        refreshPlayTime()
        MLog.i(
            TAG,
            "onVisible " + MusicPlayerHelper.getInstance().currentPlayTime2
        )
    }

    override fun applyScale(scale: Float) {
        super.applyScale(scale)
        playTimeView?.setScaleEffect(scale)
        totalTimeView?.setScaleEffect(scale)
        // Only the bar's height is stretched, while the time labels get the shared scale effect.
        mQQMusicCarSeekBar.scaleY = scale
    }

    override fun getTransitionNames(): List<Pair<View, String>>? {
        return listOf(Pair(mQQMusicCarSeekBar, "shareElementSeekBar"))
    }

    /**
     * Text is formatted and cached only for views that exist, so a missing label leaves its cached
     * text unchanged.
     */
    private fun setTimeTexts(pos: Long, duration: Long) {
        playTimeView?.let {
            playTimeText = TimeUtils.formatDuration(pos)
            it.text = playTimeText
        }
        totalTimeView?.let {
            totalTimeText = TimeUtils.formatDuration(duration)
            it.text = totalTimeText
        }
    }

    /**
     * The position is mapped to 0..MAX_PROGRESS, and the multiply is done in Long before toInt, so
     * long songs cannot overflow Int. For example, pos 90000 with duration 180000 gives
     * 300*90000/180000 = 150. Buffering is read from the player singleton, not from the
     * parameters.
     */
    private fun updatePlayTime(pos: Long, duration: Long) {
        // A zero or negative duration is ignored, which avoids dividing by zero. The bar keeps its
        // last state.
        if (duration <= 0) {
            MLog.w(
                TAG,
                "updatePlayTime ignore invalid totalTime and curPlayTime"
            )
            return
        }
        if (!isSeekBarTracking) {
            setTimeTexts(pos, duration)
            mQQMusicCarSeekBar.progress = (MAX_PROGRESS * pos / duration).toInt()
            mQQMusicCarSeekBar.invalidate()
        }
        // A missing player yields 0 for total and buffer, which sends control to the zero-progress
        // branch below.
        val total = MusicPlayerHelper.getInstance()?.totalLength2 ?: 0L
        val buffer = MusicPlayerHelper.getInstance()?.bufferLength2?.toLong() ?: 0L
        viewModel.getCurrentSong()

        if (total > 0) {
            // For example, a buffer of 50 with a total of 200 gives 0.25 of the bar's max.
            val bufferProgress = 1.0f * buffer / total
            // 当前第二进度
            mQQMusicCarSeekBar.secondaryProgress =
                (bufferProgress * mQQMusicCarSeekBar.max).toInt()
        } else {
            mQQMusicCarSeekBar.secondaryProgress = 0
        }
    }

    /**
     * Does nothing when the player has no song or the live data has no value yet.
     */
    private fun refreshPlayTime() {
        val song = MusicPlayerHelper.getInstance().playSong
        if (song != null) {
            val live = viewModel.getPlayTimeLiveData().value
            live?.let {
                updatePlayTime(it.curPlayTime, it.totalTime)
            }
        }
    }

    /**
     * VISIBLE means the seek notice is being shown, so the views it overlaps are hidden. The space
     * view always takes the opposite state to fill the gap. The VIP label is handled only on the
     * home page, and it comes back only when shouldShowVIP allows it.
     */
    open fun updateVisibility(visibility: Int) {
        seekNoticeHideGroup?.let {
            handleViewVisibility(visibility, it)
            rootView.findViewById<Space>(R.id.space)?.let {
                it.visibility = if (visibility != View.VISIBLE) View.VISIBLE else View.GONE
            }
        }
        mVipView
            ?.let {
                if (viewModel.playerPage.isHome()) {
                    handleViewVisibility(
                        visibility,
                        it,
                        SongActionIcon.shouldShowVIP(MusicPlayerHelper.getInstance().playSong)
                    )
                }
            }
    }

    /**
     * With VISIBLE, a view that is currently shown is hidden along with the lyrics and the bar's
     * opacity, and the quality row is always hidden. Otherwise, a view comes back only if it is
     * hidden and show is true. The quality row stays GONE when the song is null or is a long-audio
     * song.
     */
    private fun handleViewVisibility(visibility: Int, view: View, show: Boolean = true) {
        if (visibility == View.VISIBLE) {
            // The seek notice is shown, so the views it covers are hidden
            if (view.visibility == View.VISIBLE) {
                view.visibility = View.INVISIBLE
                handleLyricViewVisibility(View.INVISIBLE)
                // The bar goes transparent here, and is made opaque again only on the restore path
                // or by the annotation listener.
                mQQMusicCarSeekBar.alpha = 0.0f
            }
            mSongQualityParent.visibility = View.INVISIBLE
        } else if (view.visibility != View.VISIBLE && show) {
            val songInfo = viewModel.songInfoLiveData.value
            mSongQualityParent.visibility =
                if (songInfo == null || songInfo.isLongAudioSong())
                    View.GONE else View.VISIBLE
            view.visibility = View.VISIBLE

            handleLyricViewVisibility(View.VISIBLE)
            if (mQQMusicCarSeekBar.alpha != 1f) {
                mQQMusicCarSeekBar.alpha = 1f
                MLog.i(TAG, "handleViewVisibility mQQMusicCarSeekBar reset alpha")
            }
        }
    }

    /**
     * Acts only on the home page. A lyric container tagged "unbind" is always forced to INVISIBLE,
     * whatever visibility was asked for.
     */
    private fun handleLyricViewVisibility(visibility: Int) {
        if (!viewModel.playerPage.isHome()) {
            QLog.info(
                TAG,
                "handleLyriViewVisibilityIfNeed ignore is not home player"
            )
            return
        }
        val lyricContainer = rootView.findViewById<FrameLayout>(R.id.player_lyric_container)
        lyricContainer?.let {
            if (it.tag == "unbind") {
                QLog.info(TAG, "handleLyriViewVisibilityIfNeed ignore is unbind")
                it.visibility = View.INVISIBLE
                return
            }
            QLog.info(
                TAG,
                "handleLyriViewVisibilityIfNeed set visibility = $visibility"
            )
            it.visibility = visibility
        }
    }

    private fun initSeekBar(rootView: View) {
        mSeekNotice = rootView.findViewById(R.id.play_bar_seek_notice)
        playTimeView = rootView.findViewById(R.id.playTime)
        totalTimeView = rootView.findViewById(R.id.totalTime)
        mQQMusicCarSeekBar = rootView.findViewById(R.id.qqMusicCarSeekBar)
        seekBarCoverView = rootView.findViewById(R.id.playSeekBarCover)
        seekBarCoverView?.needScale = true
        // Runs right after the views are found, so the bar shows the current position before any
        // live-data update arrives.
        refreshPlayTime()
        // stateDescription exists only from API 30 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mQQMusicCarSeekBar.stateDescription = "进度加载中"
        }
        mQQMusicCarSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Drag events are ignored entirely when there is no player or current song, and
                // that includes the cover update.
                if (MusicPlayerHelper.getInstance() == null || MusicPlayerHelper.getInstance().currentSong == null) return
                // 300 matches MAX_PROGRESS, and the ratio is capped at 1. For example, progress 75
                // gives 0.25.
                val progressRatio = (abs(progress / 300.0f)).coerceAtMost(1.0f)
                if (fromUser) {
                    val songInfo = MusicPlayerHelper.getInstance().currentSong
                    songInfo?.let {
                        // Falls back to the player's duration when the song metadata reports none.
                        val duration =
                            if (it.durationMs() <= 0) MusicPlayerHelper.getInstance().duration2 else it.durationMs()
                        // For example, a duration of 240000 with ratio 0.25 gives 60000 for the
                        // notice's first half.
                        val currentTime = (duration * progressRatio).toLong()
                        val timeInfo =
                            "${TimeUtils.formatDuration(currentTime)}/${TimeUtils.formatDuration(
                                duration
                            )}"
                        showSeekNotice(timeInfo)
                        updateVisibility(View.VISIBLE)
                        // Dropping the pending hide keeps the notice up for as long as the finger
                        // keeps moving.
                        handler.removeMessages(6)
                    }
                }

                // The cover follows every progress change, whether from the user or from
                // updatePlayTime.
                seekBarCoverView?.progressPercent = progressRatio
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if(MusicPlayerHelper.getInstance() == null || MusicPlayerHelper.getInstance().currentSong == null) return
                isSeekBarTracking = true
                // Built from the cached play time and the total label's current text, not from the
                // drag position.
                val timeInfo = StringBuilder()
                    .append(playTimeText)
                    .append("/")
                    .append(totalTimeView?.text.toString())
                    .toString()
                showSeekNotice(timeInfo)
                mSeekNotice.visibility = View.VISIBLE
                updateVisibility(View.VISIBLE)
                seekBarCoverView?.startBoldAnimation()
                handler.removeMessages(6)
                MLog.i(
                    TAG,
                    "[onStartTrackingTouch]: isSeekBarTracking = $isSeekBarTracking"
                )
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if(MusicPlayerHelper.getInstance() == null || MusicPlayerHelper.getInstance().currentSong == null) return
                // The notice hides one second after release, unless a new drag cancels the message
                // first.
                handler.sendEmptyMessageDelayed(6, 1000)

                val songInfo = MusicPlayerHelper.getInstance().getCurrentSongInfo2()
                songInfo?.let {

                    // Unlike onProgressChanged, the ratio here divides by the bar's actual max.
                    val progressRatio = seekBar.progress.toFloat() / seekBar.max.toFloat()
                    val duration =
                        if (it.durationMs() <= 0) MusicPlayerHelper.getInstance().duration2 else it.durationMs()
                    val currentTime = (duration * progressRatio).toLong()
                    MLog.i(
                        TAG,
                        "onProgressChange pos = $currentTime, progressRadio = $progressRatio, duration = $duration"
                    )
                    setTimeTexts(currentTime, duration)
                    // Seeking outside the trial range of a trial song is blocked
                    val blockSeek =
                        TryPlayUrlStrategy.shouldLooselyUseTry2Play(it) && (currentTime < (it.tryBegin
                            ?: Int.MIN_VALUE)
                                || currentTime > (it.tryEnd ?: Int.MAX_VALUE))

                    // Seek failures are logged and swallowed, so releasing the bar cannot crash
                    // the UI.
                    val seek: () -> Unit = {
                        try {
                            MusicPlayerHelper.getInstance().seekTo(currentTime, 0)
                        } catch (e: Exception) {
                            MLog.e(
                                TAG,
                                "onProgressChange e = ${e.message}"
                            )
                        }
                    }

                    // No seek happens here, and tracking is cleared at once. The next play-time
                    // update therefore moves the thumb back to the real position.
                    if (blockSeek) {
                        isSeekBarTracking = false
                        BlockAlertHelper.showAlertAfterLogin(
                            ActivityUtils.getTopActivity(), it, 0, 0
                        )
                    } else {
                        seek()
                        // For one second after the seek, position updates still leave the thumb
                        // and texts alone. Ticks that still report the old position therefore
                        // cannot pull it back.
                        mQQMusicCarSeekBar.postDelayed({
                            isSeekBarTracking = false
                        }, 1000)
                    }
                }

                // Runs even when no song info was found, so the bold effect started at drag start
                // is always undone.
                seekBarCoverView?.startResetBoldAnimation()
            }
        })

        // The skinned thumb is used only on the player page with app style enabled. A load failure
        // is ignored, and the default thumb stays.
        if (viewModel.playerPage.isPlayer() && viewModel.playerStyle.isAppStyleEnabled()
        ) {
            var thumbDrawable: Drawable? = null
            try {
                thumbDrawable = SkinCompatResources
                    .getDrawable(
                        mQQMusicCarSeekBar.context,
                        R.drawable.skin_player_progressbar_thumb
                    )
            } catch (e: Exception) {
            }
            if (thumbDrawable != null) {
                mQQMusicCarSeekBar.thumb = thumbDrawable
            }
        }
    }

    /**
     * A null song clears and disables the bar. Otherwise the try range is reset to the whole bar
     * and then narrowed for trial songs. This needs a measured height on the main thread.
     * Otherwise the work is posted, and it is skipped if the height is still 0 when the posted
     * block runs.
     */
    private fun updateTry2PlayAndHighPoint(songInfo: SongInfo?) {
        if (songInfo == null) {
            mQQMusicCarSeekBar.progress = 0
            mQQMusicCarSeekBar.isEnabled = false
            MLog.w(
                TAG,
                "updateTry2PlayAndHighPoint songInfo is Null"
            )
        } else {
            mQQMusicCarSeekBar.isEnabled = true
            if (mQQMusicCarSeekBar.measuredHeight > 0 && Util4Common.isMainThread()) {
                mQQMusicCarSeekBar.setTry(0.0f, 1.0f)
                if (TryPlayUrlStrategy.shouldSwitchTry2Play(songInfo)) {
                    updateTryPoint(songInfo)
                }
            } else {
                mQQMusicCarSeekBar.post {
                    if (mQQMusicCarSeekBar.measuredHeight > 0) {
                        mQQMusicCarSeekBar.setTry(0.0f, 1.0f)
                        if (TryPlayUrlStrategy.shouldSwitchTry2Play(songInfo)) {
                            updateTryPoint(songInfo)
                        }
                    }
                }
            }
        }
    }

    /**
     * Ratios are measured against the song's duration. For example, a try range of 30000..90000 in
     * a 180000 song gives 0.1667..0.5. A missing bound becomes 0.
     */
    private fun updateTryPoint(songInfo: SongInfo) {
        val tryStart = songInfo.tryBegin ?: 0
        val tryStartRatio =
            tryStart * 1.0f / songInfo.durationMs()
        val tryEnd = songInfo.tryEnd ?: 0
        val tryEndRatio =
            tryEnd * 1.0f / songInfo.durationMs()
        mQQMusicCarSeekBar.setTry(tryStartRatio, tryEndRatio)
    }

    /**
     * The part from the first "/" to the end is drawn gray, and the part before it stays black. So
     * the total time is shown dimmer than the position.
     */
    private fun showSeekNotice(string: String) {
        val timeInfo = SpannableString(string)
        val grayColor = ContextCompat.getColor(
            mQQMusicCarSeekBar.context,
            R.color.black_50
        )
        timeInfo.setSpan(
            ForegroundColorSpan(grayColor),
            timeInfo.indexOf("/"),
            timeInfo.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        mSeekNotice.setTextColor(
            Color.BLACK
        )
        mSeekNotice.text = timeInfo
        mSeekNotice.visibility = View.VISIBLE
    }

    private fun onPlayTimeChanged(state: PlayTimeState) {
        // Updates that arrive while the widget is hidden are dropped, and onVisible catches up
        // afterwards.
        if (!isVisible()) {
            return
        }

        updatePlayTime(state.curPlayTime, state.totalTime)
    }

    /**
     * On the player or preview page, the progress colour is full-alpha c1 for some styles, and the
     * magic colour's bar colour otherwise. Secondary and background are the foreground colour at
     * alpha 0.1 or 0.2, and 0.3. Other pages use skin colours c3 and c4, with secondary equal to
     * background, and the cover uses c1.
     */
    private fun onMagicColorChanged(magicColor: MagicColor) {
        if (viewModel.playerPage.isPlayer() || viewModel.playerPage.isPreViewMode()) {
            // c1 is chosen for special style two outside small-window mode, or for special style
            // three or the alternate style two. Every other case takes the magic colour.
            val progress =
                if (AppStyleManager.isSmallWindowMode || !viewModel.playerStyle.isStyleTwoOfSpecialType()
                ) {
                    if (viewModel.playerStyle.isStyleThreeOfSpecialType() || viewModel.playerStyle.isStyleTwoOfSpecialTypeAlt()
                    ) {
                        Util4Common.colorWithAlphaFactor(
                            1.0,
                            SkinCompatResources.getColor(R.color.c1)
                        )
                    } else {
                        magicColor.progressBarColor
                    }
                } else {
                    Util4Common.colorWithAlphaFactor(
                        1.0, SkinCompatResources.getColor(R.color.c1)
                    )
                }

            val secondaryProgress = Util4Common.colorWithAlphaFactor(
                if (viewModel.playerStyle.isStyleOneOrSeven()) 0.1
                else 0.2, magicColor.foregroundColor
            )
            val background = Util4Common.colorWithAlphaFactor(
                0.3,
                magicColor.foregroundColor
            )
            mQQMusicCarSeekBar.setProgressColor(progress, background, secondaryProgress)
            seekBarCoverView?.progressColor = progress
            seekBarCoverView?.bgProgressColor = background
        } else {
            val progressColor = SkinCompatResources.getColor(
                mQQMusicCarSeekBar.context,
                R.color.c3
            )
            val backgroundColor = SkinCompatResources.getColor(
                mQQMusicCarSeekBar.context,
                R.color.c4
            )
            mQQMusicCarSeekBar.setProgressColor(progressColor, backgroundColor, backgroundColor)
            seekBarCoverView?.progressColor =
                SkinCompatResources.getColor(
                    mQQMusicCarSeekBar.context,
                    R.color.c1
                )
            seekBarCoverView?.bgProgressColor = backgroundColor
        }
        // The time labels use the foreground colour at half alpha on every page.
        val timeTextColor =
            Util4Common.colorWithAlphaFactor(0.5, magicColor.foregroundColor)
        playTimeView?.setTextColor(timeTextColor)
        totalTimeView?.setTextColor(timeTextColor)
        // Redraws the bar so the new colours take effect at once.
        mQQMusicCarSeekBar.refresh()
    }

    private fun onSongInfoChanged(songInfo: SongInfo?) {
        updateTry2PlayAndHighPoint(songInfo)
    }

    companion object {
        private const val TAG = "PlayerSeekbarViewWidget"
        /**
         * Scale for primary progress in updatePlayTime. The 300.0f divisor in onProgressChanged
         * assumes the same value.
         */
        private const val MAX_PROGRESS = 300
    }
}
