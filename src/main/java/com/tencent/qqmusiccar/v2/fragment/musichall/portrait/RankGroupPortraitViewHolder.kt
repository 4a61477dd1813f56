/*
 * Shows one rank-group tab: its label plus an indicator, styled by whether the tab is selected.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall.portrait

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R

class RankGroupPortraitViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    private val tvTabName: TextView = itemView.findViewById(R.id.tv_rank_list_tab_name)
    private val indicatorView: View = itemView.findViewById(R.id.view_rank_list_tab_indicator)

    /**
     * Clears both absolute and relative margins, since MarginLayoutParams stores them separately.
     * Reassigning the params makes the view apply them.
     */
    private fun adjuestSpacer() {
        val lp = tvTabName.layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = 0
        lp.rightMargin = 0
        lp.marginStart = 0
        lp.marginEnd = 0
        tvTabName.layoutParams = lp
    }

    init {
        adjuestSpacer()
    }

    fun bind(tab: RankGroupTitleData, position: Int, isSelected: Boolean) {
        // The adapter's click handler reads this tag to find the tapped tab.
        itemView.tag = position
        tvTabName.text = tab.title
        tvTabName.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        tvTabName.isSelected = isSelected
        // INVISIBLE rather than GONE keeps each tab's height the same.
        indicatorView.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
    }
}
