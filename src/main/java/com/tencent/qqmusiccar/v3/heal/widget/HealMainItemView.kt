/*
 * Builds a card for one heal class, laid out once from init with a ConstraintSet. It has a
 * background image, a square cover, a title, a small try badge above the title, a looping Lottie
 * playing indicator and a "上次听过" label. Callers fill it with setData, which also records classId
 * for later reads, then toggle the badge, the label and the indicator through setTryTitle,
 * setLastPlayedVisible and setPlayingState. clearContent stops the animation and empties the
 * images and texts. Most sizes are fractions of the card width, so the card scales with its
 * parent. Each method first checks a SwordSwitches bit and returns early when SwordProxy reports
 * the call as supported.
 */
package com.tencent.qqmusiccar.v3.heal.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.MATCH_CONSTRAINT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.constraintlayout.widget.ConstraintSet.WRAP_CONTENT
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.view.FixedSizeFrameLayout
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView
import com.lordaren.qqmusiccar.design.TextSizeAndWeight
import com.lordaren.qqmusiccar.design.TextWeight
import kotlin.experimental.and

class HealMainItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    private val logTag = "HealMainItemView"

    /**
     * 外部只读
     * */
    var classId: Int = -1
        get() {
            // When the guard bit is set and SwordProxy supports the call, the proxy's result
            // replaces the stored value; otherwise the value from setData is returned, or -1 if
            // setData has not run.
            if (SwordSwitches.switches3?.get(640)?.toInt()?.and(128)?.let { it > 0 } == true) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 27528)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        /**
         * Within this class, only setData writes classId.
         */
        private set

    /**
     * 界面
     * 背景
     */
    private val backgroundView = TAppCompatImageView(context).apply {
        id = generateViewId()
        setImageResource(R.drawable.heal_mode_background_v3)
    }

    /**
     * 封面
     * 解锁的时候展示封面
     * 不解锁的时候展示静态或动态图标
     */
    private val coverView = TAppCompatImageView(context).apply {
        // The cover has no image until setData supplies a cover resource.
        id = generateViewId()
    }

    private val titleView = FontCompatTextView(context).apply {
        id = generateViewId()
        setTextColor(ContextCompat.getColor(context, R.color.appwidget_text))
        setTextSizeAndWeight(TextSizeAndWeight.BodyS24R)
    }

    /**
     * 试听文本底标
     */
    private val tryBackgroundView = TAppCompatImageView(context).apply {
        id = generateViewId()
        // FIT_XY stretches the badge image to fill the 11:4 box the constraints give it.
        scaleType = ImageView.ScaleType.FIT_XY
        setImageResource(R.drawable.heal_try_background_v3)
        visibility = GONE
    }

    /**
     * 试听文本
     */
    private val tryTitleView = FontCompatTextView(context).apply {
        id = generateViewId()
        setTextColor(ContextCompat.getColor(context, R.color.black))
        setTextWeight(TextWeight.TEXT_BOLD)
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is 10dp already converted to pixels.
        setTextSize(0, dpToPxInt(10).toFloat())
        // The badge text and its background both start GONE and are shown or hidden together by
        // setTryTitle.
        visibility = GONE
    }

    /**
     * Holds the Lottie view, which fills it through MATCH_PARENT params, so the container's
     * constraints decide the animation's size.
     */
    private val animationContainer = FixedSizeFrameLayout(context).apply {
        id = generateViewId()
    }

    /**
     * 播放动画
     */
    private val playingAnimation = LottieAnimationView(context).apply {
        id = generateViewId()
        visibility = GONE
        setAnimation("playing.json")
        // With INFINITE repeats, state 1 loops until setPlayingState(0) or clearContent cancels
        // it.
        repeatCount = LottieDrawable.INFINITE
    }

    private val lastPlayedView = FontCompatTextView(context).apply {
        id = generateViewId()
        // The colour is ARGB hex with B3 alpha over white, so the label is semi-transparent white.
        setTextColor(Color.parseColor("#B3FFFFFF"))
        setTextSizeAndWeight(TextSizeAndWeight.MarkM18R)
        text = "上次听过"
    }

    init {
        layoutChildren()
    }

    /**
     * 布局子组件
     */
    private fun layoutChildren() {
        if (SwordSwitches.switches3?.get(640)?.and(32)?.let { it > 0 } == true && SwordProxy.proxyOneArg(
                null,
                this,
                27526
            ).isSupported
        ) return
        // With clipping off, children placed past this card's edges, such as the try badge pinned
        // to the title's end, still draw.
        this.clipChildren = false
        this.clipToPadding = false
        // Add order is draw order: the badge and its text are added first, so the background and
        // every later child draw over them where they overlap.
        addView(tryBackgroundView)
        addView(tryTitleView)
        addView(backgroundView)
        addView(coverView)
        addView(titleView)
        addView(animationContainer)
        animationContainer.addView(
            playingAnimation,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        addView(lastPlayedView)
        // The set is cloned only after every addView, so it holds entries for all children.
        val set = ConstraintSet().apply {
            clone(this@HealMainItemView)
        }

        //region 背景
        set.apply {
            val viewId = backgroundView.id
            constrainWidth(viewId, MATCH_CONSTRAINT)
            constrainHeight(viewId, MATCH_CONSTRAINT)
            constrainedWidth(viewId, true)
            constrainedHeight(viewId, true)
            connect(viewId, START, PARENT_ID, START)
            connect(viewId, TOP, PARENT_ID, TOP)
            connect(viewId, END, PARENT_ID, END)
            connect(viewId, BOTTOM, PARENT_ID, BOTTOM)
        }
        //endregion

        //region 封面
        set.apply {
            val viewId = coverView.id
            constrainWidth(viewId, MATCH_CONSTRAINT)
            constrainHeight(viewId, MATCH_CONSTRAINT)
            setDimensionRatio(viewId, "H,1:1")
            // Width is 53% of the parent and "H,1:1" derives the height from the width; for
            // example, a 200px card gives a 106x106px cover.
            constrainPercentWidth(viewId, 0.53f)
            // A bias of 0.2 puts the cover toward the top of the background instead of centring it
            // vertically.
            setVerticalBias(viewId, 0.2f)
            connect(viewId, BOTTOM, backgroundView.id, BOTTOM)
            connect(viewId, TOP, backgroundView.id, TOP)
            connect(viewId, START, backgroundView.id, START)
            connect(viewId, END, backgroundView.id, END)
        }
        //endregion

        //region 标题
        set.apply {
            val viewId = titleView.id
            constrainWidth(viewId, WRAP_CONTENT)
            constrainHeight(viewId, WRAP_CONTENT)
            // The title hangs under the cover and is centred horizontally by its start and end
            // links to the background.
            connect(viewId, TOP, coverView.id, BOTTOM)
            connect(viewId, START, backgroundView.id, START)
            connect(viewId, END, backgroundView.id, END)
        }
        //endregion

        //region 动画
        set.apply {
            val viewId = animationContainer.id
            constrainWidth(viewId, MATCH_CONSTRAINT)
            constrainHeight(viewId, MATCH_CONSTRAINT)
            setDimensionRatio(viewId, "H,1:1")
            // The container is 27% of the width and square, so a 200px card gets a 54x54px
            // indicator directly under the title.
            constrainPercentWidth(viewId, 0.27f)
            connect(viewId, TOP, titleView.id, BOTTOM)
            connect(viewId, START, backgroundView.id, START)
            connect(viewId, END, backgroundView.id, END)
        }
        //endregion

        //region 试听背景
        set.apply {
            val viewId = tryBackgroundView.id
            constrainWidth(viewId, MATCH_CONSTRAINT)
            constrainHeight(viewId, MATCH_CONSTRAINT)
            // The badge is 58% of the width with "H,11:4"; on a 200px card it is 116px wide and
            // about 42px tall. Its bottom sits on the title's top and its start at the title's
            // end, placing it above and to the right of the title.
            setDimensionRatio(viewId, "H,11:4")
            constrainPercentWidth(viewId, 0.58f)
            connect(viewId, START, titleView.id, END)
            connect(viewId, BOTTOM, titleView.id, TOP)
        }
        //endregion

        //region 试听文本
        set.apply {
            val viewId = tryTitleView.id
            constrainWidth(viewId, WRAP_CONTENT)
            constrainHeight(viewId, WRAP_CONTENT)
            // The badge text is centred inside the badge on all four sides.
            connect(viewId, START, tryBackgroundView.id, START)
            connect(viewId, END, tryBackgroundView.id, END)
            connect(viewId, TOP, tryBackgroundView.id, TOP)
            connect(viewId, BOTTOM, tryBackgroundView.id, BOTTOM)
        }
        //endregion

        //region 上次听过
        set.apply {
            val viewId = lastPlayedView.id
            constrainWidth(viewId, WRAP_CONTENT)
            constrainHeight(viewId, WRAP_CONTENT)
            setMargin(viewId, TOP, dpToPxInt(3))
            // The label is anchored under the title like the animation container, with a 3dp top
            // margin, so the two share that area.
            connect(viewId, TOP, titleView.id, BOTTOM)
            connect(viewId, START, backgroundView.id, START)
            connect(viewId, END, backgroundView.id, END)
        }
        //endregion

        set.applyTo(this)
    }

    fun setData(title: String, @DrawableRes coverId: Int, classId: Int) {
        if (SwordSwitches.switches3?.get(640)?.and(64)?.let { it > 0 } == true && SwordProxy.proxyMoreArgs(
                arrayOf<Any>(title, coverId, classId),
                this,
                27527
            ).isSupported
        ) return
        this.titleView.text = title
        this.coverView.setImageResource(coverId)
        // This goes through the private setter; later reads return this value unless the getter's
        // guard overrides it.
        this.classId = classId
    }

    fun setTryTitle(title: String?) {
        if (SwordSwitches.switches3?.get(640)?.and(16)?.let { it > 0 } == true && SwordProxy.proxyOneArg(
                title,
                this,
                27525
            ).isSupported
        ) return
        this.tryTitleView.text = title
        // A null, empty or whitespace-only title hides both badge views, while the text is still
        // assigned; for example, "  " is set but not shown.
        this.tryTitleView.visibility =
            if (title.isNullOrBlank()) GONE else VISIBLE
        this.tryBackgroundView.visibility =
            if (title.isNullOrBlank()) GONE else VISIBLE
    }

    /**
     * 设置“上次听过”标识是否显示
     */
    fun setLastPlayedVisible(visible: Boolean) {
        if (SwordSwitches.switches3?.get(641)?.and(2)?.let { it > 0 } == true && SwordProxy.proxyOneArg(
                visible,
                this,
                27530
            ).isSupported
        ) return
        this.lastPlayedView.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * 设置播放动画的状态
     */
    fun setPlayingState(state: Int) {
        if (SwordSwitches.switches3?.get(641)?.and(1)?.let { it > 0 } == true && SwordProxy.proxyOneArg(
                state,
                this,
                27529
            ).isSupported
        ) return
        val lottieView: LottieAnimationView = playingAnimation
        // State 0 hides and stops the animation, 1 shows it and loops, and any other value shows a
        // still frame.
        when (state) {
            0 -> {
                lottieView.visibility = GONE
                // The animation is cancelled only if it is running; a stopped view is just hidden.
                if (lottieView.isAnimating) {
                    lottieView.cancelAnimation()
                    lottieView.clearAnimation()
                }
            }

            1 -> {
                lottieView.visibility = VISIBLE
                // Skipping playAnimation while it is already running keeps repeated state-1 calls
                // from restarting the loop.
                if (!lottieView.isAnimating) {
                    lottieView.playAnimation()
                }
            }

            else -> {
                lottieView.visibility = VISIBLE
                // The animation is held at frame 1 without playing; for example, state 2 and state
                // -1 both end up here.
                lottieView.setFrame(1)
            }
        }
    }

    /**
     * 清空所有图片或文字内容
     */
    fun clearContent() {
        if (SwordSwitches.switches3?.get(641)?.and(4)?.let { it > 0 } == true && SwordProxy.proxyOneArg(
                null,
                this,
                27531
            ).isSupported
        ) return
        val lottieView = playingAnimation
        if (lottieView.isAnimating) {
            lottieView.cancelAnimation()
        }
        // clearAnimation runs whether or not the Lottie view was animating, unlike in
        // setPlayingState.
        lottieView.clearAnimation()
        lottieView.visibility = GONE
        // Clearing the drawables removes the Lottie frame and the cover, background and badge
        // images; setData and setTryTitle fill in the cover and the two titles again.
        lottieView.setImageDrawable(null)
        this.coverView.setImageDrawable(null)
        this.backgroundView.setImageDrawable(null)
        this.tryBackgroundView.setImageDrawable(null)
        this.titleView.text = null
        this.tryTitleView.text = null
        this.lastPlayedView.text = null
    }
}
