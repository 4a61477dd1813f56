/*
 * Shows a search hint and swaps it for a new one by sliding two stacked copies of the same
 * inflated layout vertically. The constructor reads a gravity attribute and defers initViews
 * through MainViewManager.postMain. initViews inflates both copies, applies gravity and the icon
 * and text flags, and builds one AnimatorSet that drives both translationY animators. setHint
 * writes the new text into whichever copy becomes current, flipping showingLayout1 when it
 * animates. The set's listener and refreshLayoutVisibility then leave only that copy visible. The
 * lateinit views stay unset until the deferred initViews runs.
 */
package com.tencent.qqmusiccar.v2.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.startup.MainViewManager
import com.tencent.qqmusiccommon.util.runOnMainThread

open class SearchInputAnimationView : RelativeLayout {
    /**
     * Duration in milliseconds, kept equal to animatorSet.duration by setAnimatorDuration.
     */
    private var animatorDuration: Long = 400L
    private var animatorSet: AnimatorSet = AnimatorSet()

    lateinit var mLayout1: View
    lateinit var mLayout2: View

    lateinit var mTextView1: TextView
    lateinit var mSubTextView1: TextView
    lateinit var mTextView2: TextView
    lateinit var mSubTextView2: TextView

    private lateinit var mLayout1Animation: ObjectAnimator
    private lateinit var mLayout2Animation: ObjectAnimator

    var mSearchIcon1: ImageView? = null
    var mSearchIcon2: ImageView? = null

    /**
     * Stored so that values set before initViews runs are applied once the views exist.
     */
    private var searchTextShown: Boolean = true
    private var searchIconShown: Boolean = true

    private var editLayout1: ViewGroup? = null
    private var editLayout2: ViewGroup? = null

