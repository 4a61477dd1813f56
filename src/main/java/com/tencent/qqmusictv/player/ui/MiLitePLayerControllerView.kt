/*
 * Draws and drives the overlay controls of a video player. It inflates one layout, keeps
 * references to its widgets, and switches between separate panels: the playback bar, a no-network
 * prompt, a horizontal seek preview, an up-next countdown, and pay and buffering notices. Most
 * panels are shown by first calling hideAllControls, so showing one clears the others and cancels
 * any pending auto-hide. The host pushes state in through nullable setters, where a null argument
 * is ignored, and gets user actions back through the stored click, seek bar and seek percent
 * listeners. Touches on the view itself become either a click or a horizontal drag that previews
 * and reports a seek fraction, while a main-looper handler and a Timer drive the timed behaviour.
 */
package com.tencent.qqmusictv.player.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusictv.ui.view.MiLitePlayerLoadingView
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs

@SuppressLint("SetTextI18n")
class MiLitePLayerControllerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {

    /**
     * Read only when the playback bar is shown, to pick the pause or the play icon. Setting it
     * does not change any icon by itself.
     */
    private var isPlaying = false
    /**
     * When true, requests to show the no-network prompt are dropped, but hiding the prompt still
     * runs.
     */
    private var isDisablePlayCtrView = false
    /**
     * Whether the seek preview panel is showing. It gates setSeekPositionPercent and
     * setSeekPositionText, lets setSeekViewVisible skip repeated calls, and decides whether
     * ACTION_CANCEL reports a seek.
     */
    private var seekViewVisible = false
    private var isFav = false
    /**
     * isVerticalVideo picks the expand icon image, and isVerticalFullScreen makes the title row
     * appear as it does in landscape. Both are read only in setPlayControllerVisible.
     */
    private var isVerticalVideo = false
    private var isVerticalFullScreen = false

    /**
     * Pointer position and seek fraction captured at ACTION_DOWN. Later MOVE and UP events measure
     * the drag against these.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var touchDownProgress = 0f

    /**
     * Drag seeking is turned off while the pay notice, the no-network prompt or the up-next panel
     * shows. It is turned back on when any of them hides or when hideAllControls runs.
     */
    private var seekEnabled = true

    /**
     * Host callbacks. Each widget click is forwarded to its matching listener, and a null listener
     * makes that click do nothing further.
     */
    private var onControllerViewClickListener: OnClickListener? = null
    private var onPlayIconClickListener: OnClickListener? = null
    private var onPauseIconClickListener: OnClickListener? = null
    private var onExpandIconClickListener: OnClickListener? = null
    private var onAllowPlayClickListener: OnClickListener? = null
    private var onNextPlayClickListener: OnClickListener? = null
    private var onNextCancelClickListener: OnClickListener? = null
    private var onRestartClickListener: OnClickListener? = null
    private var onNextProgressCompleteListener: OnClickListener? = null
    private var onBackIconClickListener: OnClickListener? = null
    private var onFavIconClickListener: OnClickListener? = null
    private var onResolutionTextClickListener: OnClickListener? = null
    private var onPlaySeekBarChangeListener: OnSeekBarChangeListener? = null
    private var onRepeatModeClickListener: OnClickListener? = null

    private var seekPercentListener: OnSeekPercentListener? = null

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Hides the playback bar five seconds after refreshBarHideTime. It is removed by
     * hideAllControls and by each new refresh.
     */
    private val hideBarRunnable = Runnable {
        setPlayControllerVisible(false)
    }

    /**
     * Drives the up-next countdown. startProgressAnimation replaces it rather than reusing it,
     * because a cancelled java.util.Timer cannot take new tasks.
     */
    private var timer: Timer = Timer()

    //region widget var
    private var playIcon: ImageView? = null
    private var pauseIcon: ImageView? = null
    private var currentTimeText: TimerText? = null
    private var playSeekBar: PlayerSeekBar? = null
    private var durationText: TextView? = null
    private var expandIcon: ImageView? = null

