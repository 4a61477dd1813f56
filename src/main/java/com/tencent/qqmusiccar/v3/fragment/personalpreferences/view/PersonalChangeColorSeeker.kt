/*
 * Lays a title on the left and a subtitle on the right over a ColorSeekProgressView, with a
 * percentage bubble above the bar that shows only while it is pressed. setData loads a
 * RecommendRequirementProfile: currentScore sets the bar position, profileName becomes the title
 * and showInfoList picks the subtitle. setProgressCallback links drag progress to the bubble's
 * position and text, the subtitle and the caller's callback, which gets the profile and a score
 * clamped to 0.01..0.99. The init block adds the children before building constraints from them,
 * then wires the press callback. Most methods first test a bit of SwordSwitches.switches3 and
 * return early, or return the proxy result, when SwordProxy marks the call supported.
 */
package com.tencent.qqmusiccar.v3.fragment.personalpreferences.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusic.openapisdk.model.recommend.RecommendRequirementProfile
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight
import kotlin.ranges.coerceIn

class PersonalChangeColorSeeker(mContext: Context) : ConstraintLayout(mContext) {
    private val hostContext = mContext

    private val titleView = FontCompatTextView(mContext).also {
        it.id = View.generateViewId()
        it.setTextSizeAndWeight(TextSizeAndWeight.BodyS24R)
        it.setTextColor(SkinCompatResources.getColor(R.color.c1))
    }

    private val subtitleView = FontCompatTextView(mContext).also {
        it.id = View.generateViewId()
        it.setTextSizeAndWeight(TextSizeAndWeight.BodyS24R)
        it.setTextColor(SkinCompatResources.getColor(R.color.c3))
    }

    private val seekView = ColorSeekProgressView(mContext).also {
        it.id = View.generateViewId()
    }
    private val numberView = ColorSeekProgressNumberView(mContext).also {
        it.id = View.generateViewId()
    }
    private var profile: RecommendRequirementProfile? = null

