/*
 * Shows a horizontal row with one inflated item view per SelfPropertyItemData, in either a tab
 * style or a sub-tab style chosen at each setStringList call. setStringList stores the data,
 * adjusts the row background, inflates views only for positions not seen before, then blanks every
 * existing view and fills the ones the list covers. Tab style marks selection with text colour,
 * weight, background and fixed widths; the other style uses an indicator view. A click on item n
 * goes through onTabClick, which looks up dataList[n] and passes it to itemClickListener, and
 * applySkin re-applies backgrounds from the same state.
 */
package com.tencent.qqmusiccar.v3.home.mine.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.home.mine.MinePageUIUtil
import com.tencent.qqmusiccar.v3.home.mine.data.SelfPropertyItemData
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import com.lordaren.qqmusiccar.design.TextSizeAndWeight
import com.lordaren.qqmusiccar.design.TextWeight

class TagListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), SkinCompatSupportable {

    /**
     * Chooses between the two sub-tab background drawables in backgroundRes; only setStringList
     * sets it.
     */
    private var useIndicator = false

    // Read directly by the click handler, bypassing the public accessor
    private var itemClickListener: ((SelfPropertyItemData) -> Unit)? = null

    /**
     * Both accessors read and write itemClickListener unless the proxy answers. When it does, the
     * getter returns the proxy's result cast to the listener type.
     */
    var onItemClick: ((SelfPropertyItemData) -> Unit)?
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[972].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 30178)
                if (result.isSupported) {
                    return result.result as ((SelfPropertyItemData) -> Unit)?
                }
            }
            return itemClickListener
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[972].toInt() shr 2 and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 30179).isSupported
            ) {
                return
            }
            itemClickListener = value
        }

    /**
     * Holds one entry per inflated item view, in child order. The list only grows, so views left
     * over from a longer earlier list stay attached with empty text.
     */
    private val indicators: MutableList<TextViewAndIndicator> = mutableListOf()
    /**
     * Starts true, so a first setStringList call in tab style leaves the row background alone.
     */
    private var isTabStyle: Boolean = true
    /**
     * Mirrors the last list passed to setStringList; onTabClick and applySkin index into it by
     * child position.
     */
    private var dataList: ArrayList<SelfPropertyItemData> = arrayListOf()

    private companion object {
        fun onTabClick(tagListView: TagListView, position: Int, itemView: View) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[973].toInt() shr 3 and 1) > 0
                && SwordProxy.proxyMoreArgs(
                    arrayOf(tagListView, position, itemView),
                    null,
                    30188
                ).isSupported
            ) {
                return
            }
            // position is the index captured when the view was inflated. A position past the
            // current dataList, or an unset listener, makes the click do nothing.
            tagListView.dataList.getOrNull(position)?.let { data ->
                tagListView.itemClickListener?.invoke(data)
            }
        }
    }

    init {
        orientation = HORIZONTAL
    }

    private fun updateTabStyle(textView: TextView, rootView: View?, selected: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[972].toInt() shr 5 and 1) > 0
            && SwordProxy.proxyMoreArgs(
                arrayOf(textView, rootView, selected),
                this,
                30182
            ).isSupported
        ) {
            return
        }
        (textView as? FontCompatTextView)?.setTextSizeAndWeight(tabSizeAndWeight)
        // Selected tabs get colour c1, medium weight and the selected background; the others get
        // c2, normal weight and the normal background. Weight calls apply only to a
        // FontCompatTextView, and a null rootView skips the background.
        if (selected) {
            textView.setTextColor(SkinCompatResources.getColor(R.color.c1))
            (textView as? FontCompatTextView)?.setTextWeight(TextWeight.TEXT_MEDIUM)
            rootView?.background =
                SkinCompatResources.getDrawable(R.drawable.skin_mine_tab_selected)
        } else {
            textView.setTextColor(SkinCompatResources.getColor(R.color.c2))
            (textView as? FontCompatTextView)?.setTextWeight(TextWeight.TEXT_NORMAL)
            rootView?.background =
                SkinCompatResources.getDrawable(R.drawable.skin_mine_tab_normal)
        }
        invalidate()
    }

    private fun updateTabWidth(textView: TextView, index: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[972].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(textView, index), this, 30184).isSupported
        ) {
            return
        }
        val isPortrait = UIResolutionHandle.isCurrentPortrait()
        // Fixed widths in dp, portrait then landscape: the first tab gets 42/53, a later tab whose
        // text is exactly "微云网盘" gets 47/65, and any other tab gets 30/35.
        textView.width = when (index) {
            0 -> (if (isPortrait) 42 else 53).dpToPxInt()
            else ->
                if (textView.text == "微云网盘")
                    (if (isPortrait) 47 else 65).dpToPxInt()
                else
                    (if (isPortrait) 30 else 35).dpToPxInt()
        }
    }

    private fun applyTabMargin(textView: TextView, has: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[973].toInt() and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(textView, has), this, 30185).isSupported
        ) {
            return
        }
        // Every tab except the first gets a 1dp start margin. Nothing changes if the text view's
        // layout params are not FrameLayout.LayoutParams.
        if (has) {
            val layoutParams = textView.layoutParams as? FrameLayout.LayoutParams
                ?: return
            layoutParams.marginStart = 1.dpToPxInt()
            textView.layoutParams = layoutParams
        }
    }

    private val backgroundRes: Drawable?
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[973].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 30186)
                if (result.isSupported) {
                    return result.result as Drawable?
                }
            }
            // Tab style has no row background. The sub-tab style picks skin_md1_top_radius_7dp
            // when useIndicator is set, and skin_md1_top_right_radius_7dp otherwise.
            return if (!isTabStyle) {
                if (useIndicator) {
                    SkinCompatResources.getDrawable(R.drawable.skin_md1_top_radius_7dp)
                } else {
                    SkinCompatResources.getDrawable(R.drawable.skin_md1_top_right_radius_7dp)
                }
            } else {
                null
            }
        }

    private val itemLayoutId: Int
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[973].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 30187)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            // Read only when a view is inflated, so each view keeps the layout of the style that
            // was active when it was created.
            return if (isTabStyle) R.layout.layout_self_property_tab_item else R.layout.item_mine_self_property_sub_tab1
        }

    private val tabSizeAndWeight: TextSizeAndWeight
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[972].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 30183)
                if (result.isSupported) {
                    return result.result as TextSizeAndWeight
                }
            }
            // Uses the smaller body style in portrait and the larger one in landscape; it is
            // re-read on every updateTabStyle call.
            return if (UIResolutionHandle.isCurrentPortrait()) {
                TextSizeAndWeight.BodyS24R
            } else {
                TextSizeAndWeight.BodyM28R
            }
        }

    override fun applySkin() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[972].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 30181).isSupported
        ) {
            return
        }
        // Resolves each child's background again from the selected flags in dataList, so the
        // drawables come from the current skin. A missing child, where getChildAt returns null, is
        // skipped.
        if (isTabStyle) {
            for (i in 0 until dataList.size) {
                val selected = dataList[i].selected
                val bgRes = if (selected) {
                    R.drawable.skin_mine_tab_selected
                } else {
                    R.drawable.skin_mine_tab_normal
                }
                val child = getChildAt(i)
                child?.background = SkinCompatResources.getDrawable(bgRes)
            }
        } else {
            // The sub-tab style reapplies only the row background.
            background = backgroundRes
        }
    }

    /**
     * @param rootView null for not use
     */
    class TextViewAndIndicator(
        private val textView: TextView,
        private val indicator: View?,
        private val rootView: View?,
    ) {
        /**
         * Each getter returns its constructor value unless the proxy answers.
         */
        fun getTextView(): TextView {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[960].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 30081)
                if (result.isSupported) {
                    return result.result as TextView
                }
            }
            return textView
        }

        fun getIndicator(): View? {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[960].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 30082)
                if (result.isSupported) {
                    return result.result as View?
                }
            }
            return indicator
        }

        fun getRootView(): View? {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[960].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 30083)
                if (result.isSupported) {
                    return result.result as View?
                }
            }
            return rootView
        }

        override fun equals(other: Any?): Boolean {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[961].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(other, this, 30090)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // Two holders are equal when their three views are equal by the views' own equals.
            if (this === other) return true
            if (other !is TextViewAndIndicator) return false

            if (textView != other.textView) return false
            if (indicator != other.indicator) return false
            if (rootView != other.rootView) return false

            return true
        }

        override fun hashCode(): Int {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[961].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 30089)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            // Combines the same three fields as equals with the 31 multiplier, so equal holders
            // hash alike; a null indicator or rootView contributes 0.
            var result = textView.hashCode()
            result = 31 * result + (indicator?.hashCode() ?: 0)
            result = 31 * result + (rootView?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[960].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 30088)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "TextViewAndIndicator(textView=$textView, indicator=$indicator, rootView=$rootView)"
        }
    }

    fun setStringList(
        isTabStyle: Boolean,
        list: List<SelfPropertyItemData>,
        useIndicator: Boolean = false,
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[972].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyMoreArgs(
                arrayOf(isTabStyle, list, useIndicator),
                this,
                30180
            ).isSupported
        ) {
            return
        }
        // wasTabStyle lets the background be cleared only on a switch from sub-tab to tab style.
        // Tab-to-tab calls keep whatever background is already set.
        val wasTabStyle = this.isTabStyle
        this.isTabStyle = isTabStyle
        this.useIndicator = useIndicator
        // dataList is replaced before any view is built, so clicks and applySkin see the new list.
        dataList.clear()
        dataList.addAll(list)
        if (!isTabStyle) {
            background = backgroundRes
        } else if (!wasTabStyle) {
            background = null
        }
        // Only positions beyond the existing views are inflated. For example, 3 existing views and
        // a 5-item list inflate indices 3 and 4, while a shorter list inflates nothing.
        if (indicators.size < list.size) {
            for (index in indicators.size until list.size) {
                val view = LayoutInflater.from(context).inflate(itemLayoutId, this, false)
                val textView = view.findViewById<TextView>(R.id.mine_tab_item_title)
                if (isTabStyle) {
                    applyTabMargin(textView, index > 0)
                }
                val indicator: View? = view.findViewById(R.id.sub_property_indicator)
                indicators.add(TextViewAndIndicator(textView, indicator, view))
                // The lambda captures index, so each view reports the same position for its whole
                // lifetime.
                view.setOnClickListener {
                    onTabClick(this, index, it)
                }
                addView(view)
            }
        }
        // Every view is reset first, so views past the end of the new list show no text and no
        // indicator.
        indicators.forEach {
            it.getTextView().text = ""
            it.getIndicator()?.visibility = View.INVISIBLE
        }

        for (i in list.indices) {
            // Views are matched to list items by index, and the loop stops if there are fewer
            // views than items.
            val indicator = indicators.getOrNull(i) ?: break
            val textView = indicator.getTextView() ?: break
            textView.text = list[i].title
            if (isTabStyle) {
                // In tab style, a title containing "自建歌单" is shortened to that phrase alone when
                // MinePageUIUtil reports a non-normal text size.
                if (list[i].title.contains("自建歌单")) {
                    if (!MinePageUIUtil.isNormalTextSize()) {
                        textView.text = "自建歌单"
                    }
                }
                updateTabStyle(textView, indicators[i].getRootView(), list[i].selected)
                // Runs after the text is final, because the width of a non-first tab depends on
                // the displayed title.
                updateTabWidth(textView, i)
            } else {
                // The sub-tab style shows selection only through the indicator. It uses INVISIBLE
                // rather than GONE, so the indicator keeps its space in the layout.
                indicators[i].getIndicator()?.visibility =
                    if (list[i].selected) View.VISIBLE else View.INVISIBLE
            }
        }
    }

}