    private var noNetworkText: TextView? = null
    private var bgAllowPlay: ImageView? = null
    private var allowPlayGreen: ImageView? = null
    private var allowText: TextView? = null

    private var bgSeek: ImageView? = null
    private var seekPositionText: TextView? = null
    private var seekDurationText: TextView? = null
    private var seekPositionSeekBar: SeekBar? = null

    private var ctrlBg: View? = null
    private var nextText: TextView? = null
    private var nextName: TextView? = null
    private var nextPlayProgress: ProgressBar? = null
    private var nextPlayIcon: ImageView? = null
    private var bgCancel: ImageView? = null
    private var cancelText: TextView? = null
    private var restartPlayIcon: ImageView? = null
    private var restartText: TextView? = null

    private var backArrow: ImageView? = null
    private var landTitle: TextView? = null
    private var favIcon: ImageView? = null
    private var currentResolutionText: TextView? = null
    private var bufferFailedText: TextView? = null
    private var needPayText: TextView? = null
    private var freeFlowTipsText: TextView? = null


    private var repeatModeIcon: ImageView? = null

    private var playerBufferingView : MiLitePlayerLoadingView? = null
    //endregion
    
    //region public method
    fun setPlayProgressAnimStart(start: Boolean?) {
        playSeekBar?.setProgressAnimStart(start)
    }

    /**
     * Toggles only the seek preview widgets. Showing first clears every other control, while
     * hiding leaves the rest hidden, so the playback bar does not come back by itself afterwards.
     * The early return means repeated calls from each drag move run hideAllControls only on the
     * first one.
     */
    fun setSeekViewVisible(visible: Boolean?) {
        visible ?: return
        if (seekViewVisible == visible) {
            return
        }
        seekViewVisible = visible
        if (visible) {
            hideAllControls()
            bgSeek?.let { setViewVisible(it, true) }
            seekPositionText?.let { setViewVisible(it, true) }
            seekDurationText?.let { setViewVisible(it, true) }
            seekPositionSeekBar?.let { setViewVisible(it, true) }
        } else {
            bgSeek?.let { setViewVisible(it, false) }
            seekPositionText?.let { setViewVisible(it, false) }
            seekDurationText?.let { setViewVisible(it, false) }
            seekPositionSeekBar?.let { setViewVisible(it, false) }
        }
    }

    /**
     * Maps a 0..1 fraction onto the 0..1000 bar, so 0.372 becomes 372. The value is not clamped
     * here. The call is ignored while the seek preview is showing, which leaves the dragged
     * position in place.
     */
    fun setSeekPositionPercent(percent: Float?) {
        percent ?: return
        if (!seekViewVisible) {
            seekPositionSeekBar?.max = 0
            seekPositionSeekBar?.max = 1000
            seekPositionSeekBar?.progress = 0
            seekPositionSeekBar?.progress = (percent * 1000f).toInt()
        }
    }

    fun setSeekPositionPercentIgnoreSeekViewVisible(percent: Float?) {
        percent ?: return
        // Clamps to 0..1 before scaling, so a drag past either end pins the bar: -0.2 shows 0 and
        // 1.3 shows 1000.
        var realPercent = percent
        if (percent < 0) {
            realPercent = 0f
        }
        if (percent > 1) {
            realPercent = 1f
        }
        seekPositionSeekBar?.max = 0
        seekPositionSeekBar?.max = 1000
        seekPositionSeekBar?.progress = 0
        seekPositionSeekBar?.progress = (realPercent * 1000f).toInt()
    }

    /**
     * Ignored while the seek preview is showing. The IgnoreSeekViewVisible variant below writes
     * regardless of that state.
     */
    fun setSeekPositionText(text: String?) {
        text ?: return
        if (!seekViewVisible) {
            seekPositionText?.text = text
        }
    }

    fun setSeekPositionTextIgnoreSeekViewVisible(text: String?) {
        text ?: return
        seekPositionText?.text = text
    }