    /**
     * True while mLayout1 holds the current hint; only an animated hint change flips it.
     */
    private var showingLayout1: Boolean = true
    /**
     * 0x5 selects start-aligned, vertically centred content; any other value centres it.
     */
    private var gravityMode: Int = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchInputAnimationView, defStyleAttr, 0)
        // Reads index 0 of the SearchInputAnimationView styleable; when the attribute is absent
        // the default 0 gives centred gravity.
        gravityMode = typedArray.getInt(0, 0)
        typedArray.recycle()
        // Until this task runs, the lateinit views are unset, so calling setHint or currentHint
        // earlier throws UninitializedPropertyAccessException.
        MainViewManager.postMain {
            initViews(attrs, defStyleAttr)
        }
    }

    open fun initViews(attrs: AttributeSet?, defStyleAttr: Int) {
        setWillNotDraw(false)

        // attachToRoot is false, so the inflated view is returned and added below with addView.
        // The root must be a LinearLayout for the gravity cast.
        mLayout1 = LayoutInflater.from(context).inflate(R.layout.search_input_animation_layout, this, false)
        mTextView1 = mLayout1.findViewById(R.id.edit_text)
        mSubTextView1 = mLayout1.findViewById(R.id.sub_edit_text)
        mSearchIcon1 = mLayout1.findViewById(R.id.edit_magnifier)
        editLayout1 = mLayout1.findViewById(R.id.edit_ly)

        mLayout2 = LayoutInflater.from(context).inflate(R.layout.search_input_animation_layout, this, false)
        mTextView2 = mLayout2.findViewById(R.id.edit_text)
        mSubTextView2 = mLayout2.findViewById(R.id.sub_edit_text)
        mSearchIcon2 = mLayout2.findViewById(R.id.edit_magnifier)
        editLayout2 = mLayout2.findViewById(R.id.edit_ly)

        val gravity: Int = if (gravityMode == 0x5) {
            Gravity.START or Gravity.CENTER_VERTICAL
        } else {
            Gravity.CENTER
        }
        (mLayout1 as LinearLayout).gravity = gravity
        (mLayout2 as LinearLayout).gravity = gravity

        mSearchIcon1?.setImageResource(R.drawable.skin_icon_search)
        mSearchIcon2?.setImageResource(R.drawable.skin_icon_search)
        addView(mLayout1)
        addView(mLayout2)
        // Reapplies flags that setSearchTextShow or setSearchIconShow may have stored while the
        // icons and edit layouts were still null.
        setSearchTextShow(searchTextShown)
        setSearchIconShow(searchIconShown)

        refreshLayoutVisibility()

        initAnimators()
    }

    fun initAnimators() {
        // The end value of 0 is only a starting point; updateHintWithAnimation sets the real from
        // and to values before each start.
        mLayout1Animation = ObjectAnimator.ofFloat(mLayout1, "translationY", 0f)
        mLayout2Animation = ObjectAnimator.ofFloat(mLayout2, "translationY", 0f)
        animatorSet.playTogether(mLayout2Animation, mLayout1Animation)
        animatorSet.duration = animatorDuration
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                refreshLayoutVisibility()
            }

            override fun onAnimationEnd(animation: Animator) {
                refreshLayoutVisibility()
            }

            // Both copies stay visible during the slide, so the outgoing hint is seen leaving
            // while the incoming one arrives.
            override fun onAnimationStart(animation: Animator) {
                mLayout1.visibility = View.VISIBLE
                mLayout2.visibility = View.VISIBLE
            }
        })
    }

    fun refreshLayoutVisibility() {
        // Visibility changes are routed to the main thread, because this is called from animator
        // callbacks and from hint updates.
        runOnMainThread {
            if (showingLayout1) {
                mLayout1.visibility = View.VISIBLE
                mLayout2.visibility = View.GONE
            } else {
                mLayout1.visibility = View.GONE
                mLayout2.visibility = View.VISIBLE
            }
        }
    }

    private fun updateHintWithAnimation(hintText: String, subTextHint: String, animation: Boolean) {
        // Cancelling fires onAnimationCancel, which refreshes visibility for the state before this
        // update.
        if (animatorSet.isRunning) {
            try {
                animatorSet.cancel()
            } catch (e: Exception) {
                MLog.e("SearchInputAnimationView", "cancel animation fail, exception = ${e.message}")
            }
        }
        // currentHint is read before the flip. When the new text equals the shown text, the update
        // only rewrites the text and does not animate.
        val needAnimation = animation && currentHint != hintText
        if (needAnimation) {
            showingLayout1 = !showingLayout1
        }
        if (showingLayout1) {
            mTextView1.text = hintText
            if (!TextUtils.isEmpty(subTextHint)) {
                mSubTextView1.visibility = VISIBLE
                mSubTextView1.text = subTextHint
            } else {
                mSubTextView1.visibility = View.GONE
            }
            // With a measured height of 80, mLayout1 slides from 80 (below) up to 0 while mLayout2
            // slides from 0 to -80 (out the top).
            mLayout1Animation.setFloatValues(measuredHeight.toFloat(), 0f)
            mLayout2Animation.setFloatValues(0f, -measuredHeight.toFloat())
        } else {
            mTextView2.text = hintText
            if (!TextUtils.isEmpty(subTextHint)) {
                mSubTextView2.visibility = VISIBLE
                mSubTextView2.text = subTextHint
            } else {
                mSubTextView2.visibility = View.GONE
            }
            mLayout2Animation.setFloatValues(measuredHeight.toFloat(), 0f)
            mLayout1Animation.setFloatValues(0f, -measuredHeight.toFloat())
        }
        // Without animation the float values are only stored and not played; the current copy is
        // simply shown and the other hidden.
        if (needAnimation) {
            animatorSet.start()
        } else {
            refreshLayoutVisibility()
        }
    }

    /**
     * Text of whichever copy is current, chosen by showingLayout1.
     */
    val currentHint: String?
        get() = if (showingLayout1) mTextView1.text?.toString() else mTextView2.text?.toString()

    fun setAnimatorDuration(duration: Long) {
        // Ignores non-positive or unchanged durations. Any running animation is cancelled before
        // the new duration takes effect.
        if (duration <= 0 || duration == animatorDuration) {
            return
        }
        if (animatorSet.isRunning) {
            animatorSet.cancel()
        }
        animatorSet.duration = duration
        animatorDuration = duration
    }

    fun setHint(hintText: String?, subText: String, animation: Boolean) {
        // Returns early on a null or empty hint, which keeps the !! below from failing and leaves
        // the shown hint as it is.
        if (TextUtils.isEmpty(hintText)) {
            return
        }
        updateHintWithAnimation(hintText!!, subText, animation)
    }

    fun setSearchIconShow(show: Boolean) {
        searchIconShown = show
        if (show) {
            mSearchIcon1?.visibility = View.VISIBLE
            mSearchIcon2?.visibility = View.VISIBLE
        } else {
            mSearchIcon1?.visibility = View.GONE
            mSearchIcon2?.visibility = View.GONE
        }
    }

    fun setSearchTextShow(show: Boolean) {
        searchTextShown = show
        if (show) {
            editLayout1?.visibility = View.VISIBLE
            editLayout2?.visibility = View.VISIBLE
        } else {
            editLayout1?.visibility = View.GONE
            editLayout2?.visibility = View.GONE
        }
    }

    companion object
}
