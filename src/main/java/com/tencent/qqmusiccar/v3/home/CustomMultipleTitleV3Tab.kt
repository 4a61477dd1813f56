/*
 * Builds a tab from an inflated layout that holds a title label and a top-title label, and keeps
 * both labels in step with each other: the same text color, the tab's own selected flag, and bold
 * or normal weight.
 */
package com.tencent.qqmusiccar.v3.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.qqmusiccar.R
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.design.TextWeight

@SuppressLint("ViewConstructor")
class CustomMultipleTitleV3Tab(val mContext: Context) : ConstraintLayout(mContext) {
    private var titleView: FontCompatTextView? = null
    private var topTitleView: FontCompatTextView? = null

    init {
        initViews()
    }

    private fun initViews() {
        // Inflating with this view as root attaches the layout's children here and returns this
        // view, so the lookups below search the new children; a missing id leaves a field null and
        // later calls skip that label.
        val inflate = LayoutInflater.from(
            mContext
        ).inflate(R.layout.layout_tab_special_area_v3, this)
        titleView = inflate?.findViewById(R.id.atoms_tab_title)
        topTitleView = inflate?.findViewById(R.id.atoms_tab_top_title)
    }

    fun setColor(color: Int) {
        titleView?.setTextColor(color)
        topTitleView?.setTextColor(color)
    }

    /**
     * Forwarding the flag lets any state selector on the labels follow the tab, and bold weight
     * marks the selected tab.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        titleView?.isSelected = selected
        titleView?.setTextWeight(if(selected) TextWeight.TEXT_BOLD else TextWeight.TEXT_NORMAL)
        topTitleView?.isSelected = selected
        topTitleView?.setTextWeight(if(selected) TextWeight.TEXT_BOLD else TextWeight.TEXT_NORMAL)
    }

    /**
     * A null argument clears that label's text.
     */
    fun setTitle(topTitle: String?, title: String?) {
        topTitleView?.text = topTitle
        titleView?.text = title
    }
}