    fun setCurrentPercent(percent: Float?) {
        playSeekBar?.setCurrentPercent(percent)
    }

    fun setPlayProgressDuration(duration: Long?) {
        playSeekBar?.setDuration(duration)
    }

    fun setCurrentResolutionTextVisible(visible: Boolean?) {
        visible ?: return
        currentResolutionText?.let { setViewVisible(it, visible) }
    }

    fun setFreeFlowTipsVisible(visible: Boolean?) {
        visible ?: return
        freeFlowTipsText?.let { setViewVisible(it, visible) }
    }

    fun setRepeatModeIconVisible(visible: Boolean?) {
        visible ?: return
        repeatModeIcon?.let { setViewVisible(it, visible) }
    }

    fun setCurrentResolution(resolution: String?) {
        MLog.d(TAG,"setCurrentResolution() called with: resolution = $resolution")
        resolution ?: return
        currentResolutionText?.text = resolution
    }

    fun setLoadingViewVisible(visible: Boolean?) {
        visible ?: return
        playerBufferingView?.let { setViewVisible(it, visible) }
    }

    /**
     * Besides toggling the notice, this turns drag seeking off while the notice shows and back on
     * when it hides. Other controls are left as they are.
     */
    fun setNeedPayVisible(visible: Boolean?) {
        visible ?: return
        if (visible) {
            needPayText?.let { setViewVisible(it, true) }
            seekEnabled = false
        } else {
            needPayText?.let { setViewVisible(it, false) }
            seekEnabled = true
        }
    }

    fun setBufferFailedVisible(visible: Boolean?) {
        visible ?: return
        if (visible) {
            bufferFailedText?.let { setViewVisible(it, true) }
        } else {
            bufferFailedText?.let { setViewVisible(it, false) }
        }
    }

    fun setCurrentTimeInMs(timeInMs: Long?) {
        currentTimeText?.setCurrentTime(timeInMs)
    }

    fun setCurrentTextTimerStart(start: Boolean?) {
        currentTimeText?.setTextTimerStart(start)
    }

    /**
     * Only stores the flag. The icons follow it the next time setPlayControllerVisible(true) runs.
     */
    fun setIsPlaying(playing: Boolean?) {
        playing ?: return
        isPlaying = playing
    }

    fun setIsVerticalVideo(isVertical: Boolean?) {
        isVertical ?: return
        isVerticalVideo = isVertical
    }

    fun setIsVerticalFullScreen(isVertical: Boolean?) {
        isVertical ?: return
        isVerticalFullScreen = isVertical
    }

    fun setPauseIconVisible(visible: Boolean?) {
        visible ?: return
        if (visible) {
            pauseIcon?.let { setViewVisible(it, true) }
        } else {
            pauseIcon?.let { setViewVisible(it, false) }
        }
    }

    fun setRepeatOneSelected(selected: Boolean?) {
        selected ?: return
        if (selected) {
            repeatModeIcon?.setImageResource(R.drawable.repeat_one_selected)
        } else {
            repeatModeIcon?.setImageResource(R.drawable.repeat_one_unselected)
        }
    }

