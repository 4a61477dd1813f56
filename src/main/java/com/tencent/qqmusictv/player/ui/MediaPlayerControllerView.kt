/*
 * A control strip for a media player that inflates a layout with a previous, a play and a next
 * button, then offers setters to show, hide, recolor, focus and rearrange them. The constructor
 * finds the three buttons and gives each one focus wrapper, which passes focus gain or loss on to
 * listener fields that the focus setters can replace at any time. setPlayControllerGravity picks
 * one of three layout routines. Each routine rebuilds the buttons' constraints one button at a
 * time in prev, play, next order, and each step clones the layout that the step before it applied.
 * The visibility, state, gravity and color setters return early on a null argument, while
 * setIsPlaying treats null as not playing.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusictv.R
import com.tencent.qqmusictv.ui.core.svg.SVGView

class MediaPlayerControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Records the last layout applied through setPlayControllerGravity: 0 is start, 2 is end and
     * any other value is center. It starts at 1, so passing 1 to a fresh view changes nothing and
     * the inflated layout stays in place.
     */
    private var playControllerGravity = 1

    /**
     * Looked up once in init and never reassigned, so the null checks elsewhere only matter if the
     * inflated layout lacks that id.
     */
    private var playButton: PlayButton? = null

    private var prevButton: SVGView? = null

    private var nextButton: SVGView? = null

    /**
     * The focus and unfocus listener fields are read only by the wrappers installed in init, so a
     * setter can swap one at any time without reattaching anything to the button.
     */
    private var prevButtonOnFocusListener: View.OnFocusChangeListener? = null

    private var playButtonOnFocusListener: View.OnFocusChangeListener? = null

    private var nextButtonOnFocusListener: View.OnFocusChangeListener? = null

    private var prevButtonOnUnFocusListener: View.OnFocusChangeListener? = null

    private var playButtonOnUnFocusListener: View.OnFocusChangeListener? = null

    private var nextButtonOnUnFocusListener: View.OnFocusChangeListener? = null

    init {
        ViewCompat.adjustDensity(resources.displayMetrics, resources.configuration)
        // Passing this as the root attaches the inflated children directly to this
        // ConstraintLayout, which is what the ConstraintSet routines below clone and modify.
        LayoutInflater.from(context)
            .inflate(R.layout.media_player_play_controller, this)
        // Children may draw outside this view's bounds and padding.
        clipChildren = false
        clipToPadding = false
        playButton = this.findViewById(R.id.play_song_mode)
        prevButton = this.findViewById(R.id.prev_song_song_mode)
        nextButton = this.findViewById(R.id.next_song_song_mode)
        // Forces all three buttons visible no matter what visibility the layout file declares.
        playButton?.visibility = View.VISIBLE
        prevButton?.visibility = View.VISIBLE
        nextButton?.visibility = View.VISIBLE

        // Focus goes to the focus listener and loss of focus to the unfocus listener. Whichever
        // listener is null at that moment is skipped, so the event is dropped.
        prevButton?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    prevButtonOnFocusListener
                        ?.onFocusChange(v, hasFocus)
                } else {
                    prevButtonOnUnFocusListener
                        ?.onFocusChange(v, hasFocus)
                }
            }
        }

        playButton?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    playButtonOnFocusListener
                        ?.onFocusChange(v, hasFocus)
                } else {
                    playButtonOnUnFocusListener
                        ?.onFocusChange(v, hasFocus)
                }
            }
        }

        nextButton?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    nextButtonOnFocusListener
                        ?.onFocusChange(v, hasFocus)
                } else {
                    nextButtonOnUnFocusListener
                        ?.onFocusChange(v, hasFocus)
                }
            }
        }
    }

    // Drops the view's existing constraints before it is anchored again
    private fun resetConstraints(constraintSet: ConstraintSet, view: View) {
        // Chain removal runs first, while the view still has its left and right links. The clears
        // after it then drop every remaining anchor, including baseline and start/end, so only the
        // connections added next remain.
        constraintSet.removeFromHorizontalChain(view.id)
        constraintSet.removeFromVerticalChain(view.id)
        constraintSet.clear(view.id, ConstraintSet.RIGHT)
        constraintSet.clear(view.id, ConstraintSet.TOP)
        constraintSet.clear(view.id, ConstraintSet.BOTTOM)
        constraintSet.clear(view.id, ConstraintSet.LEFT)
        constraintSet.clear(view.id, ConstraintSet.BASELINE)
        constraintSet.clear(view.id, ConstraintSet.START)
        constraintSet.clear(view.id, ConstraintSet.END)
    }

    /**
     * Uses GONE rather than INVISIBLE, so the buttons take no space in the ConstraintLayout while
     * hidden.
     */
    fun hidePlayController() {
        MLog.d(TAG, "hidePlayController: ")
        playButton?.visibility = View.GONE
        prevButton?.visibility = View.GONE
        nextButton?.visibility = View.GONE
    }

    /**
     * Places prev at a dp90 left margin from the parent's left edge, then play to prev's right and
     * next to play's right, each with a dp100 gap. All three are centered vertically between the
     * parent's top and bottom. Every position is measured from the left edge; nothing links to the
     * parent's right.
     */
    fun layoutGravityEnd() {

        var constraintSet: ConstraintSet
        if (prevButton != null) {
            constraintSet = ConstraintSet()
            // Clones the live layout rather than a fresh set, so the other buttons keep whatever
            // constraints they currently have.
            constraintSet.clone(this)
            resetConstraints(constraintSet, prevButton!!)

            constraintSet.constrainWidth(
                prevButton!!.id,
                resources.getDimension(R.dimen.dp30).toInt()
            )
            constraintSet.constrainHeight(
                prevButton!!.id,
                resources.getDimension(R.dimen.dp30).toInt()
            )

            constraintSet.connect(prevButton!!.id, ConstraintSet.TOP, this.id, ConstraintSet.TOP)
            constraintSet.connect(prevButton!!.id, ConstraintSet.BOTTOM, this.id, ConstraintSet.BOTTOM)
            constraintSet.connect(
                prevButton!!.id,
                ConstraintSet.LEFT,
                this.id,
                ConstraintSet.LEFT,
                resources.getDimension(R.dimen.dp90).toInt()
            )
            // Each button's set is applied before the next one is cloned, so the play step below
            // starts from the layout with prev already moved.
            constraintSet.applyTo(this@MediaPlayerControllerView)
        }


        if (playButton != null) {
            constraintSet = ConstraintSet()
            constraintSet.clone(this)
            resetConstraints(constraintSet, playButton!!)

            constraintSet.constrainWidth(
                playButton!!.id,
                resources.getDimension(R.dimen.dp60).toInt()
            )
            constraintSet.constrainHeight(
                playButton!!.id,
                resources.getDimension(R.dimen.dp60).toInt()
            )

            constraintSet.connect(playButton!!.id, ConstraintSet.TOP, this.id, ConstraintSet.TOP)
            constraintSet.connect(playButton!!.id, ConstraintSet.BOTTOM, this.id, ConstraintSet.BOTTOM)
            // Play is anchored to prevButton's id through !!, so this block needs prevButton to
            // exist even though it only checks playButton.
            constraintSet.connect(
                playButton!!.id,
                ConstraintSet.LEFT,
                prevButton!!.id,
                ConstraintSet.RIGHT,
                resources.getDimension(R.dimen.dp100).toInt()
            )
            constraintSet.applyTo(this@MediaPlayerControllerView)
        }


        if (nextButton != null) {
            constraintSet = ConstraintSet()
            constraintSet.clone(this)
            resetConstraints(constraintSet, nextButton!!)

            constraintSet.constrainWidth(
                nextButton!!.id,
                resources.getDimension(R.dimen.dp30).toInt()
            )
            constraintSet.constrainHeight(
                nextButton!!.id,
                resources.getDimension(R.dimen.dp30).toInt()
            )

            constraintSet.connect(nextButton!!.id, ConstraintSet.TOP, this.id, ConstraintSet.TOP)
            constraintSet.connect(nextButton!!.id, ConstraintSet.BOTTOM, this.id, ConstraintSet.BOTTOM)
            // Next hangs off play's right edge, so the whole row follows prev's dp90 left margin:
            // moving prev moves all three.
            constraintSet.connect(
                nextButton!!.id,
                ConstraintSet.LEFT,
                playButton!!.id,
                ConstraintSet.RIGHT,
                resources.getDimension(R.dimen.dp100).toInt()
            )
            constraintSet.applyTo(this@MediaPlayerControllerView)
        }

    }

    /**
     * Builds a horizontal chain from the parent's left edge through prev, play and next to the
     * parent's right edge. Play sits between dp110 margins on both sides, and the buttons are
     * sized at dp30, dp60 and dp30. The chain's bias is not set here, so it keeps whatever value
     * the clone carried over.
     */
    fun layoutGravityStart() {

        var constraintSet: ConstraintSet
        if (prevButton != null) {
            constraintSet = ConstraintSet()
            constraintSet.clone(this@MediaPlayerControllerView)
            resetConstraints(constraintSet, prevButton!!)

            constraintSet.constrainWidth(
                prevButton!!.id,
                resources.getDimension(R.dimen.dp30).toInt()
            )
            constraintSet.constrainHeight(
                prevButton!!.id,
                resources.getDimension(R.dimen.dp30).toInt()
            )

            // The chain style is set on prev because it is the left-most, or head, element.
            // CHAIN_PACKED keeps the three buttons together instead of spreading them across the
            // width.
            constraintSet.setHorizontalChainStyle(prevButton!!.id, ConstraintSet.CHAIN_PACKED)

            constraintSet.connect(prevButton!!.id, ConstraintSet.TOP, this.id, ConstraintSet.TOP)
            constraintSet.connect(prevButton!!.id, ConstraintSet.BOTTOM, this.id, ConstraintSet.BOTTOM)
            constraintSet.connect(prevButton!!.id, ConstraintSet.LEFT, this.id, ConstraintSet.LEFT)
            // Prev's right links to play's left, and play's left links back to prev's right in the
            // next block. That two-way link is what ConstraintLayout recognises as a chain.
            constraintSet.connect(
                prevButton!!.id,
                ConstraintSet.RIGHT,
                playButton!!.id,
                ConstraintSet.LEFT
            )
            constraintSet.applyTo(this@MediaPlayerControllerView)
        }


        if (playButton != null) {
            constraintSet = ConstraintSet()
            constraintSet.clone(this)
            resetConstraints(constraintSet, playButton!!)

            constraintSet.constrainWidth(
                playButton!!.id,
                resources.getDimension(R.dimen.dp60).toInt()
            )
            constraintSet.constrainHeight(
                playButton!!.id,
                resources.getDimension(R.dimen.dp60).toInt()
            )

            constraintSet.connect(playButton!!.id, ConstraintSet.TOP, this.id, ConstraintSet.TOP)
            constraintSet.connect(playButton!!.id, ConstraintSet.BOTTOM, this.id, ConstraintSet.BOTTOM)
            // Both margins belong to play, so the gap on each side of it is dp110 and the outer
            // buttons carry no margin of their own.
            constraintSet.connect(
                playButton!!.id,
                ConstraintSet.LEFT,
                prevButton!!.id,
                ConstraintSet.RIGHT,
                resources.getDimension(R.dimen.dp110).toInt()
            )
            constraintSet.connect(
                playButton!!.id,
                ConstraintSet.RIGHT,
                nextButton!!.id,
                ConstraintSet.LEFT,
                resources.getDimension(R.dimen.dp110).toInt()
            )
            constraintSet.applyTo(this)
        }

        // This block and the center routine's last block depend on playButton and nextButton both
        // being present, since they use !! on them.
        if (nextButton != null) {
            constraintSet = ConstraintSet()
            constraintSet.clone(this@MediaPlayerControllerView)
            resetConstraints(constraintSet, nextButton!!)

            constraintSet.constrainWidth(
                nextButton!!.id,
                resources.getDimension(R.dimen.dp30).toInt()
            )
            constraintSet.constrainHeight(
                nextButton!!.id,
                resources.getDimension(R.dimen.dp30).toInt()
            )

            constraintSet.connect(nextButton!!.id, ConstraintSet.TOP, this.id, ConstraintSet.TOP)
            constraintSet.connect(nextButton!!.id, ConstraintSet.BOTTOM, this.id, ConstraintSet.BOTTOM)
            constraintSet.connect(
                nextButton!!.id,
                ConstraintSet.LEFT,
                playButton!!.id,
                ConstraintSet.RIGHT
            )
            // Anchoring next to the parent's right closes the chain at the right edge. Without it
            // the packed chain would only be bound on the left.
            constraintSet.connect(nextButton!!.id, ConstraintSet.RIGHT, this.id, ConstraintSet.RIGHT)
            constraintSet.applyTo(this@MediaPlayerControllerView)
        }
    }

    /**
     * Same packed chain as layoutGravityStart, prev to play to next, closed at both parent edges.
     * The only difference is that play's gaps on each side use dp40 instead of dp110, so the group
     * is tighter.
     */
    fun layoutGravityCenter() {
        var constraintSet: ConstraintSet
        if (prevButton != null) {
            constraintSet = ConstraintSet()
            constraintSet.clone(this@MediaPlayerControllerView)
            resetConstraints(constraintSet, prevButton!!)

            constraintSet.constrainWidth(
                prevButton!!.id,
                resources.getDimension(R.dimen.dp30).toInt()
            )
            constraintSet.constrainHeight(
                prevButton!!.id,
                resources.getDimension(R.dimen.dp30).toInt()
            )

            // A packed chain holds the buttons together as one group. With the bias left as
            // cloned, the group's place across the width is whatever that bias gives.
            constraintSet.setHorizontalChainStyle(prevButton!!.id, ConstraintSet.CHAIN_PACKED)

            constraintSet.connect(prevButton!!.id, ConstraintSet.TOP, this.id, ConstraintSet.TOP)
            constraintSet.connect(prevButton!!.id, ConstraintSet.BOTTOM, this.id, ConstraintSet.BOTTOM)
            constraintSet.connect(prevButton!!.id, ConstraintSet.LEFT, this.id, ConstraintSet.LEFT)
            constraintSet.connect(
                prevButton!!.id,
                ConstraintSet.RIGHT,
                playButton!!.id,
                ConstraintSet.LEFT
            )
            constraintSet.applyTo(this@MediaPlayerControllerView)
        }


        if (playButton != null) {
            constraintSet = ConstraintSet()
            constraintSet.clone(this)
            resetConstraints(constraintSet, playButton!!)

            constraintSet.constrainWidth(
                playButton!!.id,
                resources.getDimension(R.dimen.dp60).toInt()
            )
            constraintSet.constrainHeight(
                playButton!!.id,
                resources.getDimension(R.dimen.dp60).toInt()
            )

            constraintSet.connect(playButton!!.id, ConstraintSet.TOP, this.id, ConstraintSet.TOP)
            constraintSet.connect(playButton!!.id, ConstraintSet.BOTTOM, this.id, ConstraintSet.BOTTOM)
            // With dp30, dp60 and dp30 sizes and dp40 on each side of play, the group's width is
            // dp30 + dp40 + dp60 + dp40 + dp30.
            constraintSet.connect(
                playButton!!.id,
                ConstraintSet.LEFT,
                prevButton!!.id,
                ConstraintSet.RIGHT,
                resources.getDimension(R.dimen.dp40).toInt()
            )
            constraintSet.connect(
                playButton!!.id,
                ConstraintSet.RIGHT,
                nextButton!!.id,
                ConstraintSet.LEFT,
                resources.getDimension(R.dimen.dp40).toInt()
            )
            constraintSet.applyTo(this)
        }
        if (nextButton != null) {
            constraintSet = ConstraintSet()
            constraintSet.clone(this@MediaPlayerControllerView)
            resetConstraints(constraintSet, nextButton!!)

            constraintSet.constrainWidth(
                nextButton!!.id,
                resources.getDimension(R.dimen.dp30).toInt()
            )
            constraintSet.constrainHeight(
                nextButton!!.id,
                resources.getDimension(R.dimen.dp30).toInt()
            )

            constraintSet.connect(nextButton!!.id, ConstraintSet.TOP, this.id, ConstraintSet.TOP)
            constraintSet.connect(nextButton!!.id, ConstraintSet.BOTTOM, this.id, ConstraintSet.BOTTOM)
            constraintSet.connect(
                nextButton!!.id,
                ConstraintSet.LEFT,
                playButton!!.id,
                ConstraintSet.RIGHT
            )
            constraintSet.connect(nextButton!!.id, ConstraintSet.RIGHT, this.id, ConstraintSet.RIGHT)
            constraintSet.applyTo(this@MediaPlayerControllerView)
        }
    }

    /**
     * Restores all three buttons after hidePlayController or the per-button visibility setters.
     * The checks only skip setting a visibility that is already VISIBLE.
     */
    fun showPlayController() {
        MLog.d(TAG, "showPlayController: ")

        if (playButton?.visibility != View.VISIBLE) {
            playButton?.visibility = View.VISIBLE
        }

        if (prevButton?.visibility != View.VISIBLE) {
            prevButton?.visibility = View.VISIBLE
        }

        if (nextButton?.visibility != View.VISIBLE) {
            nextButton?.visibility = View.VISIBLE
        }
    }

    /**
     * Maps the nullable flag to the play button's integer state. true gives 1, while false or null
     * gives 0, so setIsPlaying(null) still changes the state.
     */
    fun setIsPlaying(isPlaying: Boolean?) {
        MLog.d(TAG, "setIsPlaying() called with: isPlaying = $isPlaying")
        playButton?.state =
            if (isPlaying == true) {
                1
            } else 0
    }

    /**
     * A null array is ignored. An array of exactly three -1 values is a sentinel that makes every
     * button reset its colors. Any other array, of any size, is handed to all three buttons
     * unchanged.
     */
    fun setMagicColor(color: FloatArray?) {
        if (color == null) {
            return
        }

        // For example, [-1, -1, -1] takes this branch and returns, while [-1, -1] or [-1, -1, 0]
        // falls through and is set as the color.
        if (color.size == 3 && color[0] == -1f && color[1] == -1f && color[2] == -1f) {
            prevButton?.resetColors()
            playButton?.resetColors()
            nextButton?.resetColors()
            return
        }
        // The same array instance goes to all three buttons.
        prevButton?.magicColor = color
        playButton?.magicColor = color
        nextButton?.magicColor = color
    }

    fun setNextButtonOnFocusListener(listener: View.OnFocusChangeListener?) {
        nextButtonOnFocusListener = listener
    }

    fun setNextButtonOnUnFocusListener(listener: View.OnFocusChangeListener?) {
        nextButtonOnUnFocusListener = listener
    }

    /**
     * The click setters attach the listener directly to the button, unlike the focus setters,
     * which go through the wrappers from init. Passing null passes null to setOnClickListener.
     */
    fun setOnNextClick(listener: OnClickListener?) {
        nextButton?.setOnClickListener(listener)
    }

    fun setOnPlayClick(listener: OnClickListener?) {
        playButton?.setOnClickListener(listener)
    }

    fun setOnPrevClick(listener: OnClickListener?) {
        prevButton?.setOnClickListener(listener)
    }

    /**
     * Only true does anything. The button is made visible first because a GONE view cannot take
     * focus, so requestFocus would fail on a hidden button. false and null leave both focus and
     * visibility as they are.
     */
    fun setPlayButtonFocused(focused: Boolean?) {
        MLog.d(TAG, "setPlayButtonFocused() called with: focused = $focused, playButton.visible = ${playButton?.visibility}")
        if (focused == true) {
            playButton?.visibility = View.VISIBLE
            playButton?.requestFocus()
        }
    }

    fun setPlayButtonOnFocusListener(listener: View.OnFocusChangeListener?) {
        playButtonOnFocusListener = listener
    }

    fun setPlayButtonOnUnFocusListener(listener: View.OnFocusChangeListener?) {
        playButtonOnUnFocusListener = listener
    }

    /**
     * null is ignored. Any other integer is passed to the play button unchecked, and setIsPlaying
     * writes the same field with only 0 or 1.
     */
    fun setPlayButtonState(state: Int?) {

        if (state == null) {
            return
        }

        playButton?.state = state
    }

    /**
     * Affects only the play button. prev and next keep their visibility, so calling this with
     * false leaves the side buttons showing.
     */
    fun setPlayButtonVisible(visible: Boolean?) {
        if (visible == null) {
            return
        }
        if (visible) {
            playButton?.visibility = View.VISIBLE
        } else playButton?.visibility = View.GONE
    }

    /**
     * The guard compares against the stored value, so repeated calls with the same gravity do not
     * rebuild constraints. For example, passing 2 twice runs layoutGravityEnd once. Passing 5
     * after 1 is stored and lays out center, and passing 1 next does lay out again, even though
     * both values produce the center layout.
     */
    fun setPlayControllerGravity(gravity: Int?) {
        if (gravity == null) {
            return
        }
        if (playControllerGravity != gravity) {
            playControllerGravity = gravity

            // 2 selects the end layout, 0 the start layout and every other value, including
            // negatives, the center layout.
            if (gravity == 2) {
                layoutGravityEnd()
            } else if (gravity == 0) {
                layoutGravityStart()
            } else {
                layoutGravityCenter()
            }

        }
    }

    /**
     * Toggles all three buttons together, unlike the per-button setters below.
     */
    fun setPlayControllerVisible(visible: Boolean?) {
        MLog.d(TAG, "setPlayControllerVisible() called with: visible = $visible")
        if (visible == null) {
            return
        }
        if (visible) {
            showPlayController()
        } else hidePlayController()
    }

    /**
     * The prev and next visibility setters use GONE when hiding, so in a chain layout the hidden
     * button collapses and the rest of the group shifts to fill the space.
     */
    fun setPlayNextButtonVisible(visible: Boolean?) {
        if (visible == null) {
            return
        }
        nextButton?.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setPlayPrevButtonVisible(visible: Boolean?) {
        if (visible == null) {
            return
        }
        prevButton?.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * These store listeners read by prev's wrapper from init, so they take effect on the next
     * focus change without reattaching anything.
     */
    fun setPrevButtonOnFocusListener(listener: View.OnFocusChangeListener?) {
        prevButtonOnFocusListener = listener
    }

    fun setPrevButtonOnUnFocusListener(listener: View.OnFocusChangeListener?) {
        prevButtonOnUnFocusListener = listener
    }

    companion object {
        private const val TAG: String = "MediaPlayerControllerView"
    }
}
