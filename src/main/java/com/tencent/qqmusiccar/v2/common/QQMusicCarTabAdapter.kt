/*
 * RecyclerView adapter for a list of tab labels where exactly one index is treated as selected.
 * The selected row gets the visible indicator, the selected state, the selected color and medium
 * text weight, and every other row gets the opposite. The selection changes only through
 * setSelectedIndex, which rebinds the old and the new row. A click only reports its position to
 * the listener. setTabs swaps in a new set of labels and rebinds every row.
 */
package com.tencent.qqmusiccar.v2.common

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.util.Resource
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.activity.home.OnTabItemClickListener
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextWeight

/**
 * 通用Tab列表适配器
 */
open class QQMusicCarTabAdapter(
    private val tabData: ArrayList<String> = arrayListOf(),
    private val defaultIndex: Int = 0
) :
    RecyclerView.Adapter<QQMusicCarTabAdapter.QQMusicCarTabViewHolder>() {

    private var listener: OnTabItemClickListener? = null

    /**
     * Holds a copy of the constructor list, so setTabs clears and refills this copy and leaves the
     * caller's list untouched.
     */
    private val tabs = arrayListOf<String>().apply {
        addAll(tabData)
    }

    /**
     * Not checked against the tab count; an index outside the list leaves no row highlighted.
     */
    private var selectedIndex = defaultIndex

    val currentSelectedIndex get() = selectedIndex

    /**
     * Open so subclasses can choose their own colors; the unselected color is read through
     * SkinCompatResources, while the selected one comes from Resource.
     */
    open fun getTabTextColor(isSelected: Boolean): Int {
        return if (isSelected) {
            Resource.getColor(R.color.tab_common_selected_text_color)
        } else {
            SkinCompatResources.getColor(R.color.c2)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): QQMusicCarTabViewHolder {
        return QQMusicCarTabViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_qqmusiccar_tab_item, parent, false)
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: QQMusicCarTabViewHolder, position: Int) {
        holder.tabName.text = tabs[position]

        if (selectedIndex == position) {
            holder.indicator?.visibility = View.VISIBLE
            holder.itemRoot.isSelected = true
            holder.tabName.isSelected = true
        } else {
            holder.indicator?.visibility = View.GONE
            holder.itemRoot.isSelected = false
            holder.tabName.isSelected = false
        }

        val isCurrentSelected = selectedIndex == position

        holder.tabName.setTextColor(getTabTextColor(isCurrentSelected))

        // Weight is set only when the layout inflates a FontCompatTextView; a plain TextView keeps
        // whatever weight its layout gives it.
        if (holder.tabName is FontCompatTextView) {
            holder.tabName.setTextWeight(if (isCurrentSelected) {
                TextWeight.TEXT_MEDIUM
            } else {
                TextWeight.TEXT_NORMAL
            })
        }

        // The listener is read when the click happens, so one set after binding still receives
        // clicks; the position is the one captured at bind time.
        holder.itemView.setOnClickListener {
            listener?.onTabItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    fun setOnTabItemClickListener(onTabItemClickListener: OnTabItemClickListener) {
        listener = onTabItemClickListener
    }

    fun setSelectedIndex(index: Int) {
        // Both rows are rebound: moving from 1 to 3 refreshes row 1 to clear it and row 3 to mark
        // it, and an unchanged index notifies the same row twice.
        val lastIndex = selectedIndex
        selectedIndex = index

        notifyItemChanged(lastIndex)
        notifyItemChanged(selectedIndex)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setTabs(tabData: List<String>) {
        tabs.clear()
        tabs.addAll(tabData)
        notifyDataSetChanged()
    }

    inner class QQMusicCarTabViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val tabName: TextView = itemView.findViewById(R.id.tabName)
        val itemRoot: View = itemView
        /**
         * findViewById yields null when the layout has no tabIndicator view, and binding then
         * skips it through the safe calls.
         */
        val indicator: View? = itemView.findViewById(R.id.tabIndicator)
    }
}