    /**
     * Showing rebuilds the playback bar from the stored flags and starts the five-second
     * auto-hide. Hiding turns off only the bar's own widgets and leaves the buffering view,
     * notices and other panels untouched.
     */
    fun setPlayControllerVisible(visible: Boolean?) {
        visible ?: return
        if (visible) {

            // hideAllControls also hides the buffering spinner, so the spinner is put back here.
            // In this case neither the play nor the pause icon is shown.
            if(playerBufferingView?.visibility == View.VISIBLE) {
                hideAllControls()
                playerBufferingView?.let { setViewVisible(it, true) }
            } else {
                hideAllControls()
                // A playing video shows the pause icon, and a paused one shows the play icon.
                if (isPlaying) {
                    pauseIcon?.let { setViewVisible(it, true) }
                    playIcon?.let { setViewVisible(it, false) }
                } else {
                    pauseIcon?.let { setViewVisible(it, false) }
                    playIcon?.let { setViewVisible(it, true) }
                }
            }

            currentTimeText?.let { setViewVisible(it, true) }
            playSeekBar?.let { setViewVisible(it, true) }
            durationText?.let { setViewVisible(it, true) }
            expandIcon?.let { setViewVisible(it, true) }

            if (isVerticalVideo) {
                expandIcon?.setImageResource(R.drawable.milite_vertical_expand)
            } else {
                expandIcon?.setImageResource(R.drawable.milite_expand)
            }

            backArrow?.let { setViewVisible(it, true) }
            ctrlBg?.let { setViewVisible(it, true) }

            // The title, favourite, resolution and repeat widgets appear only in landscape or in
            // vertical full screen. Otherwise they stay hidden.
            if (context.resources.configuration.orientation == ORIENTATION_LANDSCAPE
                || isVerticalFullScreen
            ) {
                landTitle?.let { setViewVisible(it, true) }
                favIcon?.let { setViewVisible(it, true) }
                currentResolutionText?.let { setViewVisible(it, true) }
                repeatModeIcon?.let { setViewVisible(it, true) }
            } else {
                landTitle?.let { setViewVisible(it, false) }
                favIcon?.let { setViewVisible(it, false) }
                currentResolutionText?.let { setViewVisible(it, false) }
                repeatModeIcon?.let { setViewVisible(it, false) }
            }

            // Scheduled last, so the countdown starts once the bar is fully shown. Showing the bar
            // again restarts the five seconds.
            refreshBarHideTime()
        } else {
            pauseIcon?.let { setViewVisible(it, false) }
            playIcon?.let { setViewVisible(it, false) }
            currentTimeText?.let { setViewVisible(it, false) }
            playSeekBar?.let { setViewVisible(it, false) }
            durationText?.let { setViewVisible(it, false) }
            expandIcon?.let { setViewVisible(it, false) }
            backArrow?.let { setViewVisible(it, false) }
            landTitle?.let { setViewVisible(it, false) }
            favIcon?.let { setViewVisible(it, false) }
            ctrlBg?.let { setViewVisible(it, false) }
            currentResolutionText?.let { setViewVisible(it, false) }
            repeatModeIcon?.let { setViewVisible(it, false) }
        }
    }

    fun setPlayIconVisible(visible: Boolean?) {
        visible ?: return

        if (visible) {
            playIcon?.let { setViewVisible(it, true) }
        } else {
            playIcon?.let { setViewVisible(it, false) }
        }
    }

    /**
     * Read only by setNoWifiTipVisible.
     */
    fun setIsDisablePlayCtrView(disable: Boolean?) {
        disable ?: return
        isDisablePlayCtrView = disable
    }

    fun setBackIconVisible(visible: Boolean?) {
        visible ?: return

        if (visible) {
            backArrow?.let { setViewVisible(it, true) }
        } else {
            backArrow?.let { setViewVisible(it, false) }

        }
    }

    fun setLandTitle(title: String?) {
        title ?: return
        landTitle?.text = title
    }

    fun setIsFav(isFav: Boolean?) {
        isFav ?: return
        this.isFav = isFav

        if (isFav) {
            favIcon?.setImageResource(R.drawable.fav_selected_icon)
        } else {
            favIcon?.setImageResource(R.drawable.fav_icon)
        }
    }

    /**
     * Writes both duration labels. The seek preview copy gets a leading slash so it reads after
     * the position, e.g. "03:20" becomes "/03:20".
     */
    fun setDurationText(durText: String?) {
        durText ?: return
        durationText?.text = durText
        seekDurationText?.text = "/$durText"
    }

