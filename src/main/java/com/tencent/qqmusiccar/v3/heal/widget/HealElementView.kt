/*
 * Builds a clickable row from a stretched background image, an optional square icon and a white
 * title, all laid out in code with a ConstraintSet. The init block calls layoutChildren once to
 * add the three children and constrain them. setIcon later shows or hides the icon and calls
 * layoutTitle to re-apply only the title's constraints, because the title's start margin depends
 * on whether the icon is visible. Clicks land on the background view and go to the callback from
 * setCallback, while refreshBackground asks the callback from setRefreshSelectedCallback whether
 * the row is selected and swaps the background drawable to match. Each method first checks a
 * SwordSwitches bit and returns early when SwordProxy reports the call as supported.
 */
package com.tencent.qqmusiccar.v3.heal.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.MATCH_CONSTRAINT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.constraintlayout.widget.ConstraintSet.WRAP_CONTENT
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView
import com.lordaren.qqmusiccar.design.TextSizeAndWeight
import kotlin.experimental.and

class HealElementView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(
    context,
    attributeSet,
    defStyleAttr
) {
    /**
     * Run by the background view's click listener; while it is null, a tap does nothing.
     */
    private var callback: (() -> Unit)? = null

    /**
     * 在外面会修改背景，需要提供一个接口给外面那种选中状态
     */
    private var refreshSelectedCallback: (() -> Boolean)? = null

    /**
     * 背景，用于展示背景色以及按压点击效果
     */
    private val backgroundView: AppCompatImageView = TAppCompatImageView(context).apply {
        // The background view is the only child with a click listener, so the row's tap area is
        // its bounds: the parent minus 1dp at the top and bottom.
        id = generateViewId()
        // FIT_XY stretches the drawable to whatever box the constraints give, ignoring the
        // drawable's own aspect ratio.
        scaleType = ImageView.ScaleType.FIT_XY
        setImageResource(R.drawable.heal_detail_element_background_v3)
        setOnClickListener {
            // If the guard bit is set and SwordProxy reports the call as supported, the click is
            // consumed here and callback is not run.
            if (SwordSwitches.switches3?.get(637)?.and(4)?.let { it > 0 } == true && SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(this@HealElementView, it),
                    null,
                    27499
                ).isSupported
            ) return@setOnClickListener
            this@HealElementView.callback?.invoke()
        }
    }

    /**
     * 左侧窄图标
     */
    private val iconView: AppCompatImageView = TAppCompatImageView(context).apply {
        id = generateViewId()
        // Starts GONE, so layoutChildren gives the title the 8dp start margin until setIcon shows
        // the icon.
        visibility = GONE
    }

    /**
     * 文字标题
     */
    private val titleView = FontCompatTextView(context).apply {
        id = generateViewId()
        setTextSizeAndWeight(TextSizeAndWeight.BodyS24R)
        setTextColor(Color.WHITE)
    }

    init {
        layoutChildren()
    }

    private fun layoutChildren() {
        if (SwordSwitches.switches3?.get(636)?.and(4)?.let { it > 0 } == true && SwordProxy.proxyOneArg(
                null,
                this,
                27491
            ).isSupported
        ) return
        // Add order is draw order: the background is added first so the icon and title draw over
        // it.
        addView(backgroundView)
        addView(iconView)
        addView(titleView)
        val constraintSet = ConstraintSet()
        // clone copies the children's current layout params, so it must follow the addView calls
        // or the set would have no entries for them.
        constraintSet.clone(this)
        constraintSet.constrainedWidth(this.id, true)

        //region 图标
        constraintSet.apply {
            val iconViewId = iconView.id
            // MATCH_CONSTRAINT on both sides with ratio 1:1 and 65% of the parent height gives a
            // square icon; for example, a 60px-tall row gives a 39x39px icon.
            constrainWidth(iconViewId, MATCH_CONSTRAINT)
            constrainHeight(iconViewId, MATCH_CONSTRAINT)
            setDimensionRatio(iconViewId, "1:1")
            constrainPercentHeight(iconViewId, 0.65f)
            setMargin(iconViewId, START, dpToPxInt(6))
            // Icon END to title START, together with title START to icon END below, links the two
            // horizontally, and each is also tied to a parent edge.
            connect(iconViewId, END, titleView.id, START)
            connect(iconViewId, TOP, PARENT_ID, TOP)
            connect(iconViewId, START, PARENT_ID, START)
            connect(iconViewId, BOTTOM, PARENT_ID, BOTTOM)
        }
        //endregion

        //region 标题
        constraintSet.apply {
            val titleViewId = titleView.id
            constrainWidth(titleViewId, WRAP_CONTENT)
            constrainHeight(titleViewId, WRAP_CONTENT)
            // At construction iconView is still GONE, so the 8dp branch is taken here; layoutTitle
            // makes the same choice again after setIcon.
            if (iconView.visibility == VISIBLE) {
                setMargin(titleViewId, START, dpToPxInt(2))
            } else {
                setMargin(titleViewId, START, dpToPxInt(8))
            }
            setMargin(titleViewId, END, dpToPxInt(8))
            connect(titleViewId, TOP, PARENT_ID, TOP)
            connect(titleViewId, START, iconView.id, END)
            connect(titleViewId, END, PARENT_ID, END)
            connect(titleViewId, BOTTOM, PARENT_ID, BOTTOM)
        }
        //endregion

        //region 背景
        constraintSet.apply {
            val titleViewId = backgroundView.id
            constrainWidth(titleViewId, MATCH_CONSTRAINT)
            constrainHeight(titleViewId, MATCH_CONSTRAINT)
            constrainedWidth(titleViewId, true)
            constrainedHeight(titleViewId, true)
            // The 1dp top and bottom margins make the background 2dp shorter than the row; for
            // example, a 60dp row gets a 58dp background.
            setMargin(titleViewId, TOP, dpToPxInt(1))
            setMargin(titleViewId, BOTTOM, dpToPxInt(1))
            connect(titleViewId, START, PARENT_ID, START)
            connect(titleViewId, TOP, PARENT_ID, TOP)
            connect(titleViewId, END, PARENT_ID, END)
            connect(titleViewId, BOTTOM, PARENT_ID, BOTTOM)
        }
        //endregion

        constraintSet.applyTo(this)
    }

    /**
     * 更新标题的布局
     */
    private fun layoutTitle() {
        if (SwordSwitches.switches3?.get(637)?.and(1)?.let { it > 0 } == true && SwordProxy.proxyOneArg(
                null,
                this,
                27497
            ).isSupported
        ) return
        // Cloning the current layout means only the title's entries are overwritten, and the icon
        // and background constraints stay as they were.
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.apply {
            val titleViewId = titleView.id
            constrainWidth(titleViewId, WRAP_CONTENT)
            constrainHeight(titleViewId, WRAP_CONTENT)
            // With the icon visible, the title sits 2dp after it; with the icon GONE, the title
            // gets 8dp from the start side instead.
            if (iconView.visibility == VISIBLE) {
                setMargin(titleViewId, START, dpToPxInt(2))
            } else {
                setMargin(titleViewId, START, dpToPxInt(8))
            }
            setMargin(titleViewId, END, dpToPxInt(8))
            connect(titleViewId, TOP, PARENT_ID, TOP)
            connect(titleViewId, START, iconView.id, END)
            connect(titleViewId, END, PARENT_ID, END)
            connect(titleViewId, BOTTOM, PARENT_ID, BOTTOM)
        }.applyTo(this)
    }

    fun setCallback(callback: (() -> Unit)? = null) {
        if (SwordSwitches.switches3?.get(636)?.and(8)?.let { it > 0 } == true && SwordProxy.proxyOneArg(
                callback,
                this,
                27492
            ).isSupported
        ) return
        // Passing null, which is the default, removes the click action while the listener itself
        // stays attached.
        this.callback = callback
    }

    fun setTitle(title: String) {
        if (SwordSwitches.switches3?.get(636)?.and(16)?.let { it > 0 } == true && SwordProxy.proxyOneArg(
                title,
                this,
                27493
            ).isSupported
        ) return
        this.titleView.text = title
    }

    /**
     * 刷新背景选中状态
     */
    fun refreshBackground() {
        if (SwordSwitches.switches3?.get(636)?.and(32)?.let { it > 0 } == true && SwordProxy.proxyOneArg(
                null,
                this,
                27494
            ).isSupported
        ) return
        // Calling invoke on a null callback yields null, which is not true, so with no selection
        // callback the unselected drawable is used.
        if (refreshSelectedCallback?.invoke() == true) {
            // This is the class's own Int overload, which only swaps the background view's image;
            // the layout's View background is left untouched.
            this.setBackground(R.drawable.heal_detail_element_select_background_v3)
        } else {
            this.setBackground(R.drawable.heal_detail_element_background_v3)
        }
    }

    fun setBackground(@DrawableRes backgroundId: Int) {
        if (SwordSwitches.switches3?.get(637)?.and(2)?.let { it > 0 } == true && SwordProxy.proxyOneArg(
                backgroundId,
                this,
                27498
            ).isSupported
        ) return
        backgroundView.setImageResource(backgroundId)
    }

    fun setIcon(@DrawableRes iconId: Int) {
        if (SwordSwitches.switches3?.get(636)?.toInt()?.and(128)?.let { it > 0 } == true && SwordProxy.proxyOneArg(
                iconId,
                this,
                27496
            ).isSupported
        ) return
        // A resource id of 0 counts as no icon: the icon is hidden and, after layoutTitle, the
        // title moves to the 8dp start margin.
        this.iconView.visibility = if (iconId != 0) View.VISIBLE else View.GONE
        this.iconView.setImageResource(iconId)
        // This must come after the visibility change, since layoutTitle reads iconView.visibility
        // to pick the title's start margin.
        layoutTitle()
    }

    fun setRefreshSelectedCallback(selected: () -> Boolean) {
        if (SwordSwitches.switches3?.get(636)?.and(64)?.let { it > 0 } == true && SwordProxy.proxyOneArg(
                selected,
                this,
                27495
            ).isSupported
        ) return
        // The callback is only stored here; the selection shows only when refreshBackground is
        // called.
        this.refreshSelectedCallback = selected
    }
}
