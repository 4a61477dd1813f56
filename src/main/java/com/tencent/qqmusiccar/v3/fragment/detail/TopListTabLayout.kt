/*
 * A TabLayout that turns a list of strings into TopListTabView tabs, with separate text style and
 * colour for the selected and unselected states and skin-aware background and indicator drawables.
 * Construction reads the optional tab_width attribute and hides the indicator. setSelectedStyle
 * and setUnselectedStyle must be called before setTabs, because setTabs passes the current styles
 * to each tab view when it creates it. setTabs then posts a pass that, after layout, turns the
 * indicator into a pill almost as tall as the bar, and applySkin reloads both drawables.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

import kotlin.jvm.JvmOverloads

class TopListTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TabLayout(context, attrs, defStyleAttr), SkinCompatSupportable {

    /**
     * Pairs a text size/weight with a colour resource. Both getters check a SwordSwitches bit and
     * the proxy before returning the stored value.
     */
    class TabItemStyle(
        textSizeAndWeight: TextSizeAndWeight,
        @ColorRes colorRes: Int,
    ) {
        val textSizeAndWeight: TextSizeAndWeight = textSizeAndWeight
            get() {
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && ((switches3[472].toInt() shr 1) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 26178)
                    if (result.isSupported) {
                        return result.result as TextSizeAndWeight
                    }
                }
                return field
            }

        val colorRes: Int = colorRes
            get() {
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && ((switches3[472].toInt() shr 2) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 26179)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }
    }

    // 选中态样式
    private var selectedStyle =
        TabItemStyle(
            TextSizeAndWeight.TitleM32M,
            R.color.c1
        )

    // 未选中态样式
    private var unselectedStyle =
        TabItemStyle(
            TextSizeAndWeight.BodyL32R,
            R.color.c3
        )

    // 所有tab的宽度
    private var tabWidth: Int = LinearLayout.LayoutParams.MATCH_PARENT

    init {

        // 处理tab的宽度
        context.obtainStyledAttributes(attrs, R.styleable.TopListTabLayout, defStyleAttr, 0)
            .apply {
                // Pixel width for every tab view; stays MATCH_PARENT when the attribute is absent.
                tabWidth = getDimensionPixelSize(
                    R.styleable.TopListTabLayout_tab_width,
                    tabWidth
                )
                // Returns the TypedArray to the pool; it must not be read after this.
                recycle()
            }

        // 背景图
        background = SkinCompatResources.getDrawable(R.drawable.skin_md3_all_radius_25dp)

        // 指示器样式
        setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.transparent))
        // Centre gravity matters once setTabs gives the indicator a height, because the pill is
        // then centred vertically in the bar.
        setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_CENTER)
        // Until the pass posted by setTabs runs, the indicator has no drawable and zero height, so
        // nothing is drawn under the selected tab.
        setSelectedTabIndicator(null)
        setSelectedTabIndicatorHeight(0)
        setTabIndicatorFullWidth(false)

        // 取消点击水波纹效果
        setTabRippleColor(null)
    }

    /**
     * 设置所有tabs
     */
    fun setTabs(tabs: List<String>): TopListTabLayout {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[481].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(tabs, this, 26252)
            if (result.isSupported) {
                return result.result as TopListTabLayout
            }
        }

        // Appends one tab per string after any tabs already present. The styles in effect now are
        // passed to configure; the style setters only change the fields that later setTabs calls
        // read.
        tabs.forEach { tab ->
            newTab().also { tabItem ->
                tabItem.customView =
                    TopListTabView(context).apply {
                        configure(
                            tab,
                            selectedStyle.colorRes,
                            selectedStyle.textSizeAndWeight,
                            unselectedStyle.colorRes,
                            unselectedStyle.textSizeAndWeight,
                        )
                        // Width is tabWidth and the height fills the bar.
                        layoutParams = LinearLayout.LayoutParams(
                            tabWidth,
                            LinearLayout.LayoutParams.MATCH_PARENT
                        )
                    }

                // Passing false keeps adding from selecting the tab, so choosing a tab is left to
                // the caller.
                addTab(tabItem, false)
            }
        }

        // 延迟修正Indicator的属性
        post {
            val switches = SwordSwitches.switches3
            if (switches != null && ((switches[481].toInt() shr 4) and 1) > 0 &&
                SwordProxy.proxyOneArg(this, null, 26253).isSupported
            ) {
                return@post
            }

            setSelectedTabIndicatorHeight(
                height - DensityUtils.getDimenPixelSize(R.dimen.dp_1) * 2
            )
            setSelectedTabIndicator(
                SkinCompatResources.getDrawable(R.drawable.skin_md1_all_radius_50dp)
            )
        }
        // Returns the layout for chaining with the style setters.
        return this
    }

    /**
     * 设置选中态tab的样式
     */
    fun setSelectedStyle(selectedStyle: TabItemStyle): TopListTabLayout {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[481].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(selectedStyle, this, 26250)
            if (result.isSupported) {
                return result.result as TopListTabLayout
            }
        }

        // Used only by tabs that a later setTabs call creates.
        this.selectedStyle = selectedStyle
        return this
    }

    /**
     * 设置未选中态tab的样式
     */
    fun setUnselectedStyle(unselectedStyle: TabItemStyle): TopListTabLayout {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[481].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(unselectedStyle, this, 26251)
            if (result.isSupported) {
                return result.result as TopListTabLayout
            }
        }

        // Like setSelectedStyle, this only reaches tabs created by a later setTabs call.
        this.unselectedStyle = unselectedStyle
        return this
    }

    /**
     * Reloads the skinned drawables when the skin changes.
     */
    override fun applySkin() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[481].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 26249).isSupported
        ) {
            return
        }

        background = SkinCompatResources.getDrawable(R.drawable.skin_md3_all_radius_25dp)
        // The indicator is only replaced when tabs exist, so a bar with no tabs keeps the empty
        // indicator it got at construction.
        if (tabCount > 0) {
            setSelectedTabIndicator(SkinCompatResources.getDrawable(R.drawable.skin_md1_all_radius_50dp))
        }
    }
}
