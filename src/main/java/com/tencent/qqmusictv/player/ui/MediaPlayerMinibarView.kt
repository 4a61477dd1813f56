/*
 * A minibar of player controls: it inflates its layout, finds the progress text, the seek bar and
 * a row of icon buttons, and attaches one shared click listener to the buttons, the subscribe
 * wrapper and the guide image. Seek state is held in seekVisible and seekPercent, so showing the
 * bar after a percent was set restores that progress. setMagicColor either pushes one colour array
 * to every button or, given three -1 values, resets their colours. The constructor ends with that
 * reset, so the buttons start with their default colours.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusictv.ui.core.svg.SVGView
import com.tencent.qqmusictv.ui.view.MagicShadowWrapper
import com.tencent.qqmusictv.ui.view.SelectedLinearLayout

class MediaPlayerMinibarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SelectedLinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var progressText : TextView? = null
    private var seekBar : SeekBar? = null
    private var likeButton: SVGView? = null
    private var unlikeButton: SVGView? = null
    private var playMvButton: SVGView? = null
    private var resolutionButton: SVGView? = null
    private var musicOnlyButton: SVGView? = null
    private var relativeMvButton: SVGView? = null
    private var radioSubscribeWrapper: MagicShadowWrapper? = null
    private var playModeButton : SVGView? = null
    private var newKlvGuide : ImageView? = null
    private var cycleModeButton : SVGView? = null
    private var playlistButton : SVGView? = null

    private var seekVisible : Boolean = false
    private var seekPercent : Float = 0f

    init {
        attrs?.let {
            context.obtainStyledAttributes(attrs, R.styleable.MediaPlayerMinibarView).apply {
                try {
                    seekVisible = getBoolean(R.styleable.MediaPlayerDisplayView_seek_visible, seekVisible)
                } finally {
                    // Recycling in finally releases the TypedArray even if reading the attribute
                    // throws.
                    recycle()
                }
            }
        }
        // Inflation has to come before the findViewById calls below; until then they find nothing
        // and every later ?. call would do nothing.
        LayoutInflater.from(context).inflate(R.layout.media_player_minibar_view, this)

        progressText = findViewById(R.id.minibar_progress_text)
        seekBar = findViewById(R.id.minibar_progress)
        // This runs only after seekBar is found so the XML value takes effect; seekPercent is
        // still 0 here, so a visible bar starts at progress 0.
        setSeekVisible(seekVisible)

        likeButton = findViewById(R.id.minibar_like)
        unlikeButton = findViewById(R.id.minibar_unlike)
        playMvButton = findViewById(R.id.minibar_play_mv)
        resolutionButton = findViewById(R.id.minibar_resolution)
        musicOnlyButton = findViewById(R.id.minibar_music_only)
        relativeMvButton = findViewById(R.id.minibar_relative_mv)
        radioSubscribeWrapper = findViewById(R.id.minibar_radio_subscribe_wrapper)
        playModeButton = findViewById(R.id.media_minibar_playmode)
        newKlvGuide = findViewById(R.id.minibar_new_klv_guide)
        cycleModeButton = findViewById(R.id.media_minibar_cyclemode)
        playlistButton = findViewById(R.id.minibar_playlist)

        likeButton?.setOnClickListener(this)
        unlikeButton?.setOnClickListener(this)
        playMvButton?.setOnClickListener(this)
        resolutionButton?.setOnClickListener(this)
        musicOnlyButton?.setOnClickListener(this)
        relativeMvButton?.setOnClickListener(this)
        radioSubscribeWrapper?.setOnClickListener(this)
        playModeButton?.setOnClickListener(this)
        newKlvGuide?.setOnClickListener(this)
        cycleModeButton?.setOnClickListener(this)
        playlistButton?.setOnClickListener(this)

        setMagicColor(floatArrayOf(-1f, -1f, -1f))
    }

    /**
     * A null text keeps what is already shown, while an empty string clears it.
     */
    fun setProgressText(text: String?) {
        if(text == null) {
            return
        }
        progressText?.text = text
    }

    fun setSeekVisible(visible: Boolean?) {
        if(visible == null) {
            return
        }
        seekVisible = visible
        if(visible) {
            seekBar?.visibility = View.VISIBLE
            // Setting max to 0 first means the next line always changes max, even when it was
            // already 10000.
            seekBar?.max = 0
            seekBar?.max = 10000
            // Progress is a fraction scaled to 10000 steps, so 0.25 becomes 2500.
            seekBar?.progress = (seekPercent * 10000).toInt()
        } else {
            seekBar?.visibility = View.GONE
        }
    }

    fun setSeekPercent(percent: Float?) {
        if(percent == null) {
            return
        }
        // The percent is stored even while the bar is hidden, so a later setSeekVisible(true)
        // shows the same position.
        seekPercent = percent
        seekBar?.max = 0
        seekBar?.max = 10000
        seekBar?.progress = (percent * 10000).toInt()
    }

    fun setMagicColor(magicColor: FloatArray?) {
        if(magicColor == null) {
            return
        }
        // An array of three -1 values means: go back to the default colours
        if(magicColor.size == 3 && magicColor[0] == -1f && magicColor[1] == -1f && magicColor[2] == -1f) {
            likeButton?.resetColors()
            unlikeButton?.resetColors()
            playMvButton?.resetColors()
            resolutionButton?.resetColors()
            musicOnlyButton?.resetColors()
            relativeMvButton?.resetColors()
            // The subscribe wrapper is the only view here that uses updateColors instead of
            // resetColors.
            radioSubscribeWrapper?.updateColors()
            playModeButton?.resetColors()
            cycleModeButton?.resetColors()
            playlistButton?.resetColors()
            return
        }
        // Any other array, of any length and including three values that are not all -1, goes
        // unchanged to each button and the wrapper; newKlvGuide takes no colour.
        likeButton?.magicColor = magicColor
        unlikeButton?.magicColor = magicColor
        playMvButton?.magicColor = magicColor
        resolutionButton?.magicColor = magicColor
        musicOnlyButton?.magicColor = magicColor
        relativeMvButton?.magicColor = magicColor
        radioSubscribeWrapper?.magicColor = magicColor
        playModeButton?.magicColor = magicColor
        cycleModeButton?.magicColor = magicColor
        playlistButton?.magicColor = magicColor
    }

    /**
     * Every view registered above lands here, and a click only writes a debug log.
     */
    override fun onClick(v: View?) {
        MLog.d("MediaPlayerMinibarView", "onClick")
    }

    companion object {
    }
}
