/*
 * Builds a three-position selector in which a rounded indicator block slides between three
 * icon-and-label slots laid out in a ConstraintLayout. A tap picks a slot by which band of the
 * width it lands in, and setData picks one from a profile's score ranges; both paths go through
 * selectAction. selectAction reports a fixed progress value to the registered callback and
 * animates the indicator's translationX. Child views must be added before the constraint set is
 * built. The selection is re-applied after attach so the indicator moves once slot positions have
 * been measured.
 */
package com.tencent.qqmusiccar.v3.fragment.personalpreferences.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.recommend.RecommendRequirementProfile
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoView
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

/**
 * 定点按钮seekbar
 * 分为三个档位
 */
class ThreePointSeekBar(val mContext: Context) : ConstraintLayout(mContext) {
    /**
     * A tap whose x is below this fraction of the width selects slot 0; on a 600 px wide bar, any
     * x below 192 picks slot 0.
     */
    private val firstStopRatio = 0.32
    /**
     * Taps from firstStopRatio up to just below this fraction select slot 1, and anything from
     * here to the right edge selects slot 2; on 600 px the boundary is 384.
     */
    private val secondStopRatio = 0.64

    /**
     * Set by setData and passed unchanged to progressCallback; it stays null if a selection
     * happens before any setData call.
     */
    private var profile: RecommendRequirementProfile? = null
    /**
     * Sliding highlight; addChildViews adds it first so it draws beneath the icons and labels.
     */
    private val indicator: View =
        View(mContext).apply {
            id = generateViewId()
            background =
                SkinCompatResources.getDrawable(R.drawable.skin_md1_all_radius_15dp)
        }

    private val action1Icon: TAppCompatImageView =
        TAppCompatImageView(mContext).apply {
            id = generateViewId()
            setImageResource(R.drawable.icon_login_qqmusic)
        }
    private val action1Text: FontCompatTextView =
        FontCompatTextView(mContext).apply {
            id = generateViewId()
            setTextSizeAndWeight(TextSizeAndWeight.BodyS24R)
            setTextColor(SkinCompatResources.getColor(R.color.c3))
            // Placeholder label shown until setData supplies the first entry's title.
            text = "Action 1"
        }
    private val action2Icon: TAppCompatImageView =
        TAppCompatImageView(mContext).apply {
            id = generateViewId()
            setImageResource(R.drawable.icon_login_qqmusic)
        }
    private val action2Text: FontCompatTextView =
        FontCompatTextView(mContext).apply {
            id = generateViewId()
            setTextSizeAndWeight(TextSizeAndWeight.BodyS24R)
            setTextColor(SkinCompatResources.getColor(R.color.c3))
            text = "Action 2"
        }
    private val action3Icon: TAppCompatImageView =
        TAppCompatImageView(mContext).apply {
            id = generateViewId()
            setImageResource(R.drawable.icon_login_qqmusic)
        }
    private val action3Text: FontCompatTextView =
        FontCompatTextView(mContext).apply {
            id = generateViewId()
            setTextSizeAndWeight(TextSizeAndWeight.BodyS24R)
            setTextColor(SkinCompatResources.getColor(R.color.c3))
            text = "Action 3"
        }

    /**
     * Receives the current profile and 0.1, 0.5 or 0.9 for slot 0, 1 or 2 on every valid
     * selectAction, including a tap on the already selected slot and the re-selection after
     * attach.
     */
    private var progressCallback: ((RecommendRequirementProfile?, Float) -> Unit)? = null
    /**
     * Last valid slot passed to selectAction, starting at 0; onAttachedToWindow re-selects it.
     */
    private var selectedIndex = 0
    /**
     * Pointer position recorded on ACTION_DOWN and compared on ACTION_UP to tell a tap from a
     * drag.
     */
    private var downX: Float = 0f
    private var downY: Float = 0f

    /**
     * Kept so a new selection can cancel an unfinished slide before starting its own, which leaves
     * one animation writing translationX at a time.
     */
    private var runningAnimator: AnimatorSet? = null

    private fun addChildViews() {
        // Clearing first means repeated calls never duplicate children.
        removeAllViews()
        addView(indicator)
        addView(action1Icon)
        addView(action1Text)
        addView(action2Icon)
        addView(action2Text)
        addView(action3Icon)
        addView(action3Text)
    }

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        // Cloning reads the current children, so this must run after addChildViews, and every
        // child relies on the id generated when it was created.
        constraintSet.clone(this)