    val mContext: Context
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[307].toInt() shr 6) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 24863)
                if (result.isSupported) { return result.result as Context }
            }
            return hostContext
        }

    init {
        // Clipping is off so the bubble, placed above the layout's top edge, is still drawn.
        setClipToPadding(false)
        setClipChildren(false)
        setClipToOutline(false)
        // Order matters: applyConstraints clones the current children, so they must already be
        // added with their ids set.
        addChildViews()
        applyConstraints()
        initViewLogic()
    }

    private fun initViewLogic() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[307].toInt() shr 7) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 24864).isSupported) { return }
        // Hidden until the bar is pressed.
        numberView.setVisibility(View.GONE)
        seekView.setClickCallback {
            val switches = SwordSwitches.switches3
            if (switches != null && ((switches[313].toInt() shr 4) and 1) > 0 && SwordProxy.proxyOneArg(it, this, 24909).isSupported) { return@setClickCallback }
            // Pressing shows the bubble and switches the subtitle colour from c3 to c1; release or
            // cancel reverses both.
            numberView.setVisibility(if (it) View.VISIBLE else View.GONE)
            subtitleView.setTextColor(if (it) SkinCompatResources.getColor(R.color.c1) else SkinCompatResources.getColor(R.color.c3))
        }
    }

    private fun addChildViews() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[308].toInt() and 1) > 0 && SwordProxy.proxyOneArg(null, this, 24865).isSupported) { return }
        // Later children draw on top, so the title and subtitle text appear over the bar.
        removeAllViews()
        addView(numberView)
        addView(seekView)
        addView(titleView)
        addView(subtitleView)
    }

    private fun applyConstraints() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[308].toInt() shr 1) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 24866).isSupported) { return }
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        numberView.let {
            val id = it.id
            constraintSet.constrainWidth(id, 32.dpToPxInt())
            constraintSet.constrainHeight(id, 18.dpToPxInt())
            // The bubble's bottom sits 16dp above the layout's top and its end at the layout's
            // start, so untranslated it lies just left of the layout; setProgressCallback moves it
            // with translationX.
            constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 16.dpToPxInt())
            constraintSet.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.START)
        }

        seekView.let {
            val id = it.id
            // MATCH_CONSTRAINT with all four edges tied to the parent makes the bar fill the whole
            // layout.
            constraintSet.constrainWidth(id, ConstraintSet.MATCH_CONSTRAINT)
            constraintSet.constrainHeight(id, ConstraintSet.MATCH_CONSTRAINT)
            constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }

        titleView.let {
            val id = it.id
            constraintSet.constrainWidth(id, ConstraintSet.WRAP_CONTENT)
            constraintSet.constrainHeight(id, ConstraintSet.WRAP_CONTENT)
            // Tying both top and bottom to the bar centres the title vertically on it, 7dp in from
            // its left edge; the subtitle mirrors this on the right.
            constraintSet.connect(id, ConstraintSet.TOP, seekView.id, ConstraintSet.TOP)
            constraintSet.connect(id, ConstraintSet.START, seekView.id, ConstraintSet.START, 7.dpToPxInt())
            constraintSet.connect(id, ConstraintSet.BOTTOM, seekView.id, ConstraintSet.BOTTOM)
        }

        subtitleView.let {
            val id = it.id
            constraintSet.constrainWidth(id, ConstraintSet.WRAP_CONTENT)
            constraintSet.constrainHeight(id, ConstraintSet.WRAP_CONTENT)
            constraintSet.connect(id, ConstraintSet.TOP, seekView.id, ConstraintSet.TOP)
            constraintSet.connect(id, ConstraintSet.END, seekView.id, ConstraintSet.END, 7.dpToPxInt())
            constraintSet.connect(id, ConstraintSet.BOTTOM, seekView.id, ConstraintSet.BOTTOM)
        }
        constraintSet.applyTo(this)
    }

    private fun updateSubtitle(complete: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[308].toInt() shr 3) and 1) > 0 && SwordProxy.proxyOneArg(complete, this, 24868).isSupported) { return }
        // Takes the first entry whose lowScore..highScore range, both ends inclusive, holds the
        // score; with score 50 and ranges 0..40 and 41..80 the second wins. With no profile or no
        // match, the old subtitle stays.
        profile?.showInfoList?.firstOrNull { complete <= it.highScore && complete >= it.lowScore }?.let {
            subtitleView.setText(it.title)
        }
    }

    fun setData(profile: RecommendRequirementProfile) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[308].toInt() shr 2) and 1) > 0 && SwordProxy.proxyOneArg(profile, this, 24867).isSupported) { return }
        this.profile = profile
        // currentScore is read as a percentage, so 50 becomes progress 0.5; the progress listener
        // does not fire here, so the bubble text is not set.
        seekView.setProgress(profile.currentScore / 100f)
        updateSubtitle(profile.currentScore)
        titleView.text = profile.profileName
    }

    @SuppressLint("SetTextI18n")
    fun setProgressCallback(
        call: (RecommendRequirementProfile?, Float) -> Unit
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[308].toInt() shr 4) and 1) > 0 && SwordProxy.proxyOneArg(
                call,
                this,
                24869
            ).isSupported
        ) { return }
        // Replaces any listener set earlier, so only the latest callback receives progress.
        seekView.onProgressChangeListener = listener@{
            val switches = SwordSwitches.switches3
            if (switches != null && ((switches[307].toInt() shr 5) and 1) > 0 && SwordProxy.proxyOneArg(
                    it,
                    this,
                    24862
                ).isSupported
            ) { return@listener }
            // Because the bubble's end is anchored at the layout's start, adding its width puts
            // its left edge at 0 for progress 0 and its right edge at the layout's right edge for
            // progress 1; with a 300 px layout, a 32 px bubble and progress 0.5 it moves 268 * 0.5
            // + 32 = 166 px.
            val numberViewX = (width - numberView.width).toFloat() * it + numberView.width
            // Only the reported score is clamped; the bubble position above uses the raw progress,
            // so it can still reach both ends.
            val currentScore = it.coerceIn(0.01f, 0.99f)
            numberView.setTranslationX(numberViewX)
            // Truncates, so a score of 0.456 shows 45%, and the subtitle is chosen from that same
            // integer.
            val percent = (currentScore * 100).toInt()
            numberView.getValueView().text = "$percent%"
            updateSubtitle(percent)
            // profile is whatever setData stored last, or null if setData has not run.
            call(profile, currentScore)
        }
    }

    /** 按下进度条时显示当前百分比的气泡 */
    private inner class ColorSeekProgressNumberView(context: Context) : FrameLayout(context) {
        /**
         * Percentage text, centred in the bubble's rounded background.
         */
        private val valueView = FontCompatTextView(context).also {
            it.id = View.generateViewId()
            it.setTextColor(SkinCompatResources.getColor(R.color.md1))
            it.setTypeface(
                Typeface.create(
                    Typeface.DEFAULT, Typeface.BOLD
                )
            )
            it.setNumberSize(
                8.dpToPxInt().toFloat()
            )
        }

        init {
            setBackground(SkinCompatResources.getDrawable(R.drawable.bg_black_all_radius_15dp))
            addView(
                valueView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                })
        }

        /**
         * Lets the outer class set the percentage text directly.
         */
        fun getValueView(): FontCompatTextView {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[313].toInt() shr 5) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 24910)
                if (result.isSupported) { return result.result as FontCompatTextView }
            }
            return valueView
        }
    }
}
