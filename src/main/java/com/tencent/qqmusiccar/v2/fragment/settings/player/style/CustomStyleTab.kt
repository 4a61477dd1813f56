/*
 * Draws a skinnable tab with a centred title and tints its selector background by selection state.
 * The constructor runs initView, which builds the title view and then finds it again by id.
 * setSelected and applySkin both lead into updateState, which caches the last styled state.
 * Styling is therefore redone only when the selection changes or a skin change forces it. Colours
 * come first from FestivalDataSource and fall back to skin resources. Each method first checks a
 * switch bit that can let SwordProxy take the call and skip the body.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player.style

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.fragment.settings.common.datasource.FestivalDataSource
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatFrameLayout
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

@SuppressLint("ViewConstructor")
class CustomStyleTab(mContext: Context) :
    SkinCompatFrameLayout(mContext) {
    /**
     * Exposes the constructor context. The getter can return a proxied Context instead of the
     * stored one.
     */
    val mContext: Context = mContext
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1319].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 10560)
                if (result.isSupported) {
                    return result.result as Context
                }
            }
            return field
        }
    /**
     * Assigned in initView by looking up R.id.tab_title. While it is null, setTitle and
     * updateState leave the text untouched.
     */
    private var titleView: TextView? = null

    /**
     * When non-null, this colour wins over both the festival colour and defaultColorRes for the
     * selected background.
     */
    private var selectedColor : Int? = null

    /**
     * The last selection state that updateState styled. It is null until the first call, so that
     * first call always applies styling.
     */
    private var selectedState :Boolean? = null

    /**
     * The selected background colour used when neither selectedColor nor a festival colour is
     * available.
     */
    @ColorRes
    private var defaultColorRes: Int = R.color.day_night_pd

    init {
        initView()
    }

    /**
     * Converts the 10dp margins and the fixed 20dp height to pixels with the display density. For
     * example, at density 2.0 the title is 40px high with 20px margins on each side.
     */
    private fun initView() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1320].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 10561).isSupported
        ) {
            return
        }

        val res = resources
        val paddingHorizontal = 10f
        val iconSizeRes = 20f
        val titleView = FontCompatTextView(context)
        val h1 = res.displayMetrics
        val iconSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            iconSizeRes,
            h1
        ).toInt()
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, iconSize
        )
        titleView.setId(R.id.tab_title)
        val h2 = res.displayMetrics
        lp.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            paddingHorizontal,
            h2
        ).toInt()
        val h3 = res.displayMetrics
        lp.rightMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            paddingHorizontal,
            h3
        ).toInt()
        lp.gravity = Gravity.CENTER
        titleView.gravity = Gravity.CENTER
        titleView.layoutParams = lp
        addView(titleView)
        // The lookup goes through rootView, which before attachment is this layout itself, so it
        // finds the child just added.
        this.titleView = rootView.findViewById(R.id.tab_title)
        this.setIconScaleEffect()
        rootView.setIconScaleEffect()
        // updateState later tints this background through a colour filter. Without a background,
        // that tint is skipped.
        setBackgroundResource(R.drawable.day_night_home_tab_item_selector)
    }

    /**
     * After the base skin refresh, forces updateState to restyle even when the selection has not
     * changed. Text and tint then use the new skin colours.
     */
    override fun applySkin() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1320].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 10565).isSupported
        ) {
            return
        }

        super.applySkin()
        updateState(skinChanged = true)
    }

    /**
     * selected defaults to the current isSelected. Calling twice with the same state restyles only
     * the first time, unless skinChanged is true.
     */
    fun updateState(selected: Boolean = isSelected, skinChanged: Boolean = false) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1320].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(selected, skinChanged), this, 10564).isSupported
        ) {
            return
        }

        if (selectedState != selected||skinChanged) {
            selectedState = selected
            (titleView as? FontCompatTextView)?.run {
                // Selected tabs get TitleS28M with black text, unselected tabs get BodyM28R with
                // white_100. This applies only when titleView is a FontCompatTextView.
                setTextSizeAndWeight(if (selected) TextSizeAndWeight.TitleS28M else TextSizeAndWeight.BodyM28R)
                if (selected) {
                    setTextColor(SkinCompatResources.getColor(R.color.black))
                } else {
                    setTextColor(SkinCompatResources.getColor(R.color.white_100))
                }
            }
            // Priority for the selected colour: selectedColor, then the festival key
            // tab_selected_color, then defaultColorRes from the skin. The normal colour tries
            // tab_normal_color and then day_night_md1.
            val selectedColor = selectedColor ?: FestivalDataSource.getFestivalColor("tab_selected_color")
            ?: SkinCompatResources.getColor(defaultColorRes)
            val normalColor = FestivalDataSource.getFestivalColor("tab_normal_color")
                ?: SkinCompatResources.getColor(R.color.day_night_md1)

            // SRC_IN paints the chosen colour over the background's shape, keeping the drawable's
            // alpha.
            background?.colorFilter = PorterDuffColorFilter(
                if (selected) selectedColor else normalColor,
                PorterDuff.Mode.SRC_IN,
            )
        }
    }

    /**
     * Calls the View implementation first so that isSelected holds the new value, then restyles
     * for it.
     */
    override fun setSelected(selected: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1320].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(selected, this, 10562).isSupported
        ) {
            return
        }

        super.setSelected(selected)
        updateState(selected)
    }

    fun setTitle(title: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1320].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(title, this, 10563).isSupported
        ) {
            return
        }

        titleView?.text = title
    }
}
