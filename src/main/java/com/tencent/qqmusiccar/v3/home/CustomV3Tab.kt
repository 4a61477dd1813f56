/*
 * Draws one home tab as a frame around a single centered title label built in code, and restyles
 * it whenever selection, skin, custom color, visibility or attachment changes. Each of those paths
 * ends in updateStyle, which remembers the last state it applied and skips repeat calls unless
 * forced. setData binds the tab type, position and click action, and a click sends a statistics
 * report before running that action.
 */
package com.tencent.qqmusiccar.v3.home

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.app.activity.GlobalActivityBgManager
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.fragment.settings.common.datasource.FestivalDataSource
import com.tencent.qqmusiccar.v2.report.buildKey
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatFrameLayout
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

@SuppressLint("ViewConstructor")
class CustomV3Tab(
    val mContext: Context,
    private val noMargin: Boolean
) : SkinCompatFrameLayout(mContext) {
    private var titleView: FontCompatTextView? = null
    private var position: Int? = null

    private var clickBlock: (() -> Unit)? = null
    private var tabType: HomeTabType? = null

    /**
     * Custom selected color from setSelectedColorValue; while null, festival and skin colors are
     * used instead.
     */
    private var selectedColor: Int? = null
    /**
     * Last state applied by updateStyle; it starts null so the first call always styles the tab,
     * whichever state it is in.
     */
    private var selected: Boolean? = null

    private var normalColorRes = R.color.md1 // 默认色
    /**
     * Guards the one-time report in setData; it is set back to false when the view is attached
     * before any tab type is bound.
     */
    private var reported: Boolean? = false

    init {
        initView()
    }

    private fun initView() {
        val resources = resources
        val tab = FontCompatTextView(context)
        // The height is 20dp converted to pixels, e.g. 40px at density 2.0, and the width wraps
        // the text.
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics).toInt())
        tab.id = R.id.tab_title
        // Unless noMargin is set, 10dp goes on each side, 20px each at density 2.0.
        if (!noMargin) {
            lp.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
            lp.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
        }
        lp.gravity = Gravity.CENTER

        tab.gravity = Gravity.CENTER
        tab.layoutParams = lp
        addView(tab)

        // Before attachment this view has no parent, so rootView is this view itself and the
        // lookup finds the label just added.
        titleView = rootView.findViewById(R.id.tab_title)

        setIconScaleEffect()
        rootView.setIconScaleEffect()

        setBackgroundResource(R.drawable.skin_home_tab_item_selector)

        //点击以后
        setOnClickListener {
            // The report reads the type and position that are current at click time, and it is
            // queued before the click action runs.
            reportData(tabType, true)
            clickBlock?.invoke()
        }
    }

    /**
     * Returns early until setData has set both type and position; the rest runs on the IO scope,
     * and only click reports build and submit a statistics event keyed by the tab id and index.
     */
    private fun reportData(status: HomeTabType?, isClickReport: Boolean) {
        val currentTabId = tabType
        val currentTabIndex = position
        if (currentTabId == null || currentTabIndex == null) return
        AppScope.launchIO {
            status ?: return@launchIO
            if (isClickReport) {
                val statistics = ClickStatistics.obtainByType(1010086)
                statistics.addCarInfo(
                    buildKey(
                        5080,
                        currentTabId.getTabId(),
                        0,
                        currentTabIndex,
                        0,
                        0
                    )
                )
                statistics.submit()
            }
        }
    }

    override fun applySkin() {
        super.applySkin()
        // Force is needed because the selected state is unchanged while the skin colors have
        // changed.
        updateStyle(force = true)
    }


    /**
     * selectedState defaults to the view's current selected flag, so a call without arguments
     * restyles the tab to match it.
     */
    fun updateStyle(selectedState: Boolean = isSelected, force: Boolean = false) {
        if (selected == selectedState && !force) return // 相同状态直接返回
        selected = selectedState
        titleView?.apply {
            setTextSizeAndWeight(
                if (selectedState) {
                    TextSizeAndWeight.TitleS28M
                } else {
                    TextSizeAndWeight.BodyM28R
                }
            )
            if (selectedState) {
                if (AppStyleManager.isFilledTabStyle()) {
                    // In filled style a selected tab uses b2 only when no custom color is set and
                    // no festival is shown; otherwise it uses black100.
                    val colorRes = if (selectedColor == null && !FestivalDataSource.isFestivalDisplayable()) {
                        R.color.b2
                    } else {
                        R.color.black100
                    }
                    this.setTextColor(SkinCompatResources.getColor(colorRes))
                } else {
                    this.setTextColor(SkinCompatResources.getColor(R.color.recommended_tab))
                }
                // Passes the custom color, which may be null, to the global background manager
                // each time a tab is styled as selected.
                GlobalActivityBgManager.setSpecialFragmentColor(selectedColor)
            } else {
                this.setTextColor(SkinCompatResources.getColor(R.color.c1))
            }
        }

        val festivalDataSource = FestivalDataSource
        // Tinting applies only during a festival or in filled tab style; otherwise the selector
        // background set in initView is left as it is.
        if (festivalDataSource.isFestivalDisplayable() || AppStyleManager.isFilledTabStyle()) {
            // Fill priority: the custom color, then the festival's tab_selected_color, then the
            // skin color md1.
            val selectedColor = if (selectedColor != null) {
                selectedColor!!
            } else {
                val color = festivalDataSource.getFestivalColor("tab_selected_color")
                color ?: SkinCompatResources.getColor(normalColorRes)
            }
            val normalColor = festivalDataSource.getFestivalColor("tab_normal_color")

            // Reloading the selector first means a tab whose background was removed while
            // unselected gets it back when it is selected again.
            setBackgroundResource(R.drawable.skin_home_tab_item_selector)
            if (selectedState) {
                // SRC_IN keeps the drawable's shape and alpha but replaces its color.
                background?.colorFilter = PorterDuffColorFilter(selectedColor, PorterDuff.Mode.SRC_IN)
            } else if (normalColor != null) {
                background?.colorFilter = PorterDuffColorFilter(normalColor, PorterDuff.Mode.SRC_IN)
            } else {
                // With no festival normal color, an unselected tab shows no background at all.
                background = null;
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateStyle()
        // Attaching before setData resets the flag so that the next setData reports; once a type
        // is bound, every attach reports again.
        if (tabType == null) {
            reported = false
        } else {
            reportData(tabType, false)
        }
    }


    /**
     * Both visibility callbacks restyle only when the tab becomes visible, which catches changes
     * made while it was hidden; the cached state keeps a repeat call cheap.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isVisible) {
            updateStyle()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            updateStyle()
        }
    }

    /**
     * The first call after creation, or after the flag is reset on attachment, also sends a
     * report.
     */
    fun setData(type: HomeTabType, position: Int, clickBlock: () -> Unit) {
        titleView?.text = type.title
        this.clickBlock = clickBlock
        this.position = position
        this.tabType = type
        if (reported == false) {
            reportData(tabType, false)
            reported = true
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateStyle(selected)
    }

    /**
     * Forced because the selected state is unchanged, while the new color changes the text color
     * choice, the background tint and the global background color.
     */
    fun setSelectedColorValue(colorValue: Int) {
        selectedColor = colorValue
        updateStyle(force = true)
    }
}
