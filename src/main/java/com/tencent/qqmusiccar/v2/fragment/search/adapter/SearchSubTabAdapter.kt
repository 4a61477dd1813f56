/*
 * Lists sub-tab titles and tracks one selected tab by position, where -1 means none is selected.
 * Each bind stores the position in the item view's tag. The click listener, made once per holder,
 * reads that tag, marks the tab selected and then passes the position to the click callback.
 * setTabs replaces the whole list but keeps the old selection.
 */
package com.tencent.qqmusiccar.v2.fragment.search.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.SubTabViewHolder

class SearchSubTabAdapter(
    private val click: (Int) -> Unit = {}
) : RecyclerView.Adapter<SubTabViewHolder>() {

    private var tabTitles: List<String> = emptyList()
    private var selectedPosition: Int = -1

    @SuppressLint("NotifyDataSetChanged")
    fun setTabs(data: List<String>) {
        tabTitles = data
        notifyDataSetChanged()
    }

    // Only the new row and the previous row are redrawn so their selected state is bound again;
    // e.g. moving from -1 to 2 refreshes row 2 alone.
    fun setSelectedPosition(position: Int) {
        val lastPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(position)
        if (lastPosition >= 0) {
            notifyItemChanged(lastPosition)
        }
    }

    override fun getItemCount(): Int {
        return tabTitles.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubTabViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_sub_tab, parent, false)
        view.setOnClickListener {
            // the bound position is stored in the item view's tag
            val position = it.tag as? Int
            if (position != null) {
                setSelectedPosition(position)
                click(position)
            }
        }
        return SubTabViewHolder(view)
    }

    override fun onBindViewHolder(holder: SubTabViewHolder, position: Int) {
        // getOrNull skips the bind instead of throwing when the position is past the list, but the
        // tag is still set below.
        val title = tabTitles.getOrNull(position)
        if (title != null) {
            holder.updateTab(title, selectedPosition == position)
        }
        holder.itemView.tag = position
    }
}
