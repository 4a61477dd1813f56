/*
 * A FrameLayout that inflates a play controller with previous, play and next buttons inside a
 * MotionLayout, then exposes setters to drive it. Each button's single Android focus callback is
 * split into separate focus and unfocus listeners that callers register later. Position changes
 * animate between three ConstraintSets (center, album_cover, center_min). The set the controller
 * is in is tracked in playControllerLocation, so each move transitions from the recorded set.
 * Magic colour, play state, visibility and click handlers are passed straight through to the
 * buttons.
 */
package com.tencent.qqmusictv.player.ui.old

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.motion.widget.MotionLayout

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusictv.player.ui.PlayButton
import com.tencent.qqmusictv.player.ui.R
import com.tencent.qqmusictv.player.ui.ViewCompat
import com.tencent.qqmusictv.ui.core.svg.SVGView

class OldMediaPlayerControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Called only when the matching button gains focus. Each stays null, and is silently skipped,
     * until its setter is called.
     */
    private var prevButtonFocusListener: OnFocusChangeListener? = null
    private var playButtonFocusListener: OnFocusChangeListener? = null
    private var nextButtonFocusListener: OnFocusChangeListener? = null

    /**
     * Called only when the matching button loses focus, with hasFocus false.
     */
    private var prevButtonUnFocusListener: OnFocusChangeListener? = null
    private var playButtonUnFocusListener: OnFocusChangeListener? = null
    private var nextButtonUnFocusListener: OnFocusChangeListener? = null
    // 播放控制器当前所处位置对应的 ConstraintSet id
    private var playControllerLocation: Int = R.id.center
    /**
     * These views are looked up once in init. A view is null if the inflated layout lacks its id,
     * which is why every access uses ?. and does nothing then.
     */
    private var playButton: PlayButton? = null
    private var prevButton: SVGView? = null
    private var nextButton: SVGView? = null
    private var motionLayout: MotionLayout? = null

    init {
        // Density is adjusted before inflation, so any change it makes to the display metrics is
        // in place when the layout's dimensions are resolved.
        ViewCompat.adjustDensity(resources.displayMetrics, resources.configuration)
        // With this as the root, the inflated views are attached as children of this FrameLayout.
        LayoutInflater.from(context).inflate(
            R.layout.old_media_player_play_controller,
            this
        )
        playButton = findViewById(R.id.play_song_mode)
        prevButton = findViewById(R.id.prev_song_song_mode)
        nextButton = findViewById(R.id.next_song_song_mode)
        motionLayout = findViewById(R.id.play_controller_motion_layout)
        playButton?.let {
            it.visibility = VISIBLE
        }
        prevButton?.let {
            it.visibility = VISIBLE
        }
        nextButton?.let {
            it.visibility = VISIBLE
        }
        // The dispatchers read the listener fields at event time, so listeners set after
        // construction still receive events.
        prevButton?.setOnFocusChangeListener { v, hasFocus ->
            if(hasFocus){
                prevButtonFocusListener?.onFocusChange(v,hasFocus)
            } else {
                prevButtonUnFocusListener?.onFocusChange(v,hasFocus)
            }
        }
        playButton?.setOnFocusChangeListener { v, hasFocus ->
            if(hasFocus){
                playButtonFocusListener?.onFocusChange(v,hasFocus)
            } else {
                playButtonUnFocusListener?.onFocusChange(v,hasFocus)
            }
        }
        nextButton?.setOnFocusChangeListener { v, hasFocus ->
            if(hasFocus){
                nextButtonFocusListener?.onFocusChange(v,hasFocus)
            } else {
                nextButtonUnFocusListener?.onFocusChange(v,hasFocus)
            }
        }
    }

    /**
     * 隐藏播放控制器
     */
    fun hidePlayController() {
        MLog.d(TAG, "hidePlayController: ")
        // GONE also removes the buttons from layout, unlike INVISIBLE.
        playButton?.let {
            it.visibility = View.GONE
        }
        prevButton?.let {
            it.visibility = View.GONE
        }
        nextButton?.let {
            it.visibility = View.GONE
        }
    }

    /**
     * 播放控制器移动到专辑封面位置
     */
    fun moveToAlbumCover() {
        // The return inside this inline let exits moveToAlbumCover itself, so a detached layout
        // leaves playControllerLocation unchanged. A null motionLayout skips both blocks.
        motionLayout?.let {
            if (!it.isAttachedToWindow) {
                return
            }
        }
        motionLayout?.let {
            // Example: from center, the transition runs center to album_cover and the location is
            // recorded at once, before the animation ends. A second call then does nothing.
            if (playControllerLocation != R.id.album_cover) {
                it.setTransition(playControllerLocation, R.id.album_cover)
                it.transitionToEnd()
                playControllerLocation = R.id.album_cover
            }
        }
    }

    /**
     * 控制器居中
     */
    fun moveToCenter() {
        motionLayout?.let {
            if (!it.isAttachedToWindow) {
                return
            }
        }
        motionLayout?.let {
            if (playControllerLocation != R.id.center) {
                it.setTransition(playControllerLocation, R.id.center)
                it.transitionToEnd()
                playControllerLocation = R.id.center
            }
        }
    }

    /**
     * Same pattern as moveToCenter, with center_min as the target set.
     */
    fun moveToCenterMin() {
        motionLayout?.let {
            if (!it.isAttachedToWindow) {
                return
            }
        }
        motionLayout?.let {
            if (playControllerLocation != R.id.center_min) {
                it.setTransition(playControllerLocation, R.id.center_min)
                it.transitionToEnd()
                playControllerLocation = R.id.center_min
            }
        }
    }

    /**
     * 显示播放控制器
     */
    fun showPlayController() {
        MLog.d(TAG, "showPlayController: ")
        // Visibility is written only when it differs, so already visible buttons are left
        // untouched.
        playButton?.let {
            if (it.visibility != View.VISIBLE) {
                it.visibility = View.VISIBLE
            }
        }
        prevButton?.let {
            if (it.visibility != View.VISIBLE) {
                it.visibility = View.VISIBLE
            }
        }
        nextButton?.let {
            if (it.visibility != View.VISIBLE) {
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 设置播放/暂停按钮的状态
     */
    fun setIsPlaying(isPlaying: Boolean?) {
        MLog.d(TAG, "setIsPlaying() called with: isPlaying = $isPlaying")
        // Both null and false map to state 0; only true gives 1.
        playButton?.state = if (isPlaying == true) 1 else 0
    }

    /**
     * 根据传入的魔法颜色改变播放控制器UI
     *
     * @param magicColor 魔法颜色
     */
    fun setMagicColor(magicColor: FloatArray?) {

        // A null colour changes nothing, so the buttons keep their current colours.
        if (magicColor == null) {
            MLog.d(TAG, "setMagicColor return, since magic color is null")
            return
        }
        
        // [-1, -1, -1] is the signal to restore default colours. Any other array, even one not of
        // size 3, is applied as it is.
        if(magicColor.size == 3 && magicColor[0] == -1f && magicColor[1] == -1f && magicColor[2] == -1f){
            MLog.d(TAG, "setMagicColor default, since magicColor[] is [-1F,-1F,-1F]")
            prevButton?.resetColors()
            playButton?.resetColors()
            nextButton?.resetColors()
            return
        }

        // The same array instance is handed to all three buttons.
        prevButton?.magicColor = magicColor
        playButton?.magicColor = magicColor
        nextButton?.magicColor = magicColor
    }

    fun setNextButtonOnFocusListener(onFocusChangeListener: OnFocusChangeListener){
        this.nextButtonFocusListener = onFocusChangeListener
    }

    fun setNextButtonOnUnFocusListener(onFocusChangeListener: OnFocusChangeListener){
        this.nextButtonUnFocusListener = onFocusChangeListener
    }

    /**
     * Passing null removes the current click listener.
     */
    fun setOnNextClick(l: OnClickListener?) {
        nextButton?.setOnClickListener(l)
    }

    fun setOnPlayClick(l: OnClickListener?) {
        playButton?.setOnClickListener(l)
    }

    fun setOnPrevClick(l: OnClickListener?) {
        prevButton?.setOnClickListener(l)
    }

    fun setPlayButtonFocused(focused: Boolean) {
        MLog.d(TAG, "setPlayButtonFocused() called with: focused = $focused, playButton.visible = ${playButton?.visibility}")
        // Only true does anything; false neither clears focus nor hides the button. The button is
        // made visible first because a GONE view cannot take focus.
        if (focused) {
            playButton?.let {
                it.visibility = View.VISIBLE
                it.requestFocus()
            }
        }
    }

    fun setPlayButtonOnFocusListener(onFocusChangeListener: OnFocusChangeListener){
        this.playButtonFocusListener = onFocusChangeListener
    }

    fun setPlayButtonOnUnFocusListener(onFocusChangeListener: OnFocusChangeListener){
        this.playButtonUnFocusListener = onFocusChangeListener
    }

    /**
     * The raw state is passed through, unlike setIsPlaying, which maps to 1 or 0.
     */
    fun setPlayButtonState(state: Int) {
        playButton?.state = state
    }

    /**
     * Unlike setPlayControllerVisible, this affects only the play button.
     */
    fun setPlayButtonVisible(visible: Boolean) {
        if (visible) {
            playButton?.let {
                it.visibility = View.VISIBLE
            }
        } else {
            playButton?.let {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * 根据传入的类型设置播放控制器的位置
     *
     * @param type 0 代表居中，2 代表专辑封面位置，其余为 center_min
     */
    fun setPlayControllerLocation(type: Int?) {
        // Example: null leaves the position as it is, 2 moves to album_cover, 0 to center, and any
        // other value, such as 1, to center_min.
        when (type) {
            null -> {
                return
            }
            2 -> {
                moveToAlbumCover()
            }
            0 -> {
                moveToCenter()
            }
            else -> {
                moveToCenterMin()
            }
        }
    }

    /**
     * 根据传入的类型设置播放控制器是否可见
     *
     * @param visible 显示/隐藏标志位
     */
    fun setPlayControllerVisible(visible: Boolean) {
        // Hiding makes all three buttons GONE. Showing makes any hidden ones VISIBLE.
        MLog.d(TAG, "setPlayControllerVisible() called with: visible = $visible")
        if (visible) {
            showPlayController()
        } else {
            hidePlayController()
        }
    }

    fun setPlayNextButtonVisible(visible: Boolean) {
        // Only the next button changes; the other buttons keep their visibility.
        nextButton?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun setPlayPrevButtonVisible(visible: Boolean) {
        // Only the previous button changes; the other buttons keep their visibility.
        prevButton?.let {
            it.visibility = if (visible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    }

    fun setPrevButtonOnFocusListener(onFocusChangeListener: OnFocusChangeListener){
        this.prevButtonFocusListener = onFocusChangeListener
    }

    fun setPrevButtonOnUnFocusListener(onFocusChangeListener: OnFocusChangeListener){
        this.prevButtonUnFocusListener = onFocusChangeListener
    }

    companion object {
        /**
         * Every log line from this view is written under this tag.
         */
        private const val TAG = "MediaPlayerControllerView"
    }
}