    fun setNoWifiTipVisible(visible: Boolean?) {
        // if disable play control, let it be;
        visible ?: return
        if (isDisablePlayCtrView && visible) {
            return
        }
        // Showing replaces all other controls with the allow-play panel, back arrow and
        // background, and disables drag seeking until the prompt is hidden again.
        if (visible) {
            hideAllControls()
            noNetworkText?.let { setViewVisible(it, true) }
            bgAllowPlay?.let { setViewVisible(it, true) }
            allowPlayGreen?.let { setViewVisible(it, true) }
            allowText?.let { setViewVisible(it, true) }
            backArrow?.let { setViewVisible(it, true) }
            ctrlBg?.let { setViewVisible(it, true) }
            seekEnabled = false
        } else {
            noNetworkText?.let { setViewVisible(it, false) }
            bgAllowPlay?.let { setViewVisible(it, false) }
            allowPlayGreen?.let { setViewVisible(it, false) }
            allowText?.let { setViewVisible(it, false) }
            backArrow?.let { setViewVisible(it, false) }
            ctrlBg?.let { setViewVisible(it, false) }
            seekEnabled = true
        }
    }

    /**
     * Showing the up-next panel clears the other controls, starts the countdown and disables drag
     * seeking. Hiding it cancels the countdown timer, so the completion listener is not reached
     * afterwards.
     */
    fun setNextPlayVisible(visible: Boolean?) {
        visible ?: return

        if (visible) {
            hideAllControls()
            nextText?.let { setViewVisible(it, true) }
            nextName?.let { setViewVisible(it, true) }
            nextPlayProgress?.let { setViewVisible(it, true) }
            nextPlayIcon?.let { setViewVisible(it, true) }
            bgCancel?.let { setViewVisible(it, true) }
            cancelText?.let { setViewVisible(it, true) }
            restartPlayIcon?.let { setViewVisible(it, true) }
            restartText?.let { setViewVisible(it, true) }
            backArrow?.let { setViewVisible(it, true) }
            ctrlBg?.let { setViewVisible(it, true) }
            startProgressAnimation()
            seekEnabled = false
        } else {
            nextText?.let { setViewVisible(it, false) }
            nextName?.let { setViewVisible(it, false) }
            nextPlayProgress?.let { setViewVisible(it, false) }
            nextPlayIcon?.let { setViewVisible(it, false) }
            bgCancel?.let { setViewVisible(it, false) }
            cancelText?.let { setViewVisible(it, false) }
            restartPlayIcon?.let { setViewVisible(it, false) }
            restartText?.let { setViewVisible(it, false) }
            backArrow?.let { setViewVisible(it, false) }
            ctrlBg?.let { setViewVisible(it, false) }
            timer.cancel()
            seekEnabled = true
        }
    }

    fun setNextName(next: String?) {
        MLog.d(TAG,"setNextName() called with: next = $next")
        next ?: return
        nextName?.text = next
    }
    //endregion
    