        // indicator
        val a1ID = indicator.id
        constraintSet.constrainHeight(a1ID, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainWidth(a1ID, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.connect(a1ID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(a1ID, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(a1ID, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.connect(a1ID, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        // Centered in the parent at 32% width and 84% height; with no translation its center sits
        // at half the width, which is also slot 1's icon center.
        constraintSet.constrainPercentWidth(a1ID, 0.32f)
        constraintSet.constrainPercentHeight(a1ID, 0.84f)

        // action1Icon 约束
        val a2ID = action1Icon.id
        constraintSet.constrainHeight(a2ID, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainWidth(a2ID, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.setDimensionRatio(a2ID, "H,1:1") // 正方形
        // Square icons are 34% of the parent height, and the 5 dp bottom margin shifts them
        // slightly upward from vertical center.
        constraintSet.constrainPercentHeight(a2ID, 0.34F)
        constraintSet.connect(a2ID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(a2ID, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 5.dpToPxInt())
        constraintSet.connect(a2ID, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(a2ID, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        // The bias splits the free width, so left = 0.16 × (W − w); with W = 600 and w = 60 the
        // icon spans 86.4 to 146.4 and its center is 116.4.
        constraintSet.setHorizontalBias(a2ID, 0.16F)

        // action1Text 约束
        val a3ID = action1Text.id
        constraintSet.constrainWidth(a3ID, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainHeight(a3ID, ConstraintSet.WRAP_CONTENT)
        // Each label sits under its icon and is centered on it horizontally by the paired start
        // and end connections.
        constraintSet.connect(a3ID, ConstraintSet.TOP, action1Icon.id, ConstraintSet.BOTTOM)
        constraintSet.connect(a3ID, ConstraintSet.START, action1Icon.id, ConstraintSet.START)
        constraintSet.connect(a3ID, ConstraintSet.END, action1Icon.id, ConstraintSet.END)

        // action2Icon 约束
        val a4ID = action2Icon.id
        constraintSet.constrainHeight(a4ID, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainWidth(a4ID, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.setDimensionRatio(a4ID, "H,1:1") // 正方形
        constraintSet.constrainPercentHeight(a4ID, 0.34F)
        constraintSet.connect(a4ID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(a4ID, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 5.dpToPxInt())
        constraintSet.connect(a4ID, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(a4ID, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        // A bias of 0.5 centers slot 1 at W / 2, the same point as the untranslated indicator's
        // center.
        constraintSet.setHorizontalBias(a4ID, 0.5F)

        // action2Text 约束
        val a5ID = action2Text.id
        constraintSet.constrainWidth(a5ID, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainHeight(a5ID, ConstraintSet.WRAP_CONTENT)
        constraintSet.connect(a5ID, ConstraintSet.TOP, action2Icon.id, ConstraintSet.BOTTOM)
        constraintSet.connect(a5ID, ConstraintSet.START, action2Icon.id, ConstraintSet.START)
        constraintSet.connect(a5ID, ConstraintSet.END, action2Icon.id, ConstraintSet.END)

        // action3Icon 约束
        val a6ID = action3Icon.id
        constraintSet.constrainHeight(a6ID, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainWidth(a6ID, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.setDimensionRatio(a6ID, "H,1:1") // 正方形
        constraintSet.constrainPercentHeight(a6ID, 0.34F)
        constraintSet.connect(a6ID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(a6ID, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 5.dpToPxInt())
        constraintSet.connect(a6ID, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(a6ID, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        // 0.84 mirrors slot 0's 0.16; with W = 600 and w = 60 the center is 0.84 × 540 + 30 =
        // 483.6.
        constraintSet.setHorizontalBias(a6ID, 0.84F)

        // action3Text 约束
        val a7ID = action3Text.id
        constraintSet.constrainWidth(a7ID, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainHeight(a7ID, ConstraintSet.WRAP_CONTENT)
        constraintSet.connect(a7ID, ConstraintSet.TOP, action3Icon.id, ConstraintSet.BOTTOM)
        constraintSet.connect(a7ID, ConstraintSet.START, action3Icon.id, ConstraintSet.START)
        constraintSet.connect(a7ID, ConstraintSet.END, action3Icon.id, ConstraintSet.END)

        constraintSet.applyTo(this)
    }

    companion object {
        private fun reselectCurrentAction(bar: ThreePointSeekBar) {
            // Re-runs selectAction for the stored slot, which re-animates the indicator and also
            // fires progressCallback again.
            bar.selectAction(bar.selectedIndex)
        }
    }

    init {
        background = SkinCompatResources.getDrawable(R.drawable.skin_md4_all_radius_15dp)
        addChildViews()
        // applyConstraints depends on the children that addChildViews has just added.
        applyConstraints()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posted so it runs after the pending layout pass; before layout, left and width are 0, so
        // a selection made earlier, for example from setData, would have computed its target from
        // zeros.
        post {
            reselectCurrentAction(this)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                // Returning true claims the gesture so this view receives the matching ACTION_UP.
                return true
            }

            MotionEvent.ACTION_UP -> {
                val dx = Math.abs(event.x - downX)
                val dy = Math.abs(event.y - downY)
                // 判断是点击操作（移动距离较小）
                if (dx < 50 && dy < 50) {
                    val px = width.toDouble()
                    val index =
                        when {
                            // On a width of 600, x = 150 gives 0, x = 250 gives 1 and x = 400
                            // gives 2; an x beyond the width also maps to 2.
                            event.x < px * firstStopRatio -> 0
                            event.x >= px * firstStopRatio && event.x < px * secondStopRatio -> 1
                            else -> 2
                        }
                    selectAction(index)
                }
            }
        }
        // ACTION_DOWN has already returned, so ACTION_UP and every other action reach the default
        // handling here.
        return super.onTouchEvent(event)
    }

    /**
     * 改变ui，回调
     */
    private fun selectAction(index: Int) {
        MLog.d("ThreePointSeekBar", "invokeSelectAction index: $index")
        val targetView = when (index) {
            0 -> action1Icon
            1 -> action2Icon
            2 -> action3Icon
            else -> null
        }

        // An out-of-range index, such as -1 from setData when no score range matches, returns here
        // with no callback, no state change and no animation.
        if (targetView == null) return

        val progress = when (index) {
            0 -> 0.1f
            1 -> 0.5f
            2 -> 0.9f
            else -> 0f
        }
        // 回调进度
        progressCallback?.invoke(profile, progress)

        selectedIndex = index
        // 使用动画将 indicator 移动到目标 action
        runningAnimator?.cancel()
        // indicator.left excludes the indicator's own translation, so endX − startX is the
        // absolute translationX target rather than a step; with the numbers above, slot 0 gives
        // 116.4 − 300 = −183.6 when the bar itself is untranslated.
        val startX = indicator.left + indicator.width / 2 + this.translationX
        val endX = targetView.left + targetView.width / 2
        // Animates from the indicator's current translation, so a slide that was cancelled mid-way
        // continues from where it stopped.
        val indicatorAnimator = ObjectAnimator.ofFloat(indicator, "translationX", indicator.translationX, endX - startX)
        val set = AnimatorSet().apply {
            playTogether(indicatorAnimator)
            duration = 200L
            interpolator = AccelerateDecelerateInterpolator()
        }
        set.start()
        runningAnimator = set
    }

    fun setData(profile: RecommendRequirementProfile) {
        this.profile = profile

        val currentScore = profile.currentScore

        // The first entry whose inclusive low..high range holds the score wins if ranges overlap;
        // when none match, find returns null and indexOf(null) yields −1.
        val index = profile.showInfoList.find {
            currentScore in it.lowScore..it.highScore
        }
        // Selection happens before icons and titles load, and a match beyond the third entry gives
        // an index above 2, which selectAction ignores.
        selectAction(profile.showInfoList.indexOf(index))

        // Only the first three entries are shown; extra entries are skipped, and with fewer
        // entries the remaining slots keep their placeholder icon and text.
        profile.showInfoList.forEachIndexed { index, info ->
            try {
                when (index) {
                    0 -> {
                        action1Icon.loadDrawableIntoView(ImageRequestOptions(info.icon, forbidden565Trans = true))
                        action1Text.text = info.title
                    }
                    1 -> {
                        action2Icon.loadDrawableIntoView(ImageRequestOptions(info.icon, forbidden565Trans = true))
                        action2Text.text = info.title
                    }
                    2 -> {
                        action3Icon.loadDrawableIntoView(ImageRequestOptions(info.icon, forbidden565Trans = true))
                        action3Text.text = info.title
                    }
                }
            } catch (e: Exception) {
                // A failure on one entry is logged and the loop continues with the rest.
                MLog.e("ThreePointSeekBar", "setData error: $e")
            }
        }
    }

    fun setProgressCallback(call: (RecommendRequirementProfile?, Float) -> Unit) {
        // Replaces any earlier callback; selections made before this call are not reported to it.
        progressCallback = call
    }
}
