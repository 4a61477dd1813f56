/*
 * Shows a tab name in a layout holding one text view, switching its text style and color by the
 * tab's selected state. configure stores the name, colors and styles, then redraws through
 * updateTabView, as setSelected and applySkin do too, so the text view matches the stored fields
 * after any of these calls. The color setters only store the value, which appears at the next
 * redraw. Each method first tests one bit of SwordSwitches.switches3, and if it is set and
 * SwordProxy reports the call supported, the body is skipped and the proxy's result is used.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

class TopListTabView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyleAttr), SkinCompatSupportable {
    /**
     * Empty until configure runs, and updateTabView writes it to the text view as is.
     */
    private var tabName: String = ""

    /**
     * Holds a resource id, not a color; SkinCompatResources resolves it at each redraw, so a skin
     * change is picked up.
     */
    @ColorRes
    private var selectedTextColor: Int = R.color.c1

    private var selectedTabStyle: TextSizeAndWeight = TextSizeAndWeight.TitleM32M

    @ColorRes
    private var unSelectedTextColor: Int = R.color.c3

    private var unSelectedTabStyle: TextSizeAndWeight = TextSizeAndWeight.BodyL32R

    /**
     * Nullable so that updateTabView does nothing if the id is missing from the inflated layout.
     */
    private var tabTextView: AppCompatTextView? = null

    init {
        // With attachToRoot set to true, the inflated views are added directly under this layout.
        LayoutInflater.from(context).inflate(R.layout.item_toplist_tab_view, this, true)
        tabTextView = findViewById(R.id.longradio_toplist_tab)
    }

    // Applies the text, style and color that match the current selection state
    private fun updateTabView() {
        // For example, if switches3[478] is 0x20, shifting right by 5 and masking gives 1, so the
        // proxy is asked, and if it reports supported, the view is left untouched.
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[478].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 26230).isSupported
        ) return
        tabTextView?.let {
            it.text = tabName
            // Reads this layout's own selected state and copies it to the child, so any
            // state-based resources on the text view follow the tab.
            if (isSelected) {
                it.isSelected = true
                (it as? FontCompatTextView)?.setTextSizeAndWeight(selectedTabStyle)
                it.setTextColor(SkinCompatResources.getColor(selectedTextColor))
            } else {
                it.isSelected = false
                (it as? FontCompatTextView)?.setTextSizeAndWeight(unSelectedTabStyle)
                it.setTextColor(SkinCompatResources.getColor(unSelectedTextColor))
            }
        }
    }

    /**
     * Replaces all five display fields before one redraw, and returns this so calls can be
     * chained.
     */
    fun configure(
        tabName: String,
        @ColorRes selectedTextColor: Int,
        selectedTabStyle: TextSizeAndWeight,
        @ColorRes unSelectedTextColor: Int,
        unSelectedTabStyle: TextSizeAndWeight,
    ): TopListTabView {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[477].toInt() shr 6) and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    tabName,
                    selectedTextColor,
                    selectedTabStyle,
                    unSelectedTextColor,
                    unSelectedTabStyle
                ),
                this,
                26223
            )
            if (proxyResult.isSupported) {
                // On this path none of the fields change and the proxy's value is returned in
                // place of this view.
                return proxyResult.result as TopListTabView
            }
        }
        this.tabName = tabName
        this.selectedTextColor = selectedTextColor
        this.selectedTabStyle = selectedTabStyle
        this.unSelectedTextColor = unSelectedTextColor
        this.unSelectedTabStyle = unSelectedTabStyle
        updateTabView()
        return this
    }

    /**
     * Runs the same redraw so that both colors are resolved again against the current skin.
     */
    override fun applySkin() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[477].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 26222).isSupported
        ) return
        updateTabView()
    }

    fun getMSelectedTextColor(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[477].toInt() shr 3) and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 26220)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return selectedTextColor
    }

    /**
     * Stores the id without redrawing, so the visible color changes only at the next configure,
     * setSelected or applySkin.
     */
    fun setMSelectedTextColor(value: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[477].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(value, this, 26221).isSupported
        ) return
        selectedTextColor = value
    }

    fun getMUnSelectedTextColor(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[477].toInt() shr 1) and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 26218)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return unSelectedTextColor
    }

    fun setMUnSelectedTextColor(value: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[477].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(value, this, 26219).isSupported
        ) return
        unSelectedTextColor = value
    }

    override fun setSelected(selected: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[478].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(selected, this, 26229).isSupported
        ) return
        // The superclass call comes first so that isSelected already holds the new state when
        // updateTabView reads it.
        super.setSelected(selected)
        updateTabView()
    }
}