    //region init and assemble
    init {
        // Inflates the layout into this view itself, so the lookups below search its children. An
        // id missing from the layout leaves its field null, and every later use of the fields is
        // null-safe.
        LayoutInflater.from(context).inflate(R.layout.milite_player_controller, this)

        playIcon = findViewById(R.id.play_icon)
        pauseIcon = findViewById(R.id.pause_icon)
        currentTimeText = findViewById(R.id.current_time_text)
        playSeekBar = findViewById(R.id.play_seekbar)
        durationText = findViewById(R.id.duration_text)
        expandIcon = findViewById(R.id.expand_icon)

        noNetworkText = findViewById(R.id.no_network)
        bgAllowPlay = findViewById(R.id.bg_allow_play)
        allowPlayGreen = findViewById(R.id.allow_play_green)
        allowText = findViewById(R.id.allow_text)

        bgSeek = findViewById(R.id.bg_seek)
        seekPositionText = findViewById(R.id.seek_position)
        seekDurationText = findViewById(R.id.seek_duration)
        seekPositionSeekBar = findViewById(R.id.seek_position_seek)

        ctrlBg = findViewById(R.id.ctrl_bg)
        nextText = findViewById(R.id.next_text)
        nextName = findViewById(R.id.next_name)
        nextPlayProgress = findViewById(R.id.next_play_progress)
        nextPlayIcon = findViewById(R.id.next_play_icon)
        bgCancel = findViewById(R.id.bg_cancel)
        cancelText = findViewById(R.id.cancel_text)
        restartPlayIcon = findViewById(R.id.restart_play)
        restartText = findViewById(R.id.restart_text)

        backArrow = findViewById(R.id.back_arrow)
        landTitle = findViewById(R.id.land_title)
        favIcon = findViewById(R.id.fav_icon)
        currentResolutionText = findViewById(R.id.current_resolution_text)
        bufferFailedText = findViewById(R.id.buffer_failed)
        needPayText = findViewById(R.id.need_pay)

        repeatModeIcon = findViewById(R.id.repeat_mode_icon)

        playerBufferingView = findViewById(R.id.player_buffering_view)
        
        freeFlowTipsText = findViewById(R.id.tv_free_flow_tips)

        // Handles clicks on the view's own area. onTouchEvent turns a short tap into performClick,
        // which lands here.
        setOnClickListener {
            onControllerViewClickListener?.onClick(it)
        }

        // Play and pause taps restart the auto-hide countdown before forwarding, so the bar stays
        // up for five seconds after the last tap.
        playIcon?.setOnClickListener {
            refreshBarHideTime()
            onPlayIconClickListener?.onClick(it)
        }

        pauseIcon?.setOnClickListener {
            refreshBarHideTime()
            onPauseIconClickListener?.onClick(it)
        }

        expandIcon?.setOnClickListener {
            onExpandIconClickListener?.onClick(it)
        }

        // The prompt is hidden before the host hears about the tap, which also turns drag seeking
        // back on.
        bgAllowPlay?.setOnClickListener {
            setNoWifiTipVisible(false)
            onAllowPlayClickListener?.onClick(it)
        }

        // Each up-next action hides the panel first. Hiding cancels the countdown, so the
        // completion listener cannot fire after the user has chosen.
        nextPlayIcon?.setOnClickListener {
            setNextPlayVisible(false)
            onNextPlayClickListener?.onClick(it)
        }

        bgCancel?.setOnClickListener {
            setNextPlayVisible(false)
            timer.cancel()
            onNextCancelClickListener?.onClick(it)
        }

        restartPlayIcon?.setOnClickListener {
            setNextPlayVisible(false)
            timer.cancel()
            onRestartClickListener?.onClick(it)
        }

        restartText?.setOnClickListener {
            setNextPlayVisible(false)
            timer.cancel()
            onRestartClickListener?.onClick(it)
        }

        backArrow?.setOnClickListener {
            onBackIconClickListener?.onClick(it)
        }

        favIcon?.setOnClickListener {
            onFavIconClickListener?.onClick(it)
        }

        currentResolutionText?.setOnClickListener {
            onResolutionTextClickListener?.onClick(it)
        }

        repeatModeIcon?.setOnClickListener {
            onRepeatModeClickListener?.onClick(it)
        }

        // The bar's events pass through a fixed inner listener. This lets the host's listener be
        // swapped or cleared at any time after init.
        playSeekBar?.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                onPlaySeekBarChangeListener?.onProgressChanged(seekBar, progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                onPlaySeekBarChangeListener?.onStartTrackingTouch(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                onPlaySeekBarChangeListener?.onStopTrackingTouch(seekBar)
            }
        })

