/*
 * Builds a square album card in code: a rounded cover, a second rounded image stacked exactly over
 * it, a gradient strip along the cover's bottom edge, a play icon in its bottom-start corner, and
 * a title of up to two lines below. The child views are created as fields with generated ids,
 * added in init, then positioned in one ConstraintSet pass. While attached to a window, the card
 * is registered as a skin observer, and each skin update reapplies the title's size and color.
 * Every method first tests a bit of SwordSwitches.switches3; when that bit is set and SwordProxy
 * reports the call supported, the body is skipped, and getters return the proxy's result instead.
 */
package com.tencent.qqmusiccar.v3.home.recommend.holder.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.home.recommend.components.DefaultBackgroundImageView
import com.tencent.qqmusiccar.v3.view.OptimalTriangleGradient
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

/**
 * 专辑卡片 (圆角、封面、标题、播放按钮)
 */
class PersonalAlbumCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SkinObserver {

    /**
     * The 4dp radius is converted to pixels and passed as a float; maskBgNetworkView uses the same
     * value, so both stacked images share one rounded outline.
     */
    internal val coverView = DefaultBackgroundImageView(context).apply {
        id = View.generateViewId()
        setCornerRadius(4.dpToPxInt().toFloat())
    }

    /**
     * The color read here is the skin color at construction time. updateSkin reads it again, so
     * the title follows skin changes while attached.
     */
    internal val titleView = FontCompatTextView(context).apply {
        id = View.generateViewId()
        setTextColor(SkinCompatResources.getColor(R.color.c1))
        setTextSizeAndWeight(TextSizeAndWeight.BodyS24R)
        maxLines = 2
    }

    /**
     * This view gets the same constraints as coverView and is added after it, so it covers the
     * cover completely.
     */
    internal val maskBgNetworkView = DefaultBackgroundImageView(context).apply {
        id = View.generateViewId()
        setCornerRadius(4.dpToPxInt().toFloat())
    }

    /**
     * This is anchored over the cover's bottom edge. init later calls setColors(null) on it, after
     * the constraints are applied.
     */
    internal val maskView = OptimalTriangleGradient(context).apply {
        id = View.generateViewId()
        setMidColorIndex(0.9f)
    }

    internal val playActionView = AppCompatImageView(context).apply {
        id = View.generateViewId()
        setImageResource(R.drawable.icon_play_home)
    }

