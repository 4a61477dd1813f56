/*
 * Shows the all-categories tab list, choosing one of three holders per row from the row's
 * musicHallTabType ordinal. Rows are bound through IMusicHallBaseViewHolder with their
 * MusicHallTabData, and only the categories holder receives the click callback.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.musichall.viewholder.IMusicHallBaseViewHolder
import com.tencent.qqmusiccar.v2.fragment.musichall.viewholder.MusicHallTabCategoriesViewHolder
import com.tencent.qqmusiccar.v2.fragment.musichall.viewholder.MusicHallTabGroupViewHolder
import com.tencent.qqmusiccar.v2.fragment.musichall.viewholder.MusicHallTabSpacerViewHolder

/**
 *
 *  Description: 乐馆-全部分类tab的adapter
 *
 */
class MusicHallAllTabAdapter(
    private var tabData: ArrayList<MusicHallTabData>,
    private val onItemClickListener: (MusicHallTabData) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaces the whole list and redraws every row with no item-level diff; the given list itself
     * is kept, so later changes to it show on the next redraw.
     */
    fun setTabData(newTabData: ArrayList<MusicHallTabData>) {
        tabData = newTabData
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int = tabData.size

    override fun getItemViewType(position: Int): Int {
        // The enum ordinal is the view type, and onCreateViewHolder compares against the same
        // ordinals, so reordering MusicHallTabViewType changes both in step.
        return tabData[position].musicHallTabType.ordinal
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == MusicHallTabViewType.GROUP.ordinal) {
            val view =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_music_hall_all_tab_group,
                    parent,
                    false
                )
            holder = (MusicHallTabGroupViewHolder(view))
        } else if(viewType == MusicHallTabViewType.SPACER.ordinal) {
            val view =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_spacer,
                    parent,
                    false
                )
            holder =
                MusicHallTabSpacerViewHolder(view)
        }else {
            // Any type other than GROUP or SPACER, CATEGORIES included, falls to this branch.
            val view =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_music_hall_all_tab_categories,
                    parent,
                    false
                )
            holder = MusicHallTabCategoriesViewHolder(view, onItemClickListener)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that do not implement IMusicHallBaseViewHolder are left unbound; a matching
        // holder is passed to its own bindViewHolder along with the row data.
        if(holder is IMusicHallBaseViewHolder) {
            holder.bindViewHolder(holder, position, tabData[position])
        }
    }

}
