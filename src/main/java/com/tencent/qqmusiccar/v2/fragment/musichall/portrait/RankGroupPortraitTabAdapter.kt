/*
 * Drives a tab strip of rank groups. Each RankGroupTitleData pairs a label with a content
 * position. A tap selects the tab and reports its pos through clickListener. selectTabAtPosition
 * does the reverse, mapping a scrolled content position back to a tab index, and expects pos
 * values in ascending order.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall.portrait

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R

class RankGroupPortraitTabAdapter(
    private var tabs: List<RankGroupTitleData>,
    private val clickListener: (position: Int) -> Unit
) : RecyclerView.Adapter<RankGroupPortraitViewHolder>() {

    /**
     * Index into tabs, not a content pos.
     */
    private var selectedPosition = 0

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setTabs(newTabs: List<RankGroupTitleData>) {
        // Copies the list so later changes by the caller don't alter the adapter.
        tabs = ArrayList(newTabs)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankGroupPortraitViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rank_list_tab_item, parent, false)
        return RankGroupPortraitViewHolder(itemView).apply {
            itemView.setOnClickListener(::onTabClick)
        }
    }

    override fun onBindViewHolder(holder: RankGroupPortraitViewHolder, position: Int) {
        tabs.getOrNull(position)?.let {
            holder.bind(it, position, position == selectedPosition)
        }
    }

    override fun getItemCount(): Int = tabs.size

    private fun onTabClick(view: View) {
        // The tag is the adapter position stored by bind. Views that are not yet bound have no tag
        // and are ignored.
        val clickedPos = view.tag as? Int ?: return
        val tab = tabs.getOrNull(clickedPos)
        setSelectedPosition(clickedPos)
        if (tab != null) {
            clickListener(tab.pos)
        }
    }

    fun selectTabAtPosition(position: Int) {
        if (tabs.isEmpty()) {
            return
        }
        var targetTabIndex = -1
        // With pos values [0, 6, 12], position 8 falls in 6..<12 and selects index 1.
        for (i in 0 until tabs.size - 1) {
            if (position >= tabs[i].pos && position < tabs[i+1].pos) {
                targetTabIndex = i
            }
        }
        // Any position at or past the last pos selects the last tab. A position before tabs[0].pos
        // leaves the selection unchanged.
        if (position >= tabs.last().pos) {
            targetTabIndex = tabs.size - 1
        }
        if (targetTabIndex >= 0) {
            setSelectedPosition(targetTabIndex)
        }
    }
}