    /**
     * The height is WRAP_CONTENT, so the card's height follows from the square cover plus the
     * title and margins.
     */
    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The order of adding sets the drawing order, from cover at the bottom to play icon on
        // top. All children must be added before applyConstraints, because clone and applyTo only
        // see views already present.
        addView(coverView)
        addView(maskBgNetworkView)
        addView(titleView)
        addView(maskView)
        addView(playActionView)
        applyConstraints()
        maskView.setColors(null)
    }

    private fun applyConstraints() {
        // If this bit is set and the proxy reports the call supported, no constraints are applied
        // at all.
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[740].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 28328).isSupported
        ) {
            return
        }
        val set = ConstraintSet()
        set.clone(this)

        val ivId = coverView.id
        // Both dimensions use MATCH_CONSTRAINT with a 1:1 ratio, so the width comes from start/end
        // and the height copies it. For example, with a 200px parent and 7dp = 14px, the cover is
        // 186x186.
        set.constrainWidth(ivId, ConstraintSet.MATCH_CONSTRAINT)
        set.constrainHeight(ivId, ConstraintSet.MATCH_CONSTRAINT)
        set.setDimensionRatio(ivId, "1:1")
        set.connect(ivId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(ivId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(
            ivId, ConstraintSet.END, ConstraintSet.PARENT_ID,
            ConstraintSet.END, 7.dpToPxInt()
        )

        val mapId = maskBgNetworkView.id
        set.constrainWidth(mapId, ConstraintSet.MATCH_CONSTRAINT)
        set.constrainHeight(mapId, ConstraintSet.MATCH_CONSTRAINT)
        set.setDimensionRatio(mapId, "1:1")
        set.connect(mapId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(mapId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(
            mapId, ConstraintSet.END, ConstraintSet.PARENT_ID,
            ConstraintSet.END, 7.dpToPxInt()
        )

        // The title spans the cover's width, sits 4dp below it and keeps 12dp above the parent's
        // bottom. A vertical bias of 0 pins it to the cover when extra height is available.
        val tvId = titleView.id
        set.constrainWidth(tvId, ConstraintSet.MATCH_CONSTRAINT)
        set.constrainHeight(tvId, ConstraintSet.WRAP_CONTENT)
        set.setVerticalBias(tvId, 0f)
        set.connect(tvId, ConstraintSet.TOP, ivId, ConstraintSet.BOTTOM, 4.dpToPxInt())
        set.connect(tvId, ConstraintSet.START, ivId, ConstraintSet.START)
        set.connect(tvId, ConstraintSet.END, ivId, ConstraintSet.END)
        set.connect(tvId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 12.dpToPxInt())

        // The width equals the cover's width and the height follows 145:44. A 186px cover
        // therefore gives a strip about 56px tall, sharing the cover's bottom edge.
        val maskId = maskView.id
        set.constrainWidth(maskId, ConstraintSet.MATCH_CONSTRAINT)
        set.constrainHeight(maskId, ConstraintSet.MATCH_CONSTRAINT)
        set.setDimensionRatio(maskId, "145:44")
        set.connect(maskId, ConstraintSet.BOTTOM, ivId, ConstraintSet.BOTTOM)
        set.connect(maskId, ConstraintSet.START, ivId, ConstraintSet.START)
        set.connect(maskId, ConstraintSet.END, ivId, ConstraintSet.END)

        // The width is 15% of the parent's width, and the 1:1 ratio makes the icon square. A 200px
        // parent gives 30px. Only its bottom and start are constrained, each 7dp inside the
        // cover's corner.
        val paId = playActionView.id
        set.constrainWidth(paId, ConstraintSet.MATCH_CONSTRAINT)
        set.constrainHeight(paId, ConstraintSet.MATCH_CONSTRAINT)
        set.setDimensionRatio(paId, "1:1")
        set.constrainPercentWidth(paId, 0.15f)
        set.connect(paId, ConstraintSet.BOTTOM, ivId, ConstraintSet.BOTTOM, 7.dpToPxInt())
        set.connect(paId, ConstraintSet.START, ivId, ConstraintSet.START, 7.dpToPxInt())

        set.applyTo(this)
    }

    /**
     * updateSkin runs right after registering, so a skin change made while the card was detached
     * is picked up on attach.
     */
    override fun onAttachedToWindow() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[741].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 28329).isSupported
        ) {
            return
        }
        super.onAttachedToWindow()
        SkinCompatManager.getInstance().addObserver(this)
        updateSkin(null, null)
    }

    /**
     * This pairs with addObserver in onAttachedToWindow, so skin updates stop reaching the card
     * while it is detached.
     */
    override fun onDetachedFromWindow() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[741].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 28330).isSupported
        ) {
            return
        }
        super.onDetachedFromWindow()
        SkinCompatManager.getInstance().deleteObserver(this)
    }

    /**
     * Neither argument is used by the body; onAttachedToWindow calls this with two nulls.
     */
    override fun updateSkin(observable: SkinObservable?, o: Any?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[741].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(observable, o), this, 28331).isSupported
        ) {
            return
        }
        titleView.adjustTextSize()
        titleView.setTextColor(SkinCompatResources.getColor(R.color.c1))
    }

    /**
     * This returns the field unless the switch bit is set and the proxy supports the call. In that
     * case, the proxy's result is cast and returned.
     */
    fun getCoverView(): DefaultBackgroundImageView {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[740].toInt() shr 2) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 28323)
            if (result.isSupported) {
                return result.result as DefaultBackgroundImageView
            }
        }
        return coverView
    }

    /**
     * This follows the same pattern as getCoverView, using a different switch bit.
     */
    fun getTitleView(): FontCompatTextView {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[740].toInt() shr 3) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 28324)
            if (result.isSupported) {
                return result.result as FontCompatTextView
            }
        }
        return titleView
    }

    /**
     * This follows the same proxy-or-field pattern, returning the overlay image.
     */
    fun getMaskBgNetworkView(): DefaultBackgroundImageView {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[740].toInt() shr 4) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 28325)
            if (result.isSupported) {
                return result.result as DefaultBackgroundImageView
            }
        }
        return maskBgNetworkView
    }

    /**
     * This follows the same proxy-or-field pattern, returning the gradient strip.
     */
    fun getMaskView(): OptimalTriangleGradient {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[740].toInt() shr 5) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 28326)
            if (result.isSupported) {
                return result.result as OptimalTriangleGradient
            }
        }
        return maskView
    }

    /**
     * This follows the same proxy-or-field pattern, returning the play icon.
     */
    fun getPlayActionView(): AppCompatImageView {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[740].toInt() shr 6) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 28327)
            if (result.isSupported) {
                return result.result as AppCompatImageView
            }
        }
        return playActionView
    }
}