        // The view starts with everything hidden and seeking enabled.
        hideAllControls()
    }

    /**
     * Sets every control widget to GONE and cancels a pending auto-hide, so any panel shown next
     * starts from a blank overlay. The free-flow tips label is the only widget left untouched. It
     * also re-enables drag seeking, undoing the flag set by the pay, no-network or up-next panels.
     */
    private fun hideAllControls() {
        handler.removeCallbacks(hideBarRunnable)
        playIcon?.visibility = View.GONE
        pauseIcon?.visibility = View.GONE
        currentTimeText?.visibility = View.GONE
        playSeekBar?.visibility = View.GONE
        durationText?.visibility = View.GONE
        expandIcon?.visibility = View.GONE
        noNetworkText?.visibility = View.GONE
        bgAllowPlay?.visibility = View.GONE
        allowPlayGreen?.visibility = View.GONE
        allowText?.visibility = View.GONE
        bgSeek?.visibility = View.GONE
        seekPositionText?.visibility = View.GONE
        seekDurationText?.visibility = View.GONE
        seekPositionSeekBar?.visibility = View.GONE
        ctrlBg?.visibility = View.GONE
        nextText?.visibility = View.GONE
        nextName?.visibility = View.GONE
        nextPlayProgress?.visibility = View.GONE
        nextPlayIcon?.visibility = View.GONE
        bgCancel?.visibility = View.GONE
        cancelText?.visibility = View.GONE
        restartPlayIcon?.visibility = View.GONE
        restartText?.visibility = View.GONE
        backArrow?.visibility = View.GONE
        landTitle?.visibility = View.GONE
        favIcon?.visibility = View.GONE
        currentResolutionText?.visibility = View.GONE
        bufferFailedText?.visibility = View.GONE
        needPayText?.visibility = View.GONE
        repeatModeIcon?.visibility = View.GONE
        playerBufferingView?.visibility = View.GONE

        seekEnabled = true
    }
    //endregion
    
    //region private method
    private fun refreshBarHideTime() {
        // Removing the old callback first keeps at most one pending hide, so the bar disappears
        // five seconds after the latest call rather than the earliest.
        MLog.d(TAG,"refreshBarHideTime")
        handler.removeCallbacks(hideBarRunnable)
        handler.postDelayed(hideBarRunnable, 5 * 1000)
    }

    /**
     * Cancels any running countdown before starting a new one, so two tasks never advance the same
     * bar.
     */
    private fun startProgressAnimation() {
        timer.cancel()
        timer = Timer()
        var count = 0
        val task = object : TimerTask() {
            override fun run() {
                // Runs on the Timer's background thread every 10 ms after a 10 ms delay. Ticks 1
                // to 500 fill the bar over about five seconds; tick 250 gives 250/500*1000 = 500
                // of 1000. View updates are posted to the main looper, since views must be touched
                // on that thread.
                count++
                if (count <= 500) {
                    Handler(Looper.getMainLooper()).post(object : Runnable {
                        override fun run() {
                            nextPlayProgress?.max = 0
                            nextPlayProgress?.max = 1000
                            nextPlayProgress?.progress = (count * 1.0f / 500 * 1000).toInt()
                        }

                    })
                } else {
                    // On tick 501 the timer stops. The completion listener is then called directly
                    // on the Timer thread, with the progress bar as its view argument.
                    timer.cancel()
                    onNextProgressCompleteListener?.onClick(nextPlayProgress)
                }
            }
        }
        timer.schedule(task, 10, 10)
    }

    /**
     * Hidden views use GONE, so they give up their layout space.
     */
    private fun setViewVisible(view: View, visible: Boolean) {
        view.visibility = if(visible) View.VISIBLE else View.GONE
    }

    /**
     * Consumes down, move, up and cancel, turning them into either a tap or a horizontal seek
     * drag. All other actions go to the default handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                MLog.d(TAG, "touch down")
                touchDownX = event.x
                touchDownY = event.y
                // The starting fraction is read from the seek preview bar, so it is whatever was
                // last written there; progress 400 gives 0.4.
                touchDownProgress =
                    (seekPositionSeekBar?.progress?.toFloat() ?: 0f) / 1000
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val curX = event.x
                // While seeking is off, the move is still consumed so nothing underneath reacts to
                // it.
                if (!seekEnabled)
                    return true
                // Only horizontal travel of more than 20 px counts as a drag. Vertical movement
                // does not affect this check.
                if (abs(touchDownX - curX) > 20) {
                    // Each pixel moves the seek by 0.003, so about 333 px spans the whole range;
                    // starting at 0.4 and dragging 100 px right gives 0.7. onSeeking gets this
                    // value unclamped, while the preview bar clamps it to 0..1.
                    var percent = touchDownProgress + 0.003f * (curX - touchDownX)
                    setSeekViewVisible(true)
                    setSeekPositionPercentIgnoreSeekViewVisible(percent)
                    seekPercentListener?.onSeeking(percent)
                }
                return true
            }
            MotionEvent.ACTION_UP -> {
                MLog.d(TAG, "touch up")
                val curX = event.x
                val curY = event.y
                //is click not touch
                if (abs(curX - touchDownX) < 20 && abs(curY - touchDownY) < 20) {
                    // Movement under 20 px on both axes counts as a tap. It becomes a click that
                    // reaches onControllerViewClickListener.
                    performClick()
                    return true
                }
                if (!seekEnabled)
                    return true
                // Any other release reports a final fraction with the same formula, even if the
                // move phase never crossed the horizontal threshold. For example, a release 5 px
                // right and 50 px down from a start of 0.4 reports 0.415.
                setSeekViewVisible(false)
                seekPercentListener?.onSeekFinished(touchDownProgress + 0.003f * (curX - touchDownX))
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled drag reports the starting fraction, so the position stays where it
                // was. If no preview is showing, nothing is reported.
                if (seekViewVisible) {
                    setSeekViewVisible(false)
                    seekPercentListener?.onSeekFinished(touchDownProgress)
                }
                return true
            }
            else -> {
                return super.onTouchEvent(event)
            }
        }
    }
    //endregion
    
    //region callback interface
    interface OnSeekPercentListener {
        /**
         * onSeeking gets the live fraction on each qualifying move. onSeekFinished gets the
         * fraction on release, or the start fraction on cancel. Values from moves and releases are
         * not clamped to 0..1.
         */
        fun onSeekFinished(percent: Float)
        fun onSeeking(percent: Float?)
    }
    //endregion
    
    //region setter in kotlin
    fun setonSeekPercentListener(listener: OnSeekPercentListener?) {
        this.seekPercentListener = listener
    }

    fun setOnControllerViewClick(listener: OnClickListener?) {
        this.onControllerViewClickListener = listener
    }

    fun setOnPlayIconClickListener(listener: OnClickListener?) {
        this.onPlayIconClickListener = listener
    }

    fun setOnPauseIconClickListener(listener: OnClickListener?) {
        this.onPauseIconClickListener = listener
    }

    fun setOnExpandIconClickListener(listener: OnClickListener?) {
        this.onExpandIconClickListener = listener
    }

    fun setOnAllowPlayClickListener(listener: OnClickListener?) {
        this.onAllowPlayClickListener = listener
    }

    fun setOnNextPlayClickListener(listener: OnClickListener?) {
        this.onNextPlayClickListener = listener
    }

    fun setOnNextCancelClickListener(listener: OnClickListener?) {
        this.onNextCancelClickListener = listener
    }

    fun setOnRestartClickListener(listener: OnClickListener?) {
        this.onRestartClickListener = listener
    }

    fun setOnNextProgressCompleteListener(listener: OnClickListener?) {
        this.onNextProgressCompleteListener = listener
    }

    fun setOnBackIconClickListener(listener: OnClickListener?) {
        this.onBackIconClickListener = listener
    }

    fun setOnFavIconClickListener(listener: OnClickListener?) {
        this.onFavIconClickListener = listener
    }

    fun setOnResolutionTextClickListener(listener: OnClickListener?) {
        this.onResolutionTextClickListener = listener
    }

    fun setOnPlaySeebarChangeListener(listener: OnSeekBarChangeListener?) {
        this.onPlaySeekBarChangeListener = listener
    }

    fun setOnRepeatModeClickListener(listener: OnClickListener?) {
        this.onRepeatModeClickListener = listener
    }
    //endregion

    companion object {
        private const val TAG = "MiLitePLayerCtlView"
    }
}
